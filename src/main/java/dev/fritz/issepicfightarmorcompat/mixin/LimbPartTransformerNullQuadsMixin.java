/*
 * Replaces the quads() array read by the limb part transformer's bakeCube with GeoQuadNullFilter's
 * result, the same way as the chest transformer hook.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.GeoQuadNullFilter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

/** Prevents null quads from stopping Epic Fight limb model construction. */
@Mixin(targets =
        "yesman.epicfight.compat.geckolib.client.GeoModelTransformer$LimbPartTransformer",
        remap = false)
public abstract class LimbPartTransformerNullQuadsMixin {

    /**
     * The full descriptor includes the nested IndexCounter type, so this matches only this
     * bakeCube overload, and exactly one quads() call inside it must be found.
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
    private GeoQuad[] ironsSpellsEpicFightCompat$filterLimbFaces(GeoCube cube) {
        // Filtering happens on each bake call, because the cube's array is read fresh every time
        // and is never stored here.
        return GeoQuadNullFilter.filter(cube.quads());
    }
}
