/*
 * Decides whether an item id, given as namespace and path, falls within the armor this mod
 * adjusts. Every item in the irons_spellbooks namespace passes. Items from the other listed
 * namespaces pass only when their full id is in a fixed set, which is built once when the class
 * loads.
 */
package dev.fritz.issepicfightarmorcompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Identifies the only armor families this intermediary is authorized to touch.
 */
public final class ArmorCompatibilityScope {
    /**
     * Holds full ids in namespace:path form. It is unmodifiable because createAddonArmor returns
     * the result of Set.copyOf.
     */
    private static final Set<String> ADDON_ARMOR = createAddonArmor();

    private ArmorCompatibilityScope() {
    }

    public static boolean supports(String namespace, String path) {
        // Namespace and path are joined with ':', so only exact ids match, e.g. monsterspellbooks
        // plus necromancer_boots.
        return "irons_spellbooks".equals(namespace) || ADDON_ARMOR.contains(namespace + ':' + path);
    }

    private static Set<String> createAddonArmor() {
        Set<String> items = new HashSet<>();
        addSet(items, "wind_spellbooks", "aeromancer", "helmet");

        for (String family : Set.of(
                "necromancer",
                "illager_enchanter",
                "illager_ember_robe",
                "illager_iceologer",
                "herobrine_cultist",
                "death_knight",
                "forge_masterpiece",
                "starscourge",
                "unstable_robes")) {
            addSet(items, "monsterspellbooks", family, "helmet");
        }
        addSet(items, "monsterspellbooks", "sanguinite_hero", "hood");
        addSet(items, "monsterspellbooks", "dwarven_engineer", "visor");

        for (String item : Set.of(
                "draugr_elite_helmet",
                "draugr_elite_chestplate",
                "draugr_elite_boots",
                "fierce_deity_mask",
                "majoras_mask",
                "wildfire_crown",
                "fun_gal_cap_red",
                "fun_gal_cap_blue",
                "flesh_maiden")) {
            items.add("monsterspellbooks:" + item);
        }
        return Set.copyOf(items);
    }

    private static void addSet(Set<String> items, String namespace, String family, String head) {
        // Adds four ids per family. For example, wind_spellbooks, aeromancer and helmet give
        // wind_spellbooks:aeromancer_helmet, _chestplate, _leggings and _boots.
        for (String piece : Set.of(head, "chestplate", "leggings", "boots")) {
            items.add(namespace + ':' + family + '_' + piece);
        }
    }
}
