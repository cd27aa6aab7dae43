package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.MaceSmashSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/**
 * Lets a listed addon mace smash under an Epic Fight attack. Epic Fight sets fallDistance to 0
 * around Player.attack so that no vanilla critical hit happens, which also stops the smash.
 */
@Mixin(value = PlayerPatch.class, remap = false)
public abstract class PlayerPatchMaceSmashMixin {
    private static final String ATTACK = "attack(Lyesman/epicfight/world/damagesource/EpicFightDamageSource;"
            + "Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/InteractionHand;)"
            + "Lyesman/epicfight/api/utils/AttackResult;";

    /**
     * Decided once at HEAD, while fallDistance still holds the fall: the smash resets it before
     * Epic Fight's second write, so asking again there would restore the old fall.
     */
    @Unique
    private boolean ironsSpellsCompat$smash;

    @Inject(method = ATTACK, at = @At("HEAD"), require = 1, remap = false)
    private void ironsSpellsCompat$decideMaceSmash(EpicFightDamageSource damageSource, Entity target,
            InteractionHand hand, CallbackInfoReturnable<?> callback) {
        Player player = ((PlayerPatch<?>) (Object) this).getOriginal();
        ItemStack stack = player.getItemInHand(hand);
        ironsSpellsCompat$smash = MaceSmashSupport.shouldPreserveFallDistance(
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                player instanceof ServerPlayer,
                hand == InteractionHand.MAIN_HAND,
                stack.getItem() instanceof MaceItem,
                MaceItem.canSmashAttack(player));
    }

    /**
     * Both writes, the 0 before the attack and the saved value after it, are skipped for a smash.
     * With require and allow both 2, loading fails unless there are exactly two.
     */
    @Redirect(method = ATTACK,
            at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/player/Player;fallDistance:F",
                    opcode = Opcodes.PUTFIELD, remap = false),
            require = 2, allow = 2, remap = false)
    private void ironsSpellsCompat$keepFallForSmash(Player player, float fallDistance) {
        if (!ironsSpellsCompat$smash) {
            player.fallDistance = fallDistance;
        }
    }

    // The fall is kept, so the vanilla critical hit is what has to be stopped instead.
    @Redirect(method = ATTACK,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;attack(Lnet/minecraft/world/entity/Entity;)V",
                    remap = false),
            require = 1, allow = 1, remap = false)
    private void ironsSpellsCompat$attackWithoutCritical(Player player, Entity target) {
        if (ironsSpellsCompat$smash) {
            MaceSmashSupport.runWithCriticalSuppression(player, () -> player.attack(target));
        } else {
            player.attack(target);
        }
    }
}
