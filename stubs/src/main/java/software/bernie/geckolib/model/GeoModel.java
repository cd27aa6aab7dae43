// Stand-in for GeckoLib for 1.21 (host): one model and texture id, and the model baked from it.
package software.bernie.geckolib.model;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

public class GeoModel<T extends GeoAnimatable> {
    private final ResourceLocation modelId;
    private final ResourceLocation textureId;
    private final BakedGeoModel bakedModel;

    public GeoModel(ResourceLocation modelId, ResourceLocation textureId, BakedGeoModel bakedModel) {
        this.modelId = modelId;
        this.textureId = textureId;
        this.bakedModel = bakedModel;
    }

    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) {
        return modelId;
    }

    public ResourceLocation getTextureResource(T animatable, GeoRenderer<T> renderer) {
        return textureId;
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Any id but the one given throws here; GeckoLib looks the id up among all the models it
        // has loaded.
        if (!modelId.equals(location)) throw new IllegalArgumentException("Unable to find model " + location);
        return bakedModel;
    }

    public Optional<GeoBone> getBone(String name) {
        return find(bakedModel.topLevelBones(), name);
    }

    private static Optional<GeoBone> find(List<GeoBone> bones, String name) {
        for (GeoBone bone : bones) {
            if (bone.getName().equals(name)) return Optional.of(bone);
            Optional<GeoBone> child = find(bone.getChildBones(), name);
            if (child.isPresent()) return child;
        }
        return Optional.empty();
    }
}
