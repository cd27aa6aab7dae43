/*
 * Records the arguments of each armor transform in a per-thread context so the partition list can
 * be extended just before the mesh bakes. At the start of transformArmorModel the bake flag is
 * cleared and the context is stored. At the single bakeMeshFromCubes call, supported items
 * activate the bake flag, and the list goes through
 * IronsSpellsGeoArmorBridge.appendMissingPartitions. On return both are cleared, so the steps must
 * run in that order on the same thread.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.IronsSpellsGeoArmorBakeContext;
import dev.fritz.issepicfightarmorcompat.IronsSpellsGeoArmorBridge;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Remembers the armor being transformed so {@link IronsSpellsGeoArmorBridge} can append missing
 * partitions before Epic Fight bakes the mesh.
 */
@Mixin(targets = "yesman.epicfight.compat.geckolib.client.GeoModelTransformer", remap = false)
public abstract class GeoModelTransformerMixin {
    /**
     * This is the full descriptor shared by the three hooks, so a signature change only needs
     * updating here.
     */
    private static final String TRANSFORM_ARMOR_MODEL = "transformArmorModel(Lnet/minecraft/client/model/HumanoidModel;"
            + "Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/entity/EquipmentSlot;)"
            + "Lyesman/epicfight/api/client/model/SkinnedMesh;";
    private static final String BAKE_MESH_FROM_CUBES = "Lyesman/epicfight/compat/geckolib/client/GeoModelTransformer;"
            + "bakeMeshFromCubes(Ljava/util/List;)"
            + "Lyesman/epicfight/api/client/model/SkinnedMesh;";
    /**
     * A ThreadLocal keeps transforms running on different threads from seeing each other's armor.
     */
    @Unique
    private static final ThreadLocal<ArmorTransformContext> IRONS_SPELLS_EPIC_FIGHT_COMPAT$CONTEXT =
            new ThreadLocal<>();

    @Inject(method = TRANSFORM_ARMOR_MODEL, at = @At("HEAD"), require = 1, remap = false)
    private void ironsSpellsEpicFightCompat$captureArmorContext(
            HumanoidModel<?> originalModel, LivingEntity entity, ItemStack itemStack,
            EquipmentSlot slot, CallbackInfoReturnable<?> callback) {
        // Clearing first drops any flag left over from an earlier call whose RETURN hook did not
        // run, for example after an exception.
        IronsSpellsGeoArmorBakeContext.clear();
        IRONS_SPELLS_EPIC_FIGHT_COMPAT$CONTEXT.set(new ArmorTransformContext(
                originalModel, entity, itemStack, slot));
    }

    /**
     * index = 0 replaces the partition list argument of the one bakeMeshFromCubes call, just
     * before that call runs.
     */
    @ModifyArg(method = TRANSFORM_ARMOR_MODEL,
            at = @At(value = "INVOKE", target = BAKE_MESH_FROM_CUBES, remap = false),
            index = 0, require = 1, allow = 1, remap = false)
    private List<?> ironsSpellsEpicFightCompat$appendSpecialArmorBones(List<?> partitions) {
        ArmorTransformContext context = IRONS_SPELLS_EPIC_FIGHT_COMPAT$CONTEXT.get();
        // Without a captured context nothing is known about the armor, so the list passes through
        // as is.
        if (context == null) {
            return partitions;
        }
        // The flag is set before the bake call starts, so code running inside bakeMeshFromCubes
        // can see it.
        if (IronsSpellsGeoArmorBridge.isSupportedArmorItem(context.itemStack())) {
            IronsSpellsGeoArmorBakeContext.activate();
        }
        // The bridge receives the partitions together with the captured model, entity, stack and
        // slot, and returns the list that is actually baked.
        return IronsSpellsGeoArmorBridge.appendMissingPartitions(
                partitions, context.originalModel(), context.entity(),
                context.itemStack(), context.slot());
    }

    /**
     * This runs on normal return only; thrown exceptions skip it, and the next HEAD call then
     * resets the state.
     */
    @Inject(method = TRANSFORM_ARMOR_MODEL, at = @At("RETURN"), require = 1, remap = false)
    private void ironsSpellsEpicFightCompat$clearArmorContext(
            HumanoidModel<?> originalModel, LivingEntity entity, ItemStack itemStack,
            EquipmentSlot slot, CallbackInfoReturnable<?> callback) {
        // remove() rather than set(null) drops the thread's entry entirely.
        IRONS_SPELLS_EPIC_FIGHT_COMPAT$CONTEXT.remove();
        IronsSpellsGeoArmorBakeContext.clear();
    }

    @Unique
    private record ArmorTransformContext(HumanoidModel<?> originalModel, LivingEntity entity,
            ItemStack itemStack, EquipmentSlot slot) {}
}
