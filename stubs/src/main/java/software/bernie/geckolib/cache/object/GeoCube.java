// Stand-in for GeckoLib for 1.21 (host): a cube's faces; an unused face may be null.
package software.bernie.geckolib.cache.object;

public record GeoCube(GeoQuad[] quads) {
}
