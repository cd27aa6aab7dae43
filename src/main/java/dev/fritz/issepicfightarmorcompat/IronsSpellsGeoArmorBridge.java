/*
 * Adds Iron's Spells GeckoLib armor bones that Epic Fight's partition list does not already reach,
 * using reflection so neither library is needed at compile time. The static initializer resolves
 * every class, method, constructor and field once; if any lookup fails it logs a warning and the
 * bridge reports itself unavailable. appendMissingPartitions asks the item's render provider for
 * its armor renderer and model, and marks every visible bone already reachable from the given
 * partitions. For each rule of the current slot it then appends a partition for an uncovered bone
 * and marks that bone's subtree, so later rules skip it.
 */
package dev.fritz.issepicfightarmorcompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class IronsSpellsGeoArmorBridge {
    private static final System.Logger LOGGER = System.getLogger(IronsSpellsEpicFightArmorCompat.MOD_ID);

    /**
     * These names are resolved with Class.forName in the static initializer.
     */
    private static final String GEO_RENDER_PROVIDER_CLASS =
            "software.bernie.geckolib.animatable.client.GeoRenderProvider";
    private static final String GEO_ARMOR_RENDERER_CLASS =
            "software.bernie.geckolib.renderer.GeoArmorRenderer";
    private static final String GEO_MODEL_CLASS = "software.bernie.geckolib.model.GeoModel";
    private static final String GEO_BONE_CLASS = "software.bernie.geckolib.cache.object.GeoBone";
    private static final String PART_TRANSFORMER_CLASS =
            "yesman.epicfight.api.client.model.transformer.HumanoidModelTransformer$PartTransformer";
    private static final String GEO_MODEL_TRANSFORMER_CLASS =
            "yesman.epicfight.compat.geckolib.client.GeoModelTransformer";
    private static final String GEO_MODEL_PARTITION_CLASS =
            "yesman.epicfight.compat.geckolib.client.GeoModelTransformer$GeoModelPartition";

    /**
     * Each rule names a GeckoLib bone, the slot whose renderer must be in use for that bone to be
     * added, and a static Epic Fight transformer field. For example, altArmorHood is only tried
     * for the HEAD slot and is bound to the HEAD transformer. HEAD is shared by two rules, so the
     * five rules need four fields.
     */
    private static final List<BoneRule> BONE_RULES = List.of(
            new BoneRule("armorLeggingTorsoLayer", EquipmentSlot.LEGS, "CHEST"),
            new BoneRule("armorTorsoExtensionRightLeg", EquipmentSlot.CHEST, "RIGHT_LEG"),
            new BoneRule("armorTorsoExtensionLeftLeg", EquipmentSlot.CHEST, "LEFT_LEG"),
            new BoneRule("altArmorHood", EquipmentSlot.HEAD, "HEAD"),
            new BoneRule("armorBodyHeadLayer", EquipmentSlot.CHEST, "HEAD"));

    /**
     * These handles stay null when the initializer fails before reaching them; isAvailable checks
     * them all before any is used.
     */
    private static final Class<?> GEO_ARMOR_RENDERER;
    private static final Method PROVIDER_OF;
    private static final Method GET_GEO_ARMOR_RENDERER;
    private static final Method GET_GEO_MODEL;
    private static final Method GET_BONE;
    private static final Method GET_CHILD_BONES;
    private static final Method IS_HIDDEN;
    private static final Method IS_HIDING_CHILDREN;
    private static final Method SET_HIDDEN;
    private static final Constructor<?> PARTITION_CONSTRUCTOR;
    private static final Field PARTITION_BONE;
    private static final Method RESET_BONE_TREE;
    private static final Map<String, Field> TRANSFORMER_FIELDS;
    /**
     * Set by the first invocation failure, so failures on later frames are not logged again.
     */
    private static boolean invocationFailureLogged;

    static {
        Class<?> geoArmorRenderer = null;
        Method providerOf = null;
        Method getGeoArmorRenderer = null;
        Method getGeoModel = null;
        Method getBone = null;
        Method getChildBones = null;
        Method isHidden = null;
        Method isHidingChildren = null;
        Method setHidden = null;
        Constructor<?> partitionConstructor = null;
        Field partitionBone = null;
        Method resetBoneTree = null;
        Map<String, Field> transformerFields = Map.of();

        try {
            Class<?> providerClass = Class.forName(GEO_RENDER_PROVIDER_CLASS);
            geoArmorRenderer = Class.forName(GEO_ARMOR_RENDERER_CLASS);
            Class<?> geoModelClass = Class.forName(GEO_MODEL_CLASS);
            Class<?> geoBoneClass = Class.forName(GEO_BONE_CLASS);
            Class<?> partTransformerClass = Class.forName(PART_TRANSFORMER_CLASS);
            Class<?> transformerClass = Class.forName(GEO_MODEL_TRANSFORMER_CLASS);
            Class<?> partitionClass = Class.forName(GEO_MODEL_PARTITION_CLASS);

            providerOf = providerClass.getMethod("of", ItemStack.class);
            getGeoArmorRenderer = providerClass.getMethod(
                    "getGeoArmorRenderer",
                    LivingEntity.class,
                    ItemStack.class,
                    EquipmentSlot.class,
                    HumanoidModel.class);
            getGeoModel = geoArmorRenderer.getMethod("getGeoModel");
            getBone = geoModelClass.getMethod("getBone", String.class);
            getChildBones = geoBoneClass.getMethod("getChildBones");
            isHidden = geoBoneClass.getMethod("isHidden");
            isHidingChildren = geoBoneClass.getMethod("isHidingChildren");
            setHidden = geoBoneClass.getMethod("setHidden", boolean.class);
            partitionConstructor = accessible(partitionClass.getDeclaredConstructor(partTransformerClass, geoBoneClass));
            partitionBone = accessible(partitionClass.getDeclaredField("geoBone"));
            resetBoneTree = accessible(transformerClass.getDeclaredMethod("resetBoneTreeToInitialSnapshot", geoBoneClass));

            Map<String, Field> mutableTransformerFields = new HashMap<>();
            for (BoneRule rule : BONE_RULES) {
                // computeIfAbsent looks up each transformer name once, even when rules share it. A
                // missing field throws IllegalStateException from getAccessibleField, and the
                // catch below handles it like any other lookup failure.
                mutableTransformerFields.computeIfAbsent(
                        rule.transformerName(),
                        name -> getAccessibleField(transformerClass, name));
            }
            transformerFields = Map.copyOf(mutableTransformerFields);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            // Fields resolved before the failure keep their values, but the transformer map is
            // built last and stays empty, so isAvailable returns false.
            LOGGER.log(
                    System.Logger.Level.WARNING,
                    "Iron's Spells/Epic Fight GeoArmor internals were not available; special armor bones will use Epic Fight's fallback.",
                    exception);
        }

        // Assigning the finals after the try keeps each one assigned exactly once, whether or not
        // a lookup threw.
        GEO_ARMOR_RENDERER = geoArmorRenderer;
        PROVIDER_OF = providerOf;
        GET_GEO_ARMOR_RENDERER = getGeoArmorRenderer;
        GET_GEO_MODEL = getGeoModel;
        GET_BONE = getBone;
        GET_CHILD_BONES = getChildBones;
        IS_HIDDEN = isHidden;
        IS_HIDING_CHILDREN = isHidingChildren;
        SET_HIDDEN = setHidden;
        PARTITION_CONSTRUCTOR = partitionConstructor;
        PARTITION_BONE = partitionBone;
        RESET_BONE_TREE = resetBoneTree;
        TRANSFORMER_FIELDS = transformerFields;
    }

    private IronsSpellsGeoArmorBridge() {
    }

    /**
     * Returns either the caller's list unchanged or a new list with the same partitions followed
     * by any added ones; the argument itself is never modified.
     */
    public static List<?> appendMissingPartitions(
            List<?> partitions,
            HumanoidModel<?> originalModel,
            LivingEntity entity,
            ItemStack itemStack,
            EquipmentSlot slot) {
        // The item check runs first, so unsupported items return without any reflective call.
        if (!isSupportedArmorItem(itemStack) || !isAvailable()) {
            return partitions;
        }

        try {
            Object provider = PROVIDER_OF.invoke(null, itemStack);
            Object renderer = GET_GEO_ARMOR_RENDERER.invoke(provider, entity, itemStack, slot, originalModel);
            // A renderer that is not a GeoArmorRenderer, null included, has no GeckoLib model to
            // search.
            if (!GEO_ARMOR_RENDERER.isInstance(renderer)) {
                return partitions;
            }

            Object geoModel = GET_GEO_MODEL.invoke(renderer);
            if (geoModel == null) {
                return partitions;
            }

            // Bones are compared by identity, because coverage means that same bone object already
            // sits under a partition.
            Set<Object> coveredBones = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object partition : partitions) {
                collectBoneTree(PARTITION_BONE.get(partition), coveredBones);
            }

            List<Object> extendedPartitions = new ArrayList<>(partitions.size() + BONE_RULES.size());
            extendedPartitions.addAll(partitions);
            for (BoneRule rule : BONE_RULES) {
                // Only rules for the slot being rendered apply: LEGS tries one rule, CHEST three
                // and HEAD one.
                if (rule.slot() == slot) {
                    appendBone(extendedPartitions, coveredBones, geoModel, rule);
                }
            }
            return extendedPartitions;
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | RuntimeException exception) {
            logInvocationFailureOnce(exception);
            return partitions;
        }
    }

    /**
     * Adds at most one partition. It does nothing when the model lacks the bone, the bone is
     * already covered or its transformer field was not resolved.
     */
    private static void appendBone(
            List<Object> partitions,
            Set<Object> coveredBones,
            Object geoModel,
            BoneRule rule) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        Object rawOptional = GET_BONE.invoke(geoModel, rule.boneName());
        if (!(rawOptional instanceof Optional<?> optional) || optional.isEmpty()) {
            return;
        }

        Object bone = optional.get();
        if (coveredBones.contains(bone)) {
            return;
        }

        Field transformerField = TRANSFORMER_FIELDS.get(rule.transformerName());
        if (transformerField == null) {
            return;
        }

        // The bone is unhidden first because collectBoneTree skips hidden bones, so a hidden bone
        // would never enter the covered set. It is then reset to its initial snapshot before the
        // partition is built from it.
        SET_HIDDEN.invoke(bone, false);
        RESET_BONE_TREE.invoke(null, bone);
        // Transformer fields are static, so they are read with a null receiver.
        partitions.add(PARTITION_CONSTRUCTOR.newInstance(transformerField.get(null), bone));
        collectBoneTree(bone, coveredBones);
    }

    /**
     * Adds the bone and, recursively, its visible descendants. A hidden bone is neither added nor
     * walked; a bone hiding its children is added but its children are not. A bone already in the
     * set ends the walk, so a repeated subtree is visited once.
     */
    private static void collectBoneTree(Object bone, Set<Object> coveredBones)
            throws IllegalAccessException, InvocationTargetException {
        if (bone == null || Boolean.TRUE.equals(IS_HIDDEN.invoke(bone)) || !coveredBones.add(bone)) {
            return;
        }
        if (Boolean.TRUE.equals(IS_HIDING_CHILDREN.invoke(bone))) {
            return;
        }
        Object rawChildren = GET_CHILD_BONES.invoke(bone);
        if (rawChildren instanceof Iterable<?> children) {
            for (Object child : children) {
                collectBoneTree(child, coveredBones);
            }
        }
    }

    /**
     * True only when every handle was resolved and at least one transformer field was found.
     */
    private static boolean isAvailable() {
        return GEO_ARMOR_RENDERER != null
                && PROVIDER_OF != null
                && GET_GEO_ARMOR_RENDERER != null
                && GET_GEO_MODEL != null
                && GET_BONE != null
                && GET_CHILD_BONES != null
                && IS_HIDDEN != null
                && IS_HIDING_CHILDREN != null
                && SET_HIDDEN != null
                && PARTITION_CONSTRUCTOR != null
                && PARTITION_BONE != null
                && RESET_BONE_TREE != null
                && !TRANSFORMER_FIELDS.isEmpty();
    }

    public static boolean isSupportedArmorItem(ItemStack itemStack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        return ArmorCompatibilityScope.supports(id.getNamespace(), id.getPath());
    }

    /**
     * The flag is static, so only one warning is written while the class is loaded. An
     * InvocationTargetException is unwrapped, so the log shows the exception thrown inside the
     * reflected call.
     */
    private static void logInvocationFailureOnce(Throwable exception) {
        if (!invocationFailureLogged) {
            invocationFailureLogged = true;
            Throwable cause = exception instanceof InvocationTargetException invocation && invocation.getCause() != null
                    ? invocation.getCause()
                    : exception;
            LOGGER.log(
                    System.Logger.Level.WARNING,
                    "Could not append Iron's Spells special bones to Epic Fight's armor mesh; using the original generated mesh.",
                    cause);
        }
    }

    /**
     * Wraps the checked NoSuchFieldException as unchecked, so it can be thrown from the
     * computeIfAbsent lambda.
     */
    private static Field getAccessibleField(Class<?> owner, String name) {
        try {
            return accessible(owner.getDeclaredField(name));
        } catch (NoSuchFieldException exception) {
            throw new IllegalStateException("Missing Epic Fight transformer field " + name, exception);
        }
    }

    /**
     * The accessible overloads return their argument, so a lookup can be made accessible inline.
     */
    private static Field accessible(Field field) {
        field.setAccessible(true);
        return field;
    }

    private static Method accessible(Method method) {
        method.setAccessible(true);
        return method;
    }

    private static Constructor<?> accessible(Constructor<?> constructor) {
        constructor.setAccessible(true);
        return constructor;
    }

    private record BoneRule(String boneName, EquipmentSlot slot, String transformerName) {
    }
}
