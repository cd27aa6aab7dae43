package dev.fritz.issepicfightarmorcompat;

import java.util.Objects;

import software.bernie.geckolib.cache.object.GeoQuad;

/**
 * Removes null quad entries from a GeckoLib quad array, returning the same array when none are null.
 */
public final class GeoQuadNullFilter {
    private GeoQuadNullFilter() {
    }

    public static GeoQuad[] filter(GeoQuad[] quads) {
        Objects.requireNonNull(quads, "quads");

        int nonNullCount = 0;
        for (GeoQuad quad : quads) {
            if (quad != null) nonNullCount++;
        }
        // With no nulls, the input array itself is returned, not a copy.
        if (nonNullCount == quads.length) return quads;

        // Non-null quads keep their order. An all-null input yields an empty array.
        GeoQuad[] filtered = new GeoQuad[nonNullCount];
        int filteredIndex = 0;
        for (GeoQuad quad : quads) {
            if (quad != null) filtered[filteredIndex++] = quad;
        }
        return filtered;
    }
}
