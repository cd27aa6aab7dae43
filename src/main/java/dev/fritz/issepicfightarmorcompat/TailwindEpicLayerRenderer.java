/*
 * Draws the Tailwind energy-swirl overlay for players in Epic Fight mode, on a skinned mesh posed
 * by the entity's armature, in place of a vanilla render layer. renderIfHandled tells the caller
 * whether it took over the layer. The mesh is built on first draw, reused across frames and freed
 * by invalidate, which always does its work on the render thread.
 */
package dev.fritz.issepicfightarmorcompat;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.redspace.ironsspellbooks.render.EnergySwirlLayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.VanillaModelTransformer;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.EpicFightRenderTypes;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class TailwindEpicLayerRenderer {
    private static final ResourceLocation EFFECT = ResourceLocation.parse(TailwindRenderSupport.EFFECT_ID);
    private static final ResourceLocation TEXTURE = ResourceLocation.parse(TailwindRenderSupport.TEXTURE_ID);
    /**
     * Cached between frames; null until the first draw and again after invalidate.
     */
    private static SkinnedMesh overlayMesh;

    private TailwindEpicLayerRenderer() {
    }

    public static boolean renderIfHandled(
            LivingEntityPatch<?> entityPatch,
            LivingEntity entity,
            RenderLayer<?, ?> vanillaLayer,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            OpenMatrix4f[] poses,
            float partialTick) {
        boolean epicFightMode = entityPatch instanceof PlayerPatch<?> patch && patch.isEpicFightMode();
        // A false result leaves the vanilla layer to the caller. The layer's class name, or null
        // when there is no layer, identifies the handled layer.
        if (!TailwindRenderSupport.handles(
                vanillaLayer == null ? null : vanillaLayer.getClass().getName(),
                entity instanceof Player,
                epicFightMode)) {
            return false;
        }

        // The cast relies on entity being a Player, which handles was told through its second
        // argument.
        var player = (Player) entity;
        // An effect id missing from the registry counts as not having the effect.
        boolean hasTailwind = BuiltInRegistries.MOB_EFFECT.getHolder(EFFECT)
                .map(player::hasEffect)
                .orElse(false);
        if (!hasTailwind) {
            // A handled layer is consumed even when there is nothing to draw.
            return true;
        }

        SkinnedMesh mesh = getOrCreateMesh();
        mesh.initialize();
        // The swirl texture scrolls along U by a value derived from the player's tick count and
        // partial tick, with V fixed at 0. The render type is triangulated for Epic Fight's mesh.
        RenderType renderType = EpicFightRenderTypes.makeTriangulated(RenderType.energySwirl(
                TEXTURE, TailwindRenderSupport.scrollU(player.tickCount, partialTick), 0.0f));
        mesh.draw(
                poseStack,
                buffers,
                renderType,
                packedLight,
                TailwindRenderSupport.RED,
                TailwindRenderSupport.GREEN,
                TailwindRenderSupport.BLUE,
                TailwindRenderSupport.ALPHA,
                OverlayTexture.NO_OVERLAY,
                entityPatch.getArmature(),
                poses);
        return true;
    }

    private static SkinnedMesh getOrCreateMesh() {
        if (overlayMesh == null) {
            // The energy layer is baked into a humanoid model and converted once into a skinned
            // mesh.
            HumanoidModel<Player> energyModel = new HumanoidModel<>(
                    Minecraft.getInstance().getEntityModels().bakeLayer(EnergySwirlLayer.Vanilla.ENERGY_LAYER));
            overlayMesh = new VanillaModelTransformer().transformArmorModel(energyModel);
        }
        return overlayMesh;
    }

    public static void invalidate() {
        // Off the render thread, the call re-queues itself there and returns. On it, the mesh is
        // destroyed and cleared so the next draw rebuilds it; a second call finds null and does
        // nothing.
        if (!RenderSystem.isOnRenderThread()) {
            RenderSystem.recordRenderCall(TailwindEpicLayerRenderer::invalidate);
            return;
        }
        if (overlayMesh != null) {
            overlayMesh.destroy();
            overlayMesh = null;
        }
    }
}
