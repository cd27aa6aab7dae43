// Stand-in for GeckoLib for 1.21 (host): the renderers an item hands out, registered per item.
package software.bernie.geckolib.animatable.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface GeoRenderProvider {
    GeoRenderProvider DEFAULT = new GeoRenderProvider() {
    };
    /** Filled by the mods that own the items when their renderers are made. */
    Map<Item, GeoRenderProvider> PROVIDERS = new HashMap<>();

    static GeoRenderProvider of(ItemStack stack) {
        return PROVIDERS.getOrDefault(stack.getItem(), DEFAULT);
    }

    default HumanoidModel<?> getGeoArmorRenderer(
            LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return null;
    }
}
