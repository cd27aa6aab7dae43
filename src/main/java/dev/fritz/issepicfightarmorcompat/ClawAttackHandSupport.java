package dev.fritz.issepicfightarmorcompat;

/** Decides when a claws of calamity attack should be resolved with the main hand. */
public final class ClawAttackHandSupport {
    private ClawAttackHandSupport() {
    }

    public static boolean shouldUseMainHand(
            String mainItemId,
            boolean player,
            boolean offhandEmpty,
            boolean resolvedOffhand
    ) {
        // All four conditions must hold. The id is compared exactly, so a null id gives false.
        return player && offhandEmpty && resolvedOffhand && "monsterspellbooks:claws_of_calamity".equals(mainItemId);
    }
}
