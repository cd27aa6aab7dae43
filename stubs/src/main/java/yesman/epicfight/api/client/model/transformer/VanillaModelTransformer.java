// Stand-in for Epic Fight for 1.21.1 (host): bakes a vanilla model; no geometry is baked here.
package yesman.epicfight.api.client.model.transformer;

import net.minecraft.client.model.HumanoidModel;

import yesman.epicfight.api.client.model.SkinnedMesh;

public class VanillaModelTransformer extends HumanoidModelTransformer {
    public SkinnedMesh transformArmorModel(HumanoidModel<?> model) {
        return new SkinnedMesh();
    }
}
