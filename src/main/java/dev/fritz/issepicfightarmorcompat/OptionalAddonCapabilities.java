/*
 * Drops resources marked as optional addon items when the predicate reports their item missing,
 * and names the addon namespaces that count.
 */
package dev.fritz.issepicfightarmorcompat;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class OptionalAddonCapabilities {
    public static final String MARKER = "issepicfightarmorcompat:optional_item";

    private OptionalAddonCapabilities() {
    }

    public static <K> Map<K, JsonElement> filter(
            Map<K, JsonElement> resources, Predicate<K> missingSupportedAddonItem) {
        // Copy on write: the input is returned as is when nothing is removed. The copy is made at
        // the first removal, and as a LinkedHashMap it keeps the input's order.
        Map<K, JsonElement> filtered = null;
        for (var entry : resources.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || !value.isJsonObject()) {
                continue;
            }
            JsonElement marker = value.getAsJsonObject().get(MARKER);
            // Only a JSON object whose marker is the boolean true is a candidate. A string "true",
            // a missing marker or a non-object value keeps the entry, and the predicate is
            // consulted only for candidates.
            if (marker == null || !marker.isJsonPrimitive()
                    || !marker.getAsJsonPrimitive().isBoolean()
                    || !marker.getAsBoolean()
                    || !missingSupportedAddonItem.test(entry.getKey())) {
                continue;
            }
            if (filtered == null) {
                filtered = new LinkedHashMap<>(resources);
            }
            filtered.remove(entry.getKey());
        }
        return filtered == null ? resources : filtered;
    }

    public static boolean isAddonNamespace(String namespace) {
        return "monsterspellbooks".equals(namespace)
                || "twilight_spellbooks".equals(namespace)
                || "wind_spellbooks".equals(namespace);
    }
}
