/*
 * Hooks every return of the Iron's Spells armor renderer's texture lookup and passes the texture
 * through ArmorDyeTextures.forRenderer, which can replace the returned location.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.ArmorDyeTextures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Lets {@link ArmorDyeTextures} replace the texture returned by Iron's Spells' armor renderer.
 */
@Mixin(targets = "io.redspace.ironsspellbooks.entity.armor.GenericCustomArmorRenderer", remap = false)
public abstract class ArmorDyeTextureMixin {
    /**
     * With require = 1, the mixin fails to apply if this method signature is not found on the
     * target.
     */
    @Inject(method = "getTextureLocation(Lnet/minecraft/world/item/Item;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("RETURN"), cancellable = true, require = 1, remap = false)
    private void ironsSpellsCompat$colorArmorTexture(Item animatable,
            CallbackInfoReturnable<ResourceLocation> callback) {
        // The cast through Object is needed because the mixin class is not a GeoArmorRenderer at
        // compile time, while at runtime this is the target renderer; the original result is
        // passed along so forRenderer can fall back to it.
        callback.setReturnValue(ArmorDyeTextures.forRenderer(
                (GeoArmorRenderer<?>) (Object) this, callback.getReturnValue()));
    }
}
