/*
 * Decides whether a fixed set of item ids should have their native use take priority over a shared
 * use-and-guard input. It first gates on the hand, then on mode, input and state flags.
 */
package dev.fritz.issepicfightarmorcompat;

import java.util.Set;

public final class NativeUsePrioritySupport {
    private static final Set<String> ITEMS = Set.of(
            "irons_spellbooks:graybeard_staff",
            "irons_spellbooks:pyrium_staff",
            "irons_spellbooks:artificer_cane",
            "irons_spellbooks:ice_staff",
            "irons_spellbooks:lightning_rod",
            "irons_spellbooks:blood_staff",
            "wind_spellbooks:wind_staff",
            "monsterspellbooks:frozen_commander_staff",
            "monsterspellbooks:brimstone_orochi",
            "monsterspellbooks:vilenova_staff",
            "monsterspellbooks:village_butcherer",
            "monsterspellbooks:necromancer_trident",
            "monsterspellbooks:mithril_shield",
            "monsterspellbooks:dwarven_shield");

    private NativeUsePrioritySupport() {
    }

    public static boolean shouldPrioritize(
            String itemId,
            boolean epicFightMode,
            boolean sharedUseAndGuardInput,
            boolean canUseItem,
            boolean movementLocked,
            boolean knockedDown) {
        // All five flags must allow it before the id is looked up. Because Set.of rejects null
        // lookups, itemId must be non-null whenever that lookup is reached.
        return epicFightMode
                && sharedUseAndGuardInput
                && canUseItem
                && !movementLocked
                && !knockedDown
                && ITEMS.contains(itemId);
    }

    public static boolean shouldPrioritizeInHand(
            String itemId,
            boolean epicFightMode,
            boolean sharedUseAndGuardInput,
            boolean canUseItem,
            boolean movementLocked,
            boolean knockedDown,
            boolean mainHand,
            boolean mainStyleAllowsOffhand) {
        // The hand test runs first. An offhand item with mainStyleAllowsOffhand false returns
        // false without evaluating the rest, while a main-hand item always proceeds to
        // shouldPrioritize.
        return (mainHand || mainStyleAllowsOffhand) && shouldPrioritize(
                itemId,
                epicFightMode,
                sharedUseAndGuardInput,
                canUseItem,
                movementLocked,
                knockedDown);
    }
}
