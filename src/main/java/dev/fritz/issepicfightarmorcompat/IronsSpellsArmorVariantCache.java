package dev.fritz.issepicfightarmorcompat;

import java.util.Locale;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Splits Iron's Spellbooks armor model cache entries by the item's clothing variant.
 *
 * <p>A namespace-safe variant path component is appended to the item key, leaving the default key
 * unchanged when the stack has no {@code irons_spellbooks:clothing_variant} value.
 */
public final class IronsSpellsArmorVariantCache {
    private static final ResourceLocation CLOTHING_VARIANT_ID =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "clothing_variant");

    private IronsSpellsArmorVariantCache() {
    }

    public static ResourceLocation includeClothingVariant(ResourceLocation itemKey, ItemStack itemStack) {
        // The component type is looked up at runtime. If it is absent, the key is left unchanged.
        DataComponentType<?> componentType = BuiltInRegistries.DATA_COMPONENT_TYPE.get(CLOTHING_VARIANT_ID);
        if (componentType == null) return itemKey;
        Object value = getComponent(itemStack, componentType);
        // Only a non-blank String value splits the cache; any other value keeps the default key.
        if (!(value instanceof String variant) || variant.isBlank()) return itemKey;

        // Characters outside a-z, 0-9, "/", ".", "_" and "-" become "_". For example, "Red Robe"
        // becomes "red_robe".
        String normalized = variant.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
        if (normalized.isBlank()) normalized = Integer.toUnsignedString(variant.hashCode(), 36);
        // The namespace is kept and a suffix is added. For example, "x:hat" with variant "red"
        // becomes "x:hat__iss_variant_red".
        return ResourceLocation.fromNamespaceAndPath(
                itemKey.getNamespace(),
                itemKey.getPath() + "__iss_variant_" + normalized);
    }

    private static Object getComponent(ItemStack itemStack, DataComponentType<?> componentType) {
        return itemStack.get(componentType);
    }
}
