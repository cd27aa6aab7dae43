// Stand-in for Epic Fight for 1.21.1 (host): a skinned mesh; the renderer is not rebuilt, so a draw
// only asks the buffers for its render type.
package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class SkinnedMesh {
    public void initialize() {
    }

    public void draw(PoseStack poseStack, MultiBufferSource buffers, RenderType renderType, int packedLight,
            float red, float green, float blue, float alpha, int overlay, Armature armature, OpenMatrix4f[] poses) {
        buffers.getBuffer(renderType);
    }

    public void destroy() {
    }
}
