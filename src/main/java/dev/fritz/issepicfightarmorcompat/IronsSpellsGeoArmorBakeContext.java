package dev.fritz.issepicfightarmorcompat;

/**
 * Marks, on the current thread, that Epic Fight is baking a supported armor, so the chest skinning
 * fix applies to that bake alone.
 */
public final class IronsSpellsGeoArmorBakeContext {
    private static final ThreadLocal<Boolean> ACTIVE = new ThreadLocal<>();

    private IronsSpellsGeoArmorBakeContext() {
    }

    public static void activate() {
        ACTIVE.set(Boolean.TRUE);
    }

    // remove() rather than set(false), so no thread-local entry is left between bakes.
    public static void clear() {
        ACTIVE.remove();
    }

    public static boolean isActive() {
        return ACTIVE.get() != null;
    }
}
