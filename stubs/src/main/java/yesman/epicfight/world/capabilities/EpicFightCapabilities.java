// Stand-in for Epic Fight for 1.21.1 (host): the patches attached to entities and the item data.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public final class EpicFightCapabilities {
    private static final Map<Entity, LivingEntityPatch<?>> PATCHES = new WeakHashMap<>();
    /** Filled from the weapon capability files, as Epic Fight's reload listener does. */
    public static final Map<Item, CapabilityItem> ITEMS = new HashMap<>();

    private EpicFightCapabilities() {
    }

    public static void attach(Entity entity, LivingEntityPatch<?> patch) {
        PATCHES.put(entity, patch);
    }

    public static PlayerPatch<?> getPlayerPatch(Entity entity) {
        return PATCHES.get(entity) instanceof PlayerPatch<?> patch ? patch : null;
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        return ITEMS.getOrDefault(stack.getItem(), CapabilityItem.EMPTY);
    }
}
