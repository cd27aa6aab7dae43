// Stand-in for Minecraft 1.21.1 (host): bakes model layers; no geometry is baked here.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        return new ModelPart();
    }
}
