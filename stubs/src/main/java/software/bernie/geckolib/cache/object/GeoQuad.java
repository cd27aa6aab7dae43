// Stand-in for GeckoLib for 1.21 (host): one face of a cube.
package software.bernie.geckolib.cache.object;

public record GeoQuad(GeoVertex[] vertices) {
}
