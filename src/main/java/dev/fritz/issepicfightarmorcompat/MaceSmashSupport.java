/*
 * Keeps fall distance only for two listed items when all conditions hold. It also marks, per
 * thread, which player's attack has critical hits suppressed while that attack runs.
 */
package dev.fritz.issepicfightarmorcompat;

import java.util.Objects;

public final class MaceSmashSupport {
    private static final ThreadLocal<Object> CRITICAL_SUPPRESSION_PLAYER = new ThreadLocal<>();

    private MaceSmashSupport() {
    }

    public static boolean shouldPreserveFallDistance(
            String itemId,
            boolean serverPlayer,
            boolean mainHand,
            boolean nativeMace,
            boolean canSmashAttack) {
        return serverPlayer
                && mainHand
                && nativeMace
                && canSmashAttack
                && ("monsterspellbooks:endersent_crusher".equals(itemId)
                        || "monsterspellbooks:paladin_hammer".equals(itemId));
    }

    /**
     * The previous marker is saved and restored, so nested calls hand back the outer player, and
     * an exception from attack still resets the state. With no outer call, the ThreadLocal entry
     * is removed.
     */
    public static void runWithCriticalSuppression(Object player, Runnable attack) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(attack, "attack");
        Object previous = CRITICAL_SUPPRESSION_PLAYER.get();
        CRITICAL_SUPPRESSION_PLAYER.set(player);
        try {
            attack.run();
        } finally {
            if (previous == null) {
                CRITICAL_SUPPRESSION_PLAYER.remove();
            } else {
                CRITICAL_SUPPRESSION_PLAYER.set(previous);
            }
        }
    }

    public static boolean isCriticalSuppressed(Object player) {
        // Compares by reference, so only the exact object passed to runWithCriticalSuppression
        // matches.
        return player != null && CRITICAL_SUPPRESSION_PLAYER.get() == player;
    }
}
