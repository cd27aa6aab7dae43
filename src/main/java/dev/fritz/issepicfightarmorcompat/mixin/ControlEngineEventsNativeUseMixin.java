/*
 * Mixin into Epic Fight's ControlEngine$Events that runs at the head of interactionEvent. When the
 * event is a use-item trigger from the mapping behind Minecraft's USE action, and
 * NativeUsePriorityClient grants the hand priority, the method returns before its body runs. The
 * shadowed static controlEngine supplies the local player patch.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.NativeUsePriorityClient;

import net.neoforged.neoforge.client.event.InputEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.client.input.action.MinecraftInputAction;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

@Mixin(targets = "yesman.epicfight.client.events.engine.ControlEngine$Events", remap = false)
public abstract class ControlEngineEventsNativeUseMixin {
    @Shadow
    private static ControlEngine controlEngine;

    // Skips Epic Fight's handling so the item's own use action goes through.
    @Inject(method = "interactionEvent(Lnet/neoforged/neoforge/client/event/InputEvent$InteractionKeyMappingTriggered;)V",
            at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private static void ironsSpellsCompat$preserveStaffUseEvent(
            InputEvent.InteractionKeyMappingTriggered event,
            CallbackInfo callbackInfo) {
        // A null engine gives a null patch, and the check below then lets Epic Fight's handler run
        // as usual.
        LocalPlayerPatch playerPatch = controlEngine == null ? null : controlEngine.getPlayerPatch();
        // The key mapping is compared by identity, and hasNativePriority is only reached after the
        // cheaper checks pass.
        if (playerPatch != null && event.isUseItem()
                && event.getKeyMapping() == MinecraftInputAction.USE.keyMapping()
                && NativeUsePriorityClient.hasNativePriority(playerPatch, event.getHand())) {
            // This returns early from interactionEvent only; this code does not cancel the
            // NeoForge event itself.
            callbackInfo.cancel();
        }
    }
}
