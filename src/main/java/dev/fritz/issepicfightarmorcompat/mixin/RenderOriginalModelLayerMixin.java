/*
 * Hooks the head of Epic Fight's RenderOriginalModelLayer.renderLayer, the path Epic Fight uses to
 * draw a vanilla render layer on a patched entity. The layer, entity, pose matrices and frame
 * state go to TailwindEpicLayerRenderer.renderIfHandled first. When that returns true, the
 * injection cancels and Epic Fight's own drawing is skipped for that call. Otherwise renderLayer
 * runs as if the hook were not there.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.fritz.issepicfightarmorcompat.TailwindEpicLayerRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Hands Epic Fight's layer for unpatched vanilla layers to the tailwind renderer first.
 */
@Mixin(targets = "yesman.epicfight.client.renderer.patched.layer.RenderOriginalModelLayer", remap = false)
public abstract class RenderOriginalModelLayerMixin {
    /**
     * Cancels when the tailwind renderer handled the layer, so Epic Fight does not also draw the
     * vanilla model over the skinned mesh.
     */
    @Inject(method = "renderLayer(Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;"
            + "Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/client/renderer/entity/layers/RenderLayer;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;I"
            + "[Lyesman/epicfight/api/utils/math/OpenMatrix4f;FFFF)V",
            at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private void ironsSpellsCompat$renderTailwindOnMesh(LivingEntityPatch<?> entityPatch, LivingEntity entity,
            RenderLayer<?, ?> vanillaLayer, PoseStack poseStack, MultiBufferSource buffers, int packedLight,
            OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTick, CallbackInfo callback) {
        // Only partialTick is passed on from the four trailing floats. The tailwind renderer gets
        // the poses array, but not bob, yRot or xRot.
        if (TailwindEpicLayerRenderer.renderIfHandled(
                entityPatch, entity, vanillaLayer, poseStack, buffers, packedLight, poses, partialTick)) {
            // Cancelling at HEAD skips the whole method body, not part of it.
            callback.cancel();
        }
    }
}
