/*
 * Mixin into Epic Fight's GeoModelTransformer$ChestPartTransformer with three hooks. One replaces
 * the quad array that bakeCube reads from each GeoCube with the array returned by
 * GeoQuadNullFilter.filter. Two run at the head of getYClipWeight and getMiddleYClipWeights and
 * ask IronsSpellsChestSkinningFix for a weight or a list. A non-null answer is returned at once
 * and the original body is skipped. remap is false throughout, so every target is matched by the
 * literal names and descriptors below.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.GeoQuadNullFilter;
import dev.fritz.issepicfightarmorcompat.IronsSpellsChestSkinningFix;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

@Mixin(
        targets = "yesman.epicfight.api.client.model.transformer.GeoModelTransformer$ChestPartTransformer",
        remap = false)
public abstract class ChestPartTransformerMixin {
    /**
     * The full JVM descriptor of bakeCube must match the target's signature exactly, or the
     * injection finds no method.
     */
    private static final String BAKE_CUBE =
            "bakeCube(Lcom/mojang/blaze3d/vertex/PoseStack;Lyesman/epicfight/api/client/model/MeshPartDefinition;Lsoftware/bernie/geckolib/cache/object/GeoCube;Ljava/util/List;Ljava/util/Map;Lyesman/epicfight/api/client/model/transformer/HumanoidModelTransformer$PartTransformer$IndexCounter;)V";
    private static final String GEO_CUBE_QUADS = "Lsoftware/bernie/geckolib/cache/object/GeoCube;quads()[Lsoftware/bernie/geckolib/cache/object/GeoQuad;";
    private static final String GET_Y_CLIP_WEIGHT =
            "getYClipWeight(F)Lyesman/epicfight/api/client/model/transformer/GeoModelTransformer$ChestPartTransformer$VertexWeight;";
    private static final String GET_MIDDLE_Y_CLIP_WEIGHTS = "getMiddleYClipWeights(FF)Ljava/util/List;";

    /**
     * require = 1 and allow = 1 demand exactly one GeoCube.quads() call in bakeCube; finding none
     * or more than one fails when the mixin is applied.
     */
    @Redirect(
            method = BAKE_CUBE,
            at = @At(value = "INVOKE", target = GEO_CUBE_QUADS, remap = false),
            require = 1,
            allow = 1,
            remap = false)
    private GeoQuad[] ironsSpellsEpicFightCompat$removeNullChestFaces(GeoCube cube) {
        return GeoQuadNullFilter.filter(cube.quads());
    }

    // A null result keeps Epic Fight's own weighting.
    @Inject(method = GET_Y_CLIP_WEIGHT, at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private static void ironsSpellsEpicFightCompat$useNormalizedChestWeight(
            float y, CallbackInfoReturnable<Object> callback) {
        Object weight = IronsSpellsChestSkinningFix.weightAt(y);
        if (weight != null) {
            callback.setReturnValue(weight);
        }
    }

    /**
     * Both bounds are passed unchanged, and a null list lets Epic Fight compute the middle cuts
     * itself.
     */
    @Inject(method = GET_MIDDLE_Y_CLIP_WEIGHTS, at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private static void ironsSpellsEpicFightCompat$useNormalizedChestCuts(
            float startY, float endY, CallbackInfoReturnable<List<?>> callback) {
        List<?> weights = IronsSpellsChestSkinningFix.middleWeights(startY, endY);
        if (weights != null) {
            callback.setReturnValue(weights);
        }
    }
}
