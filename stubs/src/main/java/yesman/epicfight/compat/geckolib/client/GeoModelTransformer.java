// Stand-in for Epic Fight for 1.21.1 (host): its GeckoLib armour baker, with the members the mod
// reaches by reflection; no geometry is baked here.
package yesman.epicfight.compat.geckolib.client;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

import yesman.epicfight.api.client.model.transformer.HumanoidModelTransformer;

public class GeoModelTransformer extends HumanoidModelTransformer {
    public static final PartTransformer<GeoCube> HEAD = new PartTransformer<>();
    public static final PartTransformer<GeoCube> CHEST = new ChestPartTransformer();
    public static final PartTransformer<GeoCube> RIGHT_LEG = new PartTransformer<>();
    public static final PartTransformer<GeoCube> LEFT_LEG = new PartTransformer<>();

    /** Puts the bones back in their bind pose before a bake; the stand-in's bones have no pose. */
    static void resetBoneTreeToInitialSnapshot(GeoBone bone) {
    }

    /** A bone tree baked with one part transformer. */
    public record GeoModelPartition(PartTransformer<GeoCube> partTransformer, GeoBone geoBone) {
    }

    public static class ChestPartTransformer extends PartTransformer<GeoCube> {
        /** How much of a vertex at this height follows the chest joint and how much the torso. */
        public record VertexWeight(float yClipCoord, float chestWeight, float torsoWeight) {
        }
    }
}
