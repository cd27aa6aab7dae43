/*
 * Decides when Wind's tailwind layer gets special rendering on Epic Fight players, and supplies
 * the constants that rendering uses.
 */
package dev.fritz.issepicfightarmorcompat;

/** Constants and checks for rendering Wind's tailwind layer on Epic Fight players. */
public final class TailwindRenderSupport {
    public static final String LAYER_CLASS = "net.raptorzizi.wind_spellbooks.setup.ModClientSetup$1";
    public static final String EFFECT_ID = "wind_spellbooks:tailwind";
    public static final String TEXTURE_ID = "wind_spellbooks:textures/entity/tailwind.png";
    /**
     * The four float channels below are the bytes of this packed ARGB value, each divided by 255.
     */
    public static final int COLOR = 0x559D9D9D;
    public static final float RED = 0x9D / 255.0f;
    public static final float GREEN = 0x9D / 255.0f;
    public static final float BLUE = 0x9D / 255.0f;
    public static final float ALPHA = 0x55 / 255.0f;

    private TailwindRenderSupport() {}

    /**
     * Returns true only for a player in Epic Fight mode whose layer class name is exactly
     * LAYER_CLASS; a null name gives false.
     */
    public static boolean handles(String layerClassName, boolean player, boolean epicFightMode) {
        return player && epicFightMode && LAYER_CLASS.equals(layerClassName);
    }

    /**
     * Scrolls 0.02 per tick and wraps at 1, so it repeats every 50 ticks; for example, tick 60
     * with partial 0.5 gives 60.5 * 0.02 = 1.21, which wraps to about 0.21.
     */
    public static float scrollU(int tickCount, float partialTick) {
        return (tickCount + partialTick) * 0.02f % 1.0f;
    }
}
