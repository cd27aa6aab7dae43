/*
 * Computes replacement Chest/Torso skin weights from a fixed five-point table, but only while
 * IronsSpellsGeoArmorBakeContext reports active; otherwise both public methods return null. Each
 * weight is built reflectively as an instance of Epic Fight's VertexWeight class, whose
 * constructor is looked up once. When lookup or construction fails, null is returned and a single
 * warning is logged.
 */
package dev.fritz.issepicfightarmorcompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies normalized Chest/Torso skin weights while Iron's Spellbooks armor is being baked for Epic Fight.
 */
public final class IronsSpellsChestSkinningFix {
    private static final System.Logger LOGGER = System.getLogger(IronsSpellsEpicFightArmorCompat.MOD_ID);
    private static final String VERTEX_WEIGHT_CLASS =
            "yesman.epicfight.compat.geckolib.client.GeoModelTransformer$ChestPartTransformer$VertexWeight";
    /**
     * Each CHEST and TORSO pair at the same index sums to 1, e.g. 0.254 + 0.746. Interpolating
     * between two such pairs keeps the sum at 1.
     */
    private static final float[] Y = {0.8541625F, 0.9895812F, 1.125F, 1.2604125F, 1.3958312F};
    private static final float[] CHEST = {0.23F, 0.254F, 0.5F, 0.744F, 0.77F};
    private static final float[] TORSO = {0.77F, 0.746F, 0.5F, 0.256F, 0.23F};

    private static Constructor<?> vertexWeightConstructor;
    private static boolean resolutionAttempted;
    private static boolean failureLogged;

    private IronsSpellsChestSkinningFix() {
    }

    public static Object weightAt(float y) {
        if (!IronsSpellsGeoArmorBakeContext.isActive()) return null;
        float chest;
        float torso;
        // Below the table the vertex is all torso, and above it all chest.
        if (y < Y[0]) {
            chest = 0.0F;
            torso = 1.0F;
        } else if (y > Y[Y.length - 1]) {
            chest = 1.0F;
            torso = 0.0F;
        } else {
            int upper = 1;
            while (upper < Y.length && y > Y[upper]) upper++;
            if (upper >= Y.length) {
                chest = CHEST[CHEST.length - 1];
                torso = TORSO[TORSO.length - 1];
            } else {
                int lower = upper - 1;
                // Example: y = 1.0573 lies midway between 0.9896 and 1.125, giving alpha 0.5.
                // Chest is then 0.254 + 0.5 * 0.246 = 0.377 and torso is 0.623.
                float alpha = (y - Y[lower]) / (Y[upper] - Y[lower]);
                chest = lerp(alpha, CHEST[lower], CHEST[upper]);
                torso = lerp(alpha, TORSO[lower], TORSO[upper]);
            }
        }
        return newVertexWeight(y, chest, torso);
    }

    public static List<?> middleWeights(float minY, float maxY) {
        if (!IronsSpellsGeoArmorBakeContext.isActive()) return null;
        List<Object> weights = new ArrayList<>(Y.length);
        for (int i = 0; i < Y.length; i++) {
            // Keeps table points with minY < Y[i] <= maxY, in ascending order. For example, minY
            // 0.9 and maxY 1.2 keep 0.9896 and 1.125.
            if (!(Y[i] > minY && maxY >= Y[i])) continue;
            Object weight = newVertexWeight(Y[i], CHEST[i], TORSO[i]);
            // One failed construction discards the whole list, so the caller gets null rather than
            // a partial set.
            if (weight == null) return null;
            weights.add(weight);
        }
        return weights;
    }

    private static float lerp(float alpha, float lower, float upper) {
        return lower + alpha * (upper - lower);
    }

    private static Object newVertexWeight(float y, float chest, float torso) {
        Constructor<?> constructor = resolveConstructor();
        if (constructor == null) return null;
        try {
            return constructor.newInstance(y, chest, torso);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | RuntimeException exception) {
            logFailureOnce(exception);
            return null;
        }
    }

    private static synchronized Constructor<?> resolveConstructor() {
        // Resolution runs at most once. After a failure the null result stays cached, so later
        // calls return null without retrying.
        if (resolutionAttempted) return vertexWeightConstructor;
        resolutionAttempted = true;
        try {
            Class<?> vertexWeight = Class.forName(VERTEX_WEIGHT_CLASS);
            vertexWeightConstructor = vertexWeight.getDeclaredConstructor(float.class, float.class, float.class);
            // setAccessible lets the constructor be invoked even when it is not public.
            vertexWeightConstructor.setAccessible(true);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logFailureOnce(exception);
        }
        return vertexWeightConstructor;
    }

    private static void logFailureOnce(Throwable exception) {
        if (!failureLogged) {
            failureLogged = true;
            LOGGER.log(System.Logger.Level.WARNING,
                    "Could not apply normalized Iron's Spells Chest/Torso skin weights; "
                            + "using Epic Fight's original weights.", exception);
        }
    }
}
