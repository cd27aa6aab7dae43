package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.MaceSmashSupport;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Keeps vanilla's critical hit out of an Epic Fight mace smash. */
@Mixin(value = Player.class, remap = false)
public abstract class PlayerCriticalHitMixin {
    /**
     * The third argument of NeoForge's fireCriticalHit is vanilla's own critical flag. The target
     * names owner and method alone, so the event type it returns need not be spelled out.
     */
    @ModifyArg(method = "attack(Lnet/minecraft/world/entity/Entity;)V",
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/common/CommonHooks;fireCriticalHit",
                    remap = false),
            index = 2, require = 1, allow = 1, remap = false)
    private boolean ironsSpellsCompat$suppressMaceCritical(boolean vanillaCritical) {
        return vanillaCritical && !MaceSmashSupport.isCriticalSuppressed(this);
    }
}
