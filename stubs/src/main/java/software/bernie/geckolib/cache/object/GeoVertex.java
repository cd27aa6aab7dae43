// Stand-in for GeckoLib for 1.21 (host): a vertex's texture coordinates, 0 to 1 across the texture.
package software.bernie.geckolib.cache.object;

public record GeoVertex(float texU, float texV) {
}
