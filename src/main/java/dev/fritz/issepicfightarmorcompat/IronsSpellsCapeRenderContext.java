/*
 * Keeps a per-thread nesting count of Epic Fight render passes. enter and exit must be paired, and
 * isActive reports whether the thread is inside at least one pass.
 */
package dev.fritz.issepicfightarmorcompat;

/**
 * Tracks nested Epic Fight render passes on the current thread.
 */
public final class IronsSpellsCapeRenderContext {
    private static final ThreadLocal<Integer> EPIC_FIGHT_RENDER_DEPTH = new ThreadLocal<>();

    private IronsSpellsCapeRenderContext() {
    }

    public static void enter() {
        Integer depth = EPIC_FIGHT_RENDER_DEPTH.get();
        EPIC_FIGHT_RENDER_DEPTH.set(depth == null ? 1 : depth + 1);
    }

    public static void exit() {
        Integer depth = EPIC_FIGHT_RENDER_DEPTH.get();
        // An unmatched exit removes the entry instead of storing zero or a negative count.
        if (depth == null || depth <= 1) EPIC_FIGHT_RENDER_DEPTH.remove();
        else EPIC_FIGHT_RENDER_DEPTH.set(depth - 1);
    }

    public static boolean isActive() {
        Integer depth = EPIC_FIGHT_RENDER_DEPTH.get();
        return depth != null && depth > 0;
    }
}
