/*
 * Pixel helpers for the dye mask. One multiplies a packed pixel by a 0xRRGGBB dye color. The other
 * sets the bits of a row-major BitSet that cover a UV rectangle, where bit y * width + x stands
 * for pixel (x, y).
 */
package dev.fritz.issepicfightarmorcompat;

import java.util.BitSet;
import java.util.Objects;

/** Pixel and UV operations for the armor dye mask. */
public final class ArmorDyePixels {
    private static final double UV_PIXEL_EPSILON = 0.0001D;

    private ArmorDyePixels() {
    }

    /** Recolors one little-endian {@code NativeImage} ABGR pixel. */
    public static int tintAbgr(int pixel, int rgb, boolean desaturate) {
        int red = pixel & 0xFF;
        int green = (pixel >>> 8) & 0xFF;
        int blue = (pixel >>> 16) & 0xFF;
        if (desaturate) red = green = blue = Math.max(red, Math.max(green, blue));

        // Each channel is scaled by dye/255. For example, a red of 200 with a dye red of 0x80
        // gives 200 * 128 / 255 = 100. Alpha is carried over unchanged.
        red = red * ((rgb >>> 16) & 0xFF) / 255;
        green = green * ((rgb >>> 8) & 0xFF) / 255;
        blue = blue * (rgb & 0xFF) / 255;
        return pixel & 0xFF000000 | blue << 16 | green << 8 | red;
    }

    /** Marks the half-open pixel span matched by Minecraft's normalized quad UVs. */
    public static void markUvRect(
            BitSet mask,
            int width,
            int height,
            float minU,
            float minV,
            float maxU,
            float maxV
    ) {
        Objects.requireNonNull(mask, "mask");
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Texture dimensions must be positive");
        }
        // Throws ArithmeticException when width * height overflows an int, which keeps every bit
        // index set below in range.
        Math.multiplyExact(width, height);
        if (!Float.isFinite(minU) || !Float.isFinite(minV) || !Float.isFinite(maxU) || !Float.isFinite(maxV)
                || minU == maxU || minV == maxV) {
            return;
        }

        int minX = texelBoundary(Math.min(minU, maxU), width);
        int maxX = texelBoundary(Math.max(minU, maxU), width);
        int minY = texelBoundary(Math.min(minV, maxV), height);
        int maxY = texelBoundary(Math.max(minV, maxV), height);
        for (int y = minY; y < maxY; y++) {
            int rowStart = y * width;
            mask.set(rowStart + minX, rowStart + maxX);
        }
    }

    /**
     * Returns the first pixel whose center lies at or after uv, with uv clamped to 0..1 and a
     * small tolerance. For example, uv 0.25 on a width of 64 gives ceil(15.5 - 0.0001) = 16, so a
     * quad spanning 0.25 to 0.5 marks columns 16 to 31.
     */
    private static int texelBoundary(float uv, int extent) {
        double centerRelative = Math.max(0.0D, Math.min(1.0D, uv)) * extent - 0.5D;
        return Math.max(0, Math.min(extent, (int) Math.ceil(centerRelative - UV_PIXEL_EPSILON)));
    }
}
