/*
 * Mixin into Epic Fight's GeoModelTransformer$LimbPartTransformer that redirects the one
 * GeoCube.quads() call in bakeCube to GeoQuadNullFilter.filter, so limb cubes are baked from the
 * filtered array. It is the same redirect the chest transformer mixin applies.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.GeoQuadNullFilter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

@Mixin(
        targets = "yesman.epicfight.api.client.model.transformer.GeoModelTransformer$LimbPartTransformer",
        remap = false)
public abstract class LimbPartTransformerMixin {
    /**
     * The descriptor must match the bakeCube signature exactly, because remap is false and no name
     * translation happens.
     */
    private static final String BAKE_CUBE =
            "bakeCube(Lcom/mojang/blaze3d/vertex/PoseStack;Lyesman/epicfight/api/client/model/MeshPartDefinition;Lsoftware/bernie/geckolib/cache/object/GeoCube;Ljava/util/List;Ljava/util/Map;Lyesman/epicfight/api/client/model/transformer/HumanoidModelTransformer$PartTransformer$IndexCounter;)V";
    private static final String GEO_CUBE_QUADS = "Lsoftware/bernie/geckolib/cache/object/GeoCube;quads()[Lsoftware/bernie/geckolib/cache/object/GeoQuad;";

    /**
     * require = 1 and allow = 1 make loading fail unless exactly one quads() call is redirected.
     */
    @Redirect(
            method = BAKE_CUBE,
            at = @At(value = "INVOKE", target = GEO_CUBE_QUADS, remap = false),
            require = 1,
            allow = 1,
            remap = false)
    private GeoQuad[] ironsSpellsEpicFightCompat$removeNullLimbFaces(GeoCube cube) {
        return GeoQuadNullFilter.filter(cube.quads());
    }
}
