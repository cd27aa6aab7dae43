/*
 * Rewrites the hand Epic Fight reports for a player's attack phase, forcing MAIN_HAND when
 * ClawAttackHandSupport agrees based on the main-hand item id, an empty off hand and an original
 * answer of OFF_HAND.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.ClawAttackHandSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Switches a player's effective attack hand to the main hand when a claw is held there. */
@Mixin(value = AttackAnimation.Phase.class, remap = false)
public abstract class ClawAttackHandMixin {

    /**
     * require = 2 and allow = 2 mean exactly two RETURN points in effectiveHand must be hooked, so
     * each exit path gets the same check.
     */
    @Inject(method = "effectiveHand(Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;)Lnet/minecraft/world/InteractionHand;",
            at = @At("RETURN"), cancellable = true, require = 2, allow = 2, remap = false)
    private void ironsSpellsCompat$useHeldClawForEmptyHandPunch(LivingEntityPatch<?> patch,
                                                                CallbackInfoReturnable<InteractionHand> callback) {
        // Non-player entities keep Epic Fight's original hand.
        if (!(patch.getOriginal() instanceof Player player)) return;
        // The item is compared by its registry id string in namespace:path form.
        String main = BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).toString();
        // The second argument is always true here, and the last one tells the support check
        // whether Epic Fight had picked the off hand.
        boolean heldClaw = ClawAttackHandSupport.shouldUseMainHand(
                main, true, player.getOffhandItem().isEmpty(),
                callback.getReturnValue() == InteractionHand.OFF_HAND);
        // The result is only overwritten when the check passes; otherwise the original return
        // value stands.
        if (heldClaw) callback.setReturnValue(InteractionHand.MAIN_HAND);
    }
}
