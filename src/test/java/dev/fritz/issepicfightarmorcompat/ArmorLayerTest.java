/*
 * Covers two client pieces. The first is IronsSpellsArmorVariantCache's mesh key, which gains a
 * normalised clothing-variant suffix. The second is the texture fallback, registered once before
 * all tests, which answers Epic Fight's AnimatedArmorTextureEvent for supported geo armor. Stacks
 * get their variant through a data component registered here under
 * irons_spellbooks:clothing_variant. Textures are read by posting the event on the NeoForge bus
 * with a preset earlier result.
 */
package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.neoevent.AnimatedArmorTextureEvent;

class ArmorLayerTest {
    private static final DataComponentType<Object> CLOTHING_VARIANT = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.parse("irons_spellbooks:clothing_variant"), new DataComponentType<>());
    private static final ResourceLocation HAT = ResourceLocation.parse("irons_spellbooks:wizard_hat");

    @BeforeAll
    static void registerFallback() {
        IronsSpellsArmorTextureFallback.register();
    }

    /**
     * A null variant leaves the component unset, which gives the unvaried case.
     */
    private static ResourceLocation keyFor(Object variant) {
        ItemStack stack = new ItemStack(new WizardArmorItem());
        if (variant != null) stack.set(CLOTHING_VARIANT, variant);
        return IronsSpellsArmorVariantCache.includeClothingVariant(HAT, stack);
    }

    @Test
    void eachClothingVariantGetsItsOwnMeshKey() {
        assertEquals(ResourceLocation.parse("irons_spellbooks:wizard_hat__iss_variant_red_robe"), keyFor("Red Robe"));
    }

    @Test
    void variantKeyIsNormalisedAndOnlyANonBlankStringSplitsIt() {
        // 'A.b/c-D!?' is lowercased and '!' and '?' each become '_', while '.', '/' and '-' stay,
        // giving 'a.b/c-d__'. A missing component, a blank string and a non-String value such as 7
        // all return HAT unchanged.
        assertEquals(ResourceLocation.parse("irons_spellbooks:wizard_hat__iss_variant_a.b/c-d__"), keyFor("A.b/c-D!?"));
        assertEquals(HAT, keyFor(null));
        assertEquals(HAT, keyFor("  "));
        assertEquals(HAT, keyFor(7));
    }

    /**
     * The event starts with the given earlier result. What comes back is whatever the listeners
     * left after the post.
     */
    private static ResourceLocation textureFor(ItemStack stack, ResourceLocation earlier) {
        AnimatedArmorTextureEvent event = new AnimatedArmorTextureEvent(new LocalPlayer(), stack, EquipmentSlot.CHEST, null);
        event.setResultLocation(earlier);
        return NeoForge.EVENT_BUS.post(event).getResultLocation();
    }

    @Test
    void ironsSpellsGeoArmorGetsItsTextureWhenEpicFightHasNone() {
        WizardArmorItem robe = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:layer_wizard_chestplate", robe);
        assertEquals(TestArmor.TEXTURE, textureFor(new ItemStack(robe), null));
    }

    @Test
    void textureFallbackLeavesOtherResultsItemsAndModelsAlone() {
        WizardArmorItem robe = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:layer_wizard_boots", robe);
        ResourceLocation earlier = ResourceLocation.parse("other:textures/earlier.png");
        // A result already set is kept. An item outside irons_spellbooks gets none, as does one
        // whose renderer serves a plain HumanoidModel instead of a geo model.
        assertEquals(earlier, textureFor(new ItemStack(robe), earlier));

        WizardArmorItem foreign = new WizardArmorItem();
        TestArmor.register("other:wizard_chestplate", foreign);
        assertNull(textureFor(new ItemStack(foreign), null));

        WizardArmorItem vanillaModel = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:layer_wizard_leggings", vanillaModel);
        TestArmor.serve(vanillaModel, () -> new HumanoidModel<>(new ModelPart()));
        assertNull(textureFor(new ItemStack(vanillaModel), null));
    }
}
