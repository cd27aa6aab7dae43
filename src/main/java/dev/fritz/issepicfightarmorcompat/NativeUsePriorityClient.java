/*
 * Decides on the client whether the item in a given hand keeps its own use action instead of Epic
 * Fight's handling. It gathers the item's registry id, whether Epic Fight mode is on and whether
 * USE and GUARD share a physical input. It adds three entity-state flags and the hand details,
 * then hands them all to NativeUsePrioritySupport.shouldPrioritizeInHand, which makes the
 * decision.
 */
package dev.fritz.issepicfightarmorcompat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.input.InputManager;
import yesman.epicfight.api.client.input.action.EpicFightInputAction;
import yesman.epicfight.api.client.input.action.MinecraftInputAction;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

public final class NativeUsePriorityClient {
    private NativeUsePriorityClient() {
    }

    /**
     * Returns false for a null patch or an empty hand before any of the inputs are read.
     */
    public static boolean hasNativePriority(LocalPlayerPatch playerPatch, InteractionHand hand) {
        if (playerPatch == null) {
            return false;
        }

        ItemStack stack = playerPatch.getOriginal().getItemInHand(hand);
        if (stack.isEmpty()) {
            return false;
        }

        boolean mainHand = hand == InteractionHand.MAIN_HAND;
        // The off hand only counts when the main-hand style allows off-hand use.
        boolean handAllowed = mainHand
                || playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND).getStyle(playerPatch).canUseOffhand();
        EntityState state = playerPatch.getEntityState();
        // The arguments are positional and mostly booleans, so their order must match
        // shouldPrioritizeInHand exactly; a swap would still compile and silently change the
        // decision.
        return NativeUsePrioritySupport.shouldPrioritizeInHand(
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                playerPatch.isEpicFightMode(),
                InputManager.isBoundToSamePhysicalInput(MinecraftInputAction.USE, EpicFightInputAction.GUARD),
                state.canUseItem(),
                state.movementLocked(),
                state.knockDown(),
                mainHand,
                handAllowed);
    }
}
