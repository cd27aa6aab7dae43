// Stand-in for Minecraft 1.21.1 (host): the vanilla component the mod reads.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.DyedItemColor;

public final class DataComponents {
    public static final DataComponentType<DyedItemColor> DYED_COLOR = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.parse("dyed_color"), new DataComponentType<>());

    private DataComponents() {
    }
}
