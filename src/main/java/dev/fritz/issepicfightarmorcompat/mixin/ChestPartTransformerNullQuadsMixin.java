/*
 * Changes three points of Epic Fight's chest part transformer. The quads() array read inside
 * bakeCube is replaced with GeoQuadNullFilter's result before faces are baked. The two Y-clip
 * weight lookups are cut short at their start whenever IronsSpellsChestSkinningFix supplies a
 * value. When it returns null, Epic Fight's own computation runs unchanged.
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

/** Filters null quads from Epic Fight's chest baking and substitutes normalized chest weights. */
@Mixin(targets = "yesman.epicfight.compat.geckolib.client.GeoModelTransformer$ChestPartTransformer",
        remap = false)
public abstract class ChestPartTransformerNullQuadsMixin {

    /**
     * With require = 1 and allow = 1, exactly one quads() call inside bakeCube must match, so a
     * second call site in the target would fail loading.
     */
    @Redirect(method = "bakeCube(Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lyesman/epicfight/api/client/model/MeshPartDefinition;"
            + "Lsoftware/bernie/geckolib/cache/object/GeoCube;"
            + "Ljava/util/List;Ljava/util/Map;"
            + "Lyesman/epicfight/api/client/model/transformer/HumanoidModelTransformer$PartTransformer$IndexCounter;)V",
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/cache/object/GeoCube;quads()[Lsoftware/bernie/geckolib/cache/object/GeoQuad;",
                    remap = false),
            require = 1, allow = 1, remap = false)
    private GeoQuad[] ironsSpellsEpicFightCompat$filterChestFaces(GeoCube cube) {
        // The cube is still read normally, and only the array Epic Fight iterates is swapped for
        // the filtered one.
        return GeoQuadNullFilter.filter(cube.quads());
    }

    /**
     * The callback is typed Object because the real return type is the target's nested
     * VertexWeight class, so any value set here must be an instance of that class.
     */
    @Inject(method = "getYClipWeight(F)Lyesman/epicfight/compat/geckolib/client/GeoModelTransformer$ChestPartTransformer$VertexWeight;",
            at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private static void ironsSpellsEpicFightCompat$useNormalizedChestWeight(float y,
            CallbackInfoReturnable<Object> callback) {
        // A null result means no normalized weight applies at this y, and the original method body
        // then runs.
        Object weight = IronsSpellsChestSkinningFix.weightAt(y);
        if (weight != null) {
            callback.setReturnValue(weight);
        }
    }

    /**
     * This works like the single-weight hook above, but covers the list of cut weights between
     * minY and maxY.
     */
    @Inject(method = "getMiddleYClipWeights(FF)Ljava/util/List;", at = @At("HEAD"), cancellable = true,
            require = 1, remap = false)
    private static void ironsSpellsEpicFightCompat$useNormalizedChestCuts(float minY, float maxY,
            CallbackInfoReturnable<List<?>> callback) {
        // Returning the list from the callback skips Epic Fight's own list, and a null leaves it
        // in place.
        List<?> weights = IronsSpellsChestSkinningFix.middleWeights(minY, maxY);
        if (weights != null) {
            callback.setReturnValue(weights);
        }
    }
}
