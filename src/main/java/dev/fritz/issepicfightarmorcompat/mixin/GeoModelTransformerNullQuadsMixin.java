/*
 * Replaces the quads() array that getCenterOfCube reads with GeoQuadNullFilter's result, so the
 * center calculation iterates the filtered faces.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.GeoQuadNullFilter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

/**
 * Guards Epic Fight's cube center calculation against null quads from {@link GeoCube#quads()}.
 */
@Mixin(targets = "yesman.epicfight.compat.geckolib.client.GeoModelTransformer", remap = false)
public abstract class GeoModelTransformerNullQuadsMixin {

    /**
     * The handler is static because Mixin requires a redirect handler to match a static target
     * method; require and allow of 1 pin it to a single call site.
     */
    @Redirect(method = "getCenterOfCube(Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lsoftware/bernie/geckolib/cache/object/GeoCube;)Lnet/minecraft/world/phys/Vec3;",
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/cache/object/GeoCube;quads()[Lsoftware/bernie/geckolib/cache/object/GeoQuad;",
                    remap = false),
            require = 1, allow = 1, remap = false)
    private static GeoQuad[] ironsSpellsEpicFightCompat$filterCenterFaces(GeoCube cube) {
        // Only the array returned to Epic Fight changes, and the cube itself is left as it is.
        return GeoQuadNullFilter.filter(cube.quads());
    }
}
