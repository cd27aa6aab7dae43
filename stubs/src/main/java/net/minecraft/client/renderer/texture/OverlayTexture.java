// Stand-in for Minecraft 1.21.1 (host).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No hurt flash, u 0 and v 10, packed as v << 16 | u. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
