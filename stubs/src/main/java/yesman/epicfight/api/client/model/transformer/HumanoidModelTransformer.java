// Stand-in for Epic Fight for 1.21.1 (host): bakes humanoid models into skinned meshes, part by part.
package yesman.epicfight.api.client.model.transformer;

public abstract class HumanoidModelTransformer {
    /** Bakes one body part's geometry; no geometry is baked here. */
    public static class PartTransformer<T> {
    }
}
