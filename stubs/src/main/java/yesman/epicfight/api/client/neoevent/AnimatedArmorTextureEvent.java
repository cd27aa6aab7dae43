// Stand-in for Epic Fight for 1.21.1 (host): asks listeners for an animated armour's texture.
package yesman.epicfight.api.client.neoevent;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Hands listeners the entity, stack, slot and original model; the result stays null until a
 * listener sets it, and a later set replaces it.
 */
public class AnimatedArmorTextureEvent extends Event {
    private final LivingEntity livingEntity;
    private final ItemStack itemstack;
    private final EquipmentSlot equipmentSlot;
    private final HumanoidModel<?> originalModel;
    private ResourceLocation resultLocation;

    public AnimatedArmorTextureEvent(LivingEntity livingEntity, ItemStack itemstack, EquipmentSlot equipmentSlot,
            HumanoidModel<?> originalModel) {
        this.livingEntity = livingEntity;
        this.itemstack = itemstack;
        this.equipmentSlot = equipmentSlot;
        this.originalModel = originalModel;
    }

    public LivingEntity getLivingEntity() {
        return livingEntity;
    }

    public ItemStack getItemstack() {
        return itemstack;
    }

    public EquipmentSlot getEquipmentSlot() {
        return equipmentSlot;
    }

    public HumanoidModel<?> getOriginalModel() {
        return originalModel;
    }

    public ResourceLocation getResultLocation() {
        return resultLocation;
    }

    public void setResultLocation(ResourceLocation resultLocation) {
        this.resultLocation = resultLocation;
    }
}
