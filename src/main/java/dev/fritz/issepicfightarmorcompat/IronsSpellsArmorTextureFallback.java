/*
 * Supplies a fallback armor texture for Epic Fight's animated armor rendering when the item is
 * registered under the irons_spellbooks namespace. A lowest-priority listener on NeoForge's event
 * bus handles AnimatedArmorTextureEvent. When no earlier listener set a result, it asks the item's
 * client extensions for its humanoid armor model. If that model is a GeckoLib GeoArmorRenderer and
 * the item is GeoAnimatable, the renderer's texture location becomes the result. Nothing happens
 * until register is called.
 */
package dev.fritz.issepicfightarmorcompat;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

import yesman.epicfight.api.client.neoevent.AnimatedArmorTextureEvent;

final class IronsSpellsArmorTextureFallback {
    private static final String IRONS_SPELLBOOKS_NAMESPACE = "irons_spellbooks";

    private IronsSpellsArmorTextureFallback() {
    }

    static void register() {
        // LOWEST priority makes this run after other listeners, so the null check in the handler
        // sees any texture they chose.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, IronsSpellsArmorTextureFallback::onAnimatedArmorTexture);
    }

    // Only supplies a texture when no other listener has already resolved one.
    private static void onAnimatedArmorTexture(AnimatedArmorTextureEvent event) {
        if (event.getResultLocation() != null) {
            return;
        }

        ItemStack stack = event.getItemstack();
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemId == null || !IRONS_SPELLBOOKS_NAMESPACE.equals(itemId.getNamespace())) {
            return;
        }

        IClientItemExtensions extensions = IClientItemExtensions.of(stack);
        // The entity, slot and original model all come from the event, so the model returned is
        // the one the item would give this wearer in this slot.
        HumanoidModel<?> armorModel = extensions.getHumanoidArmorModel(
                event.getLivingEntity(),
                stack,
                event.getEquipmentSlot(),
                event.getOriginalModel()
        );
        // Both type checks must hold; otherwise the result stays null and Epic Fight keeps its
        // default behaviour.
        if (armorModel instanceof GeoArmorRenderer renderer && stack.getItem() instanceof GeoAnimatable animatable) {
            event.setResultLocation(renderer.getTextureLocation(animatable));
        }
    }
}
