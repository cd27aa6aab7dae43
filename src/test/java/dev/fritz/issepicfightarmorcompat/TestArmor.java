/*
 * Gives tests GeckoLib armor items to work with. register adds the item to the global item
 * registry under the given id, builds a GeoArmorRenderer over a fixed model and texture whose
 * baked model holds the given bones, and serves that renderer for the item. serve feeds one
 * supplier to both NeoForge's item extensions and GeckoLib's render providers, so either lookup
 * yields whatever the supplier gives. bone builds minimal geometry with a known UV span.
 */
package dev.fritz.issepicfightarmorcompat;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/** Plays the armor mod's part: registers a GeckoLib armor item with its renderer, as the host would. */
final class TestArmor {
    static final ResourceLocation MODEL = ResourceLocation.parse("irons_spellbooks:geo/wizard_armor.geo.json");
    static final ResourceLocation TEXTURE = ResourceLocation.parse("irons_spellbooks:textures/models/armor/wizard.png");

    private TestArmor() {
    }

    /**
     * Returns the same renderer instance that both lookups hand out, since the supplier captures
     * it.
     */
    static <T extends Item & GeoAnimatable> GeoArmorRenderer<T> register(String id, T item, GeoBone... bones) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), item);
        GeoArmorRenderer<T> renderer = new GeoArmorRenderer<>(
                new GeoModel<>(MODEL, TEXTURE, new BakedGeoModel(List.of(bones))));
        serve(item, () -> renderer);
        return renderer;
    }

    /** Hands out the item's armor model through NeoForge's item extensions and GeckoLib alike. */
    static void serve(Item item, Supplier<HumanoidModel<?>> model) {
        IClientItemExtensions.REGISTERED.put(item, new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(
                    LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // The supplier runs on every lookup. The one from register always returns its
                // single renderer, while other callers may build a new model each time.
                return model.get();
            }
        });
        GeoRenderProvider.PROVIDERS.put(item, new GeoRenderProvider() {
            @Override
            public HumanoidModel<?> getGeoArmorRenderer(
                    LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                return model.get();
            }
        });
    }

    /** A bone with one face spanning the given UV rectangle. */
    static GeoBone bone(String name, float minU, float minV, float maxU, float maxV) {
        GeoBone bone = new GeoBone(name);
        // Only the cube's second face slot is filled and the first is null. Its quad holds just
        // two vertices, at opposite corners of the rectangle.
        bone.getCubes().add(new GeoCube(new GeoQuad[] {null, new GeoQuad(new GeoVertex[] {
                new GeoVertex(minU, minV), new GeoVertex(maxU, maxV)})}));
        return bone;
    }
}
