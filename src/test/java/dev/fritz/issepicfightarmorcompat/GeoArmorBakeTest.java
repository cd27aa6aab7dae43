/*
 * Covers what happens while Epic Fight bakes supported geo armor. appendMissingPartitions adds
 * partitions for bones the existing list leaves out, and ArmorCompatibilityScope decides which
 * namespaces and item paths count. The chest weights answer only while
 * IronsSpellsGeoArmorBakeContext is active, and GeoQuadNullFilter strips null quads. The context
 * lives in a thread-local, so the after-each hook clears it and no active bake leaks into the next
 * test.
 */
package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

import yesman.epicfight.compat.geckolib.client.GeoModelTransformer;
import yesman.epicfight.compat.geckolib.client.GeoModelTransformer.ChestPartTransformer.VertexWeight;
import yesman.epicfight.compat.geckolib.client.GeoModelTransformer.GeoModelPartition;

class GeoArmorBakeTest {
    @AfterEach
    void endBake() {
        // Tests that activate without clearing, such as chestWeightRangeEnds, depend on this hook.
        IronsSpellsGeoArmorBakeContext.clear();
    }

    /**
     * The second argument is null and the player is fresh; the assertions turn only on the list,
     * the stack and the slot.
     */
    private static List<?> append(List<?> partitions, ItemStack stack, EquipmentSlot slot) {
        return IronsSpellsGeoArmorBridge.appendMissingPartitions(partitions, null, new LocalPlayer(), stack, slot);
    }

    @Test
    void specialLeggingBoneGetsAChestPartition() {
        // A leggings bone named armorLeggingTorsoLayer is given a CHEST partition, appended after
        // the existing RIGHT_LEG one.
        GeoBone torsoLayer = new GeoBone("armorLeggingTorsoLayer");
        GeoBone legs = new GeoBone("armorRightLeg");
        WizardArmorItem leggings = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:bake_wizard_leggings", leggings, legs, torsoLayer);
        GeoModelPartition existing = new GeoModelPartition(GeoModelTransformer.RIGHT_LEG, legs);

        List<?> partitions = append(List.of(existing), new ItemStack(leggings), EquipmentSlot.LEGS);

        assertEquals(List.of(existing, new GeoModelPartition(GeoModelTransformer.CHEST, torsoLayer)), partitions);
    }

    @Test
    void bonesAreAddedOnlyForTheirSlotAndWhenNotYetCovered() {
        GeoBone hood = new GeoBone("altArmorHood");
        GeoBone headLayer = new GeoBone("armorBodyHeadLayer");
        GeoBone rightLeg = new GeoBone("armorTorsoExtensionRightLeg");
        GeoBone leftLeg = new GeoBone("armorTorsoExtensionLeftLeg");
        GeoBone body = new GeoBone("armorBody");
        body.getChildBones().add(rightLeg);
        // A bone hiding its children covers itself but not them.
        body.setChildrenHidden(true);
        leftLeg.setHidden(true);
        WizardArmorItem robe = new WizardArmorItem();
        // The expected order puts rightLeg, reached under body, before the top-level leftLeg.
        TestArmor.register("irons_spellbooks:bake_wizard_chestplate", robe, body, hood, headLayer, leftLeg);
        GeoModelPartition bodyPartition = new GeoModelPartition(GeoModelTransformer.CHEST, body);
        GeoModelPartition headPartition = new GeoModelPartition(GeoModelTransformer.HEAD, headLayer);

        List<?> partitions = append(List.of(bodyPartition, headPartition), new ItemStack(robe), EquipmentSlot.CHEST);

        // The head layer is covered already and the hood belongs to HEAD; the hidden leg is shown.
        assertEquals(List.of(bodyPartition, headPartition,
                new GeoModelPartition(GeoModelTransformer.RIGHT_LEG, rightLeg),
                new GeoModelPartition(GeoModelTransformer.LEFT_LEG, leftLeg)), partitions);
        assertFalse(leftLeg.isHidden());
    }

    @Test
    void partitionsStayAsTheyAreForUnsupportedItemsAndFailingRenderers() {
        // Both an unregistered item and a renderer that throws return the very same list object,
        // so the bake goes on with what Epic Fight built.
        List<?> partitions = List.of();
        assertSame(partitions, append(partitions, new ItemStack(new WizardArmorItem()), EquipmentSlot.LEGS));

        WizardArmorItem broken = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:bake_broken_leggings", broken);
        TestArmor.serve(broken, () -> {
            throw new IllegalStateException("renderer failed");
        });
        assertSame(partitions, append(partitions, new ItemStack(broken), EquipmentSlot.LEGS));
    }

    @Test
    void armorScopeCoversIronsSpellsAndTheListedAddonPieces() {
        // Every irons_spellbooks path passes, while the addons pass only for their listed pieces.
        // A piece listed under one addon, such as necromancer, fails under the other.
        assertTrue(ArmorCompatibilityScope.supports("irons_spellbooks", "anything"));
        assertTrue(ArmorCompatibilityScope.supports("wind_spellbooks", "aeromancer_helmet"));
        assertTrue(ArmorCompatibilityScope.supports("monsterspellbooks", "sanguinite_hero_hood"));
        assertTrue(ArmorCompatibilityScope.supports("monsterspellbooks", "dwarven_engineer_visor"));
        assertTrue(ArmorCompatibilityScope.supports("monsterspellbooks", "necromancer_leggings"));
        assertTrue(ArmorCompatibilityScope.supports("monsterspellbooks", "flesh_maiden"));
        assertFalse(ArmorCompatibilityScope.supports("monsterspellbooks", "sanguinite_hero_helmet"));
        assertFalse(ArmorCompatibilityScope.supports("monsterspellbooks", "draugr_elite_leggings"));
        assertFalse(ArmorCompatibilityScope.supports("wind_spellbooks", "necromancer_helmet"));
    }

    /**
     * weightAt's declared type is not VertexWeight, which lets the class load without it, as the
     * class-loader test relies on; hence the cast here.
     */
    private static VertexWeight weightAt(float y) {
        return (VertexWeight) IronsSpellsChestSkinningFix.weightAt(y);
    }

    @Test
    void chestWeightsAreNormalizedWhileASupportedArmorBakes() {
        IronsSpellsGeoArmorBakeContext.activate();
        // In every sample here the chest and torso weights sum to 1, as with 0.377 and 0.623.
        VertexWeight middle = weightAt((0.9895812F + 1.125F) / 2);
        assertEquals(0.377F, middle.chestWeight(), 1e-5F);
        assertEquals(0.623F, middle.torsoWeight(), 1e-5F);
        IronsSpellsGeoArmorBakeContext.clear();
        // Once the context is cleared, weightAt returns null and Epic Fight's own weights stand.
        assertNull(IronsSpellsChestSkinningFix.weightAt(1.0F));
    }

    @Test
    void chestWeightRangeEnds() {
        IronsSpellsGeoArmorBakeContext.activate();
        // At y 0 the weight is all torso and at y 2 all chest; the two listed inner ys give the
        // 0.23 and 0.77 splits.
        assertEquals(new VertexWeight(0.0F, 0.0F, 1.0F), weightAt(0.0F));
        assertEquals(new VertexWeight(0.8541625F, 0.23F, 0.77F), weightAt(0.8541625F));
        assertEquals(new VertexWeight(1.3958312F, 0.77F, 0.23F), weightAt(1.3958312F));
        assertEquals(new VertexWeight(2.0F, 1.0F, 0.0F), weightAt(2.0F));
    }

    @Test
    void middleWeightsTakeSamplesAboveTheStartUpToAndWithTheEnd() {
        // When inactive it returns null. When active it lists the sample points strictly above the
        // start, up to and including the end, and gives an empty list when none fall in range.
        assertNull(IronsSpellsChestSkinningFix.middleWeights(0.0F, 2.0F));
        IronsSpellsGeoArmorBakeContext.activate();
        assertEquals(List.of(new VertexWeight(1.125F, 0.5F, 0.5F), new VertexWeight(1.2604125F, 0.744F, 0.256F)),
                IronsSpellsChestSkinningFix.middleWeights(0.9895812F, 1.2604125F));
        assertEquals(List.of(), IronsSpellsChestSkinningFix.middleWeights(1.4F, 2.0F));
    }

    @Test
    void chestWeightsFallBackToEpicFightsOwnWhenItsWeightTypeIsMissing() throws Exception {
        // The loader reads the mod's and Epic Fight's code locations over the platform loader, so
        // both load afresh in it, and it refuses any name ending in $VertexWeight. Both methods
        // must then return null instead of failing.
        URL[] modAndHost = {IronsSpellsChestSkinningFix.class.getProtectionDomain().getCodeSource().getLocation(),
                GeoModelTransformer.class.getProtectionDomain().getCodeSource().getLocation()};
        try (URLClassLoader withoutWeights = new URLClassLoader(modAndHost, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.endsWith("$VertexWeight")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        }) {
            // Activation goes through the context class as loaded by this loader, since each
            // loaded copy has its own thread-local; activating the test's copy would not be seen.
            withoutWeights.loadClass(IronsSpellsGeoArmorBakeContext.class.getName()).getMethod("activate").invoke(null);
            Class<?> fix = withoutWeights.loadClass(IronsSpellsChestSkinningFix.class.getName());
            assertNull(fix.getMethod("weightAt", float.class).invoke(null, 1.0F));
            assertNull(fix.getMethod("middleWeights", float.class, float.class).invoke(null, 0.0F, 2.0F));
        }
    }

    @Test
    void nullQuadsAreDroppedInOrder() {
        GeoQuad first = new GeoQuad(new GeoVertex[0]);
        GeoQuad second = new GeoQuad(new GeoVertex[0]);
        GeoQuad[] whole = {first, second};
        // Nulls are removed and the remaining quads keep their order. An array without nulls comes
        // back as the same object, and an all-null array yields length 0.
        assertArrayEquals(whole, GeoQuadNullFilter.filter(new GeoQuad[] {null, first, null, second}));
        assertSame(whole, GeoQuadNullFilter.filter(whole));
        assertEquals(0, GeoQuadNullFilter.filter(new GeoQuad[] {null, null}).length);
    }
}
