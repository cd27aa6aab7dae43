/*
 * Turns a supported armor model into an object Epic Fight can render by hiding every part of both
 * models, showing only the parts for the requested slot, baking the armor model into a SkinnedMesh
 * and passing that mesh to a constructor found by reflection. resolve drives the whole path and
 * returns null whenever a step fails, which leaves the armor to other handling. The constructor
 * lookup and the warning each happen at most once, shared across all calls through static fields.
 */
package dev.fritz.issepicfightarmorcompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.GeoModelTransformer;

/**
 * Adapts Iron's Spells GeoArmor models to Epic Fight's WearableItemLayer by baking them into a
 * SkinnedMesh and wrapping it in WearableItemLayer$Resolved, which is created reflectively.
 */
public final class EpicFightModernGeoArmorResolver {
    private static final System.Logger LOGGER = System.getLogger(IronsSpellsEpicFightArmorCompat.MOD_ID);
    private static final String RESOLVED_CLASS = "yesman.epicfight.client.renderer.patched.layer.WearableItemLayer$Resolved";

    /**
     * Stays null when the lookup fails; with the flag below, a failed lookup is never retried.
     */
    private static Constructor<?> resolvedConstructor;
    private static boolean constructorResolutionAttempted;
    /**
     * Limits the warning to one line even when every later armor render fails the same way.
     */
    private static boolean failureLogged;

    private EpicFightModernGeoArmorResolver() {}

    public static Object resolve(Model armorModel, HumanoidModel<?> defaultModel, EquipmentSlot slot) {
        if (!(armorModel instanceof HumanoidModel<?> geoArmorModel)
                || !IronsSpellsGeoArmorBridge.isSupportedArmorModel(geoArmorModel)) {
            // Unsupported models are left to Epic Fight's own handling.
            return null;
        }

        // Both models' parts go into one array so they can be hidden together and later restored
        // from the same saved flags.
        ModelPart[] parts = {
                geoArmorModel.head, geoArmorModel.hat, geoArmorModel.body, geoArmorModel.rightArm, geoArmorModel.leftArm, geoArmorModel.rightLeg, geoArmorModel.leftLeg,
                defaultModel.head, defaultModel.hat, defaultModel.body, defaultModel.rightArm, defaultModel.leftArm, defaultModel.rightLeg, defaultModel.leftLeg
        };
        // Saved before any change so the finally block can restore every flag, even when the bake
        // throws partway through.
        boolean[] previous = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            previous[i] = parts[i].visible;
        }

        SkinnedMesh mesh = null;
        try {
            // Everything is hidden first, so only the slot's parts set below stay visible; for
            // FEET, for example, just two parts of each model remain shown.
            for (ModelPart part : parts) {
                part.visible = false;
            }
            showSlotParts(geoArmorModel, slot);
            showSlotParts(defaultModel, slot);

            mesh = new GeoModelTransformer().transformArmorModel(geoArmorModel);
            // A null mesh gives a null result with nothing to destroy, and the finally block still
            // restores visibility.
            if (mesh == null) {
                return null;
            }

            Constructor<?> constructor = resolvedConstructor();
            if (constructor == null) {
                // Destroyed here because no wrapper will take ownership of the mesh.
                mesh.destroy();
                return null;
            }

            // Wrap the baked mesh in WearableItemLayer$Resolved(SkinnedMesh, boolean).
            return constructor.newInstance(mesh, false);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | RuntimeException | LinkageError throwable) {
            // mesh is still null if the bake itself threw, so only a mesh that was actually built,
            // including one whose wrapping failed, is destroyed.
            if (mesh != null) {
                mesh.destroy();
            }
            logFailureOnce(throwable);
            return null;
        } finally {
            // Restore the original part visibility on every path.
            for (int i = 0; i < parts.length; i++) {
                parts[i].visible = previous[i];
            }
        }
    }

    /**
     * CHEST and LEGS both show body, so that part is visible for either slot. A non-armor
     * slot throws IllegalArgumentException, which resolve catches as a RuntimeException and turns
     * into a logged null result.
     */
    private static void showSlotParts(HumanoidModel<?> model, EquipmentSlot slot) {
        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.rightArm.visible = true;
                model.leftArm.visible = true;
            }
            case LEGS -> {
                model.body.visible = true;
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            case FEET -> {
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            default -> throw new IllegalArgumentException("Not an armor slot: " + slot);
        }
    }

    /**
     * Synchronized so concurrent first calls run only one lookup. The flag is set before the
     * attempt, so an exception leaves resolvedConstructor null permanently.
     */
    private static synchronized Constructor<?> resolvedConstructor() {
        if (!constructorResolutionAttempted) {
            constructorResolutionAttempted = true;
            try {
                Class<?> resolvedClass = Class.forName(RESOLVED_CLASS);
                resolvedConstructor = resolvedClass.getDeclaredConstructor(SkinnedMesh.class, boolean.class);
                resolvedConstructor.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException exception) {
                logFailureOnce(exception);
            }
        }
        return resolvedConstructor;
    }

    private static void logFailureOnce(Throwable throwable) {
        if (failureLogged) {
            return;
        }
        failureLogged = true;
        // Unwraps an InvocationTargetException so the log shows the exception thrown inside the
        // constructor, and logs a wrapper with no cause as it is.
        Throwable cause = throwable instanceof InvocationTargetException invocation && invocation.getCause() != null
                ? invocation.getCause()
                : throwable;
        LOGGER.log(System.Logger.Level.WARNING,
                "Could not adapt Iron's Spells GeoArmor to Epic Fight 20.15; using Epic Fight's native armor rebaker.",
                cause);
    }
}
