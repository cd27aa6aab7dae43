// Stand-in for GeckoLib for 1.21 (host): anything GeckoLib animates.
package software.bernie.geckolib.animatable;

public interface GeoAnimatable {
}
