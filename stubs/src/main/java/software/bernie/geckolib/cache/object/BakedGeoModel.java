// Stand-in for GeckoLib for 1.21 (host): a baked model's bone tree.
package software.bernie.geckolib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
