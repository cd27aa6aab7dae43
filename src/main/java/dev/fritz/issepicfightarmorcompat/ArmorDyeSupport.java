/*
 * Identifies Iron's Spellbooks wizard and netherite armor stacks. It also yields the color to tint
 * them with: either the stack's dye component or a default for each armor type.
 */
package dev.fritz.issepicfightarmorcompat;

import io.redspace.ironsspellbooks.item.armor.NetheriteMageArmorItem;
import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;

/** Detects Iron's Spellbooks wizard and netherite armor dye state. */
public final class ArmorDyeSupport {
    public static final int WIZARD_DEFAULT_COLOR = 0x00B8E5F3;
    public static final int NETHERITE_DEFAULT_COLOR = 0x008C4141;

    private ArmorDyeSupport() {
    }

    public static boolean isSupported(ItemStack stack) {
        return stack != null && !stack.isEmpty() && isSupported(stack.getItem());
    }

    public static boolean isSupported(Item item) {
        // The type check and the registry namespace must both match, so these armor classes
        // registered under another namespace are rejected.
        return (item instanceof WizardArmorItem || item instanceof NetheriteMageArmorItem)
                && "irons_spellbooks".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace());
    }

    public static boolean hasCustomColor(ItemStack stack) {
        return isSupported(stack) && stack.has(DataComponents.DYED_COLOR);
    }

    /** Returns the stack's dye color, or the armor's default color, without alpha. */
    public static int color(ItemStack stack) {
        // White leaves a pixel unchanged when it is used as the tint multiplier.
        if (!isSupported(stack)) return 0x00FFFFFF;
        int fallback = stack.getItem() instanceof WizardArmorItem ? WIZARD_DEFAULT_COLOR : NETHERITE_DEFAULT_COLOR;
        // The mask drops any alpha bits, so the result is a plain 0xRRGGBB value.
        return DyedItemColor.getOrDefault(stack, fallback) & 0x00FFFFFF;
    }
}
