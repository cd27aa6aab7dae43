package dev.fritz.issepicfightarmorcompat.mixin;

import dev.fritz.issepicfightarmorcompat.ArmorDyeTextures;
import dev.fritz.issepicfightarmorcompat.IronsSpellsArmorVariantCache;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins Epic Fight's armor layer to the dye textures and splits its mesh cache by clothing variant.
 */
@Mixin(targets = "yesman.epicfight.client.renderer.patched.layer.WearableItemLayer", remap = false)
public abstract class WearableItemLayerMixin {
    private static final String RENDER_LAYER = "renderLayer(Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;"
            + "Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/client/renderer/entity/layers/HumanoidArmorLayer;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;I"
            + "[Lyesman/epicfight/api/utils/math/OpenMatrix4f;FFFF)V";
    private static final String GET_ARMOR_MODEL = "getArmorModel(Lnet/minecraft/client/renderer/entity/layers/HumanoidArmorLayer;"
            + "Lnet/minecraft/client/model/HumanoidModel;"
            + "Lnet/minecraft/client/model/Model;"
            + "Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/world/item/ArmorItem;"
            + "Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/entity/EquipmentSlot;)"
            + "Lyesman/epicfight/api/client/model/SkinnedMesh;";

    /**
     * Armor textures asked for while this layer renders are drawn on Epic Fight's mesh, so only
     * they are tinted.
     */
    @Inject(method = RENDER_LAYER, at = @At("HEAD"), require = 1, remap = false)
    private void ironsSpellsCompat$beginDyeLayer(CallbackInfo callback) {
        ArmorDyeTextures.beginEpicLayer();
    }

    // RETURN hooks every return point, so each begin above has its end.
    @Inject(method = RENDER_LAYER, at = @At("RETURN"), require = 1, remap = false)
    private void ironsSpellsCompat$endDyeLayer(CallbackInfo callback) {
        ArmorDyeTextures.endEpicLayer();
    }

    /**
     * The first ResourceLocation stored is the item's registry key, under which Epic Fight keeps
     * one baked mesh. Adding the clothing variant gives each variant a mesh of its own.
     */
    @ModifyVariable(method = GET_ARMOR_MODEL, at = @At("STORE"), ordinal = 0, require = 1, remap = false)
    private ResourceLocation ironsSpellsCompat$splitMeshByClothingVariant(ResourceLocation itemKey,
            HumanoidArmorLayer<?, ?, ?> armorLayer, HumanoidModel<?> originalModel, Model armorModel,
            LivingEntity entity, ArmorItem armorItem, ItemStack itemStack) {
        return IronsSpellsArmorVariantCache.includeClothingVariant(itemKey, itemStack);
    }
}
