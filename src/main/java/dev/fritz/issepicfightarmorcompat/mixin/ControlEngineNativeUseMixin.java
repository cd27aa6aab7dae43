/*
 * Suppresses two Epic Fight control-engine paths when a held item should keep its normal use
 * action. maybeGuard is skipped while Use is held and either hand has priority. The
 * interaction-key handler is skipped for use-item events from the Use key mapping in a prioritized
 * hand, so Epic Fight does not handle that event. Both hooks read the local player patch through
 * the shadowed getter, and a null patch cancels nothing.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.NativeUsePriorityClient;
import dev.fritz.issepicfightarmorcompat.NativeUsePrioritySupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.InputEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.input.InputManager;
import yesman.epicfight.api.client.input.action.EpicFightInputAction;
import yesman.epicfight.api.client.input.action.MinecraftInputAction;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

/**
 * Defers Epic Fight's Guard input to the held item's native use when that item has priority.
 */
@Mixin(targets = "yesman.epicfight.client.events.engine.ControlEngine", remap = false)
public abstract class ControlEngineNativeUseMixin {
    /**
     * This is bound to the target's own getter, so both hooks see the same patch that the control
     * engine uses.
     */
    @Shadow public abstract LocalPlayerPatch getPlayerPatch();

    @Inject(method = "maybeGuard()V", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private void ironsSpellsCompat$preferNativeAbilityToGuard(CallbackInfo callback) {
        LocalPlayerPatch patch = getPlayerPatch();
        // Both hands are checked, so priority in either one is enough to skip guarding.
        if (patch != null && InputManager.isActionActive(MinecraftInputAction.USE)
                && (NativeUsePriorityClient.hasNativePriority(patch, InteractionHand.MAIN_HAND)
                        || NativeUsePriorityClient.hasNativePriority(patch, InteractionHand.OFF_HAND))) {
            callback.cancel();
        }
    }

    /**
     * The hook runs at HEAD, so cancelling here returns before Epic Fight's handler touches the
     * event.
     */
    @Inject(method = "epicfight$interactionKeyMappingTriggered"
            + "(Lnet/neoforged/neoforge/client/event/InputEvent"
            + "$InteractionKeyMappingTriggered;)V",
            at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private void ironsSpellsCompat$preserveNativeUseEvent(
            InputEvent.InteractionKeyMappingTriggered event, CallbackInfo callback) {
        LocalPlayerPatch patch = getPlayerPatch();
        // The key mapping is compared by reference, so only the exact instance behind the Use
        // action matches, and only the hand the event names is tested.
        if (patch != null && event.isUseItem()
                && event.getKeyMapping() == MinecraftInputAction.USE.keyMapping()
                && NativeUsePriorityClient.hasNativePriority(patch, event.getHand())) {
            callback.cancel();
        }
    }

    /**
     * Computes priority for one hand directly from the patch: an empty stack or a missing patch
     * gives false.
     */
    @Unique
    private boolean ironsSpellsCompat$hasNativePriority(InteractionHand hand) {
        LocalPlayerPatch patch = getPlayerPatch();
        if (patch == null) {
            return false;
        }

        ItemStack stack = patch.getOriginal().getItemInHand(hand);
        if (stack.isEmpty()) {
            return false;
        }

        boolean mainHand = hand == InteractionHand.MAIN_HAND;
        // The main hand is always allowed, while the off hand counts only when the main-hand
        // item's style permits off-hand use.
        boolean handAllowed = mainHand || patch.getHoldingItemCapability(InteractionHand.MAIN_HAND)
                .getStyle(patch).canUseOffhand();
        // The entity state provides the three flags for usability, movement lock and knock-down
        // that are passed below.
        EntityState state = patch.getEntityState();
        // The decision also needs to know whether Use and Guard share a physical input, because
        // only then do the two actions conflict.
        return NativeUsePrioritySupport.shouldPrioritizeInHand(
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                patch.isEpicFightMode(),
                InputManager.isBoundToSamePhysicalInput(
                        MinecraftInputAction.USE, EpicFightInputAction.GUARD),
                state.canUseItem(), state.movementLocked(), state.knockDown(),
                mainHand, handAllowed);
    }
}
