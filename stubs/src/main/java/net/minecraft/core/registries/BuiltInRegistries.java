// Stand-in for Minecraft 1.21.1 (host): the built-in registries the mod reads.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /** Like the game's item registry, an unregistered item answers the air key. */
    public static final Registry<Item> ITEM = new Registry<>(ResourceLocation.fromNamespaceAndPath("minecraft", "air"));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(null);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(null);

    private BuiltInRegistries() {
    }
}
