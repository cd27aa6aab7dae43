/*
 * Tests ArmorDyeTextures, ArmorDyeSupport and ArmorDyePixels against one wizard chestplate that is
 * registered with a single dye bone. Before each test, the reload hook builds a fresh mod bus,
 * registers the dye cache on it, and runs the cache's reload listener, so the cache starts empty.
 * Tinted textures are requested through inEpicLayer, which prepares the renderer for a stack and
 * wraps forRenderer in begin and end calls. Outside that pair the source comes back untouched, as
 * the first test checks. The assertions read back pixels, per-colour reuse, least-recently-used
 * eviction, failure memory and the pure pixel helpers.
 */
package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.blaze3d.platform.NativeImage;

import io.redspace.ironsspellbooks.item.armor.NetheriteMageArmorItem;
import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

class ArmorDyeTest {
    /**
     * Shared by all tests; the pixel assertions depend on the texels that the 'dye_trim' bone
     * maps.
     */
    private static final WizardArmorItem ROBE = new WizardArmorItem();
    private static final GeoArmorRenderer<WizardArmorItem> RENDERER = TestArmor.register(
            "irons_spellbooks:dye_wizard_chestplate", ROBE, TestArmor.bone("dye_trim", 0.0F, 0.0F, 0.5F, 0.5F));

    /** Runs the cache's reload listener, as a resource reload does, so each test starts empty. */
    @BeforeEach
    void reload() {
        // Each run uses a new bus, so no listener from an earlier run is collected again. Reading
        // index 0 and casting it requires the dye cache to register a
        // ResourceManagerReloadListener first.
        IEventBus modBus = BusBuilder.builder().build();
        ArmorDyeTextures.register(modBus);
        List<PreparableReloadListener> listeners = new ArrayList<>();
        modBus.post(new RegisterClientReloadListenersEvent(listeners));
        ((ResourceManagerReloadListener) listeners.get(0)).onResourceManagerReload(null);
    }

    /**
     * prepForRender runs first so the renderer holds this stack when forRenderer reads its colour.
     * The finally keeps begin and end paired even if forRenderer throws, so later calls never see
     * a layer left open.
     */
    private static ResourceLocation inEpicLayer(ItemStack stack, ResourceLocation source) {
        RENDERER.prepForRender(null, stack, null, null);
        ArmorDyeTextures.beginEpicLayer();
        try {
            return ArmorDyeTextures.forRenderer(RENDERER, source);
        } finally {
            ArmorDyeTextures.endEpicLayer();
        }
    }

    private static ItemStack dyed(int color) {
        ItemStack stack = new ItemStack(ROBE);
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color, true));
        return stack;
    }

    /**
     * The cast holds for locations the dye cache created, which are the only ones the tests pass
     * here.
     */
    private static NativeImage pixels(ResourceLocation texture) {
        return ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(texture)).getPixels();
    }

    @Test
    void dyedWizardArmorIsTintedUnderItsDyeBonesInsideAnEpicFightLayer() {
        ItemStack stack = dyed(0xFF804020);
        RENDERER.prepForRender(null, stack, null, null);
        // Outside begin and end, the very same source object comes back untinted.
        assertSame(TestArmor.TEXTURE, ArmorDyeTextures.forRenderer(RENDERER, TestArmor.TEXTURE));

        NativeImage pixels = pixels(inEpicLayer(stack, TestArmor.TEXTURE));
        // White times 0x804020, in ABGR order.
        assertEquals(0xFF204080, pixels.getPixelRGBA(1, 1));
        // Texels outside the dye bone's region keep the source's white.
        assertEquals(0xFFFFFFFF, pixels.getPixelRGBA(2, 1));
        assertEquals(0xFFFFFFFF, pixels.getPixelRGBA(0, 2));
    }

    @Test
    void aRegisteredItemColourWinsOverTheComponent() {
        // The registered colour replaces the component's 0x804020. The finally swaps in a handler
        // returning -1 so the green one does not reach other tests.
        Minecraft.getInstance().getItemColors().register((stack, tint) -> 0xFF00FF00, ROBE);
        try {
            assertEquals(0xFF00FF00, pixels(inEpicLayer(dyed(0x804020), TestArmor.TEXTURE)).getPixelRGBA(0, 0));
        } finally {
            Minecraft.getInstance().getItemColors().register((stack, tint) -> -1, ROBE);
        }
    }

    @Test
    void texturesAreReusedPerColourAndTheLeastRecentlyUsedIsReleased() {
        ResourceLocation first = inEpicLayer(dyed(1), TestArmor.TEXTURE);
        // dyed(1) and dyed(0xFF000001) differ only in the top byte and map to the same texture.
        assertEquals(first, inEpicLayer(dyed(0xFF000001), TestArmor.TEXTURE));
        ResourceLocation second = inEpicLayer(dyed(2), TestArmor.TEXTURE);
        // Using the first again makes the second the least recently used.
        inEpicLayer(dyed(1), TestArmor.TEXTURE);
        // Colours 3 to 129 add 127 entries to the cached 1 and 2, 129 colours in all. Only 2, the
        // least recently used, is released and 1 stays, which implies room for 128.
        for (int color = 3; color <= 129; color++) inEpicLayer(dyed(color), TestArmor.TEXTURE);

        assertNull(Minecraft.getInstance().getTextureManager().getTexture(second));
        assertEquals(first, inEpicLayer(dyed(1), TestArmor.TEXTURE));
        // The released location is handed out again for the next new colour.
        assertEquals(second, inEpicLayer(dyed(130), TestArmor.TEXTURE));
    }

    @Test
    void failuresKeepTheInstalledTexture() {
        ResourceLocation missing = ResourceLocation.parse("irons_spellbooks:textures/missing.png");
        // An unreadable source comes back as the same object.
        assertSame(missing, inEpicLayer(dyed(1), missing));

        WizardArmorItem plain = new WizardArmorItem();
        // A second renderer with only a 'trim' bone and an undyed stack also returns the source
        // unchanged.
        GeoArmorRenderer<WizardArmorItem> undyeable = TestArmor.register(
                "irons_spellbooks:plain_wizard_boots", plain, new GeoBone("trim"));
        undyeable.prepForRender(null, new ItemStack(plain), null, null);
        ArmorDyeTextures.beginEpicLayer();
        try {
            assertSame(TestArmor.TEXTURE, ArmorDyeTextures.forRenderer(undyeable, TestArmor.TEXTURE));
        } finally {
            ArmorDyeTextures.endEpicLayer();
        }
        // The failure is remembered for the source until the next reload.
        assertSame(TestArmor.TEXTURE, inEpicLayer(dyed(1), TestArmor.TEXTURE));
        reload();
        // After a reload the same request yields a tinted location again.
        assertNotEquals(TestArmor.TEXTURE, inEpicLayer(dyed(1), TestArmor.TEXTURE));
    }

    @Test
    void dyeColourDefaultsPerArmorAndOnlyForIronsSpellsItems() {
        NetheriteMageArmorItem netherite = new NetheriteMageArmorItem();
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("irons_spellbooks:netherite_mage_helmet"), netherite);
        WizardArmorItem foreign = new WizardArmorItem();
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("other:wizard_helmet"), foreign);

        // Undyed wizard and netherite pieces each get their own default. The component's alpha
        // byte is dropped, so 0xFF123456 gives 0x123456. A WizardArmorItem registered outside
        // irons_spellbooks gets white, 0xFFFFFF.
        assertEquals(ArmorDyeSupport.WIZARD_DEFAULT_COLOR, ArmorDyeSupport.color(new ItemStack(ROBE)));
        assertEquals(ArmorDyeSupport.NETHERITE_DEFAULT_COLOR, ArmorDyeSupport.color(new ItemStack(netherite)));
        assertEquals(0x123456, ArmorDyeSupport.color(dyed(0xFF123456)));
        assertEquals(0xFFFFFF, ArmorDyeSupport.color(new ItemStack(foreign)));
    }

    /**
     * For the first case, tint 0x8040FF gives red 200*128/255 ≈ 100 (0x64), green 100*64/255 ≈ 25
     * (0x19) and blue 50*255/255 = 50 (0x32). For the second, green is 200*128/255 ≈ 100 while red
     * and blue stay 200.
     */
    @Test
    void tintMultipliesEachChannelAndKeepsAlpha() {
        // ABGR 0x80_3264C8 is red 200, green 100, blue 50 at alpha 0x80.
        assertEquals(0x80321964, ArmorDyePixels.tintAbgr(0x803264C8, 0x8040FF, false));
        // Desaturated, every channel starts from the brightest one, 200.
        assertEquals(0x80C864C8, ArmorDyePixels.tintAbgr(0x803264C8, 0xFF80FF, true));
    }

    /**
     * On a 16 by 2 texture, the corners (0.75, 1.0) and (0.25, 0.5) cover texel centres in columns
     * 4 to 11 of row 1, which is bits 20 to 27. The reversed corner order still works. A NaN
     * coordinate or a zero-width span marks nothing. A zero width throws IllegalArgumentException,
     * and 65536 by 65536 overflows an int and throws ArithmeticException.
     */
    @Test
    void uvSpansMarkTheTexelsWhoseCentresTheyCover() {
        BitSet mask = new BitSet();
        ArmorDyePixels.markUvRect(mask, 16, 2, 0.75F, 1.0F, 0.25F, 0.5F);
        BitSet expected = new BitSet();
        expected.set(16 + 4, 16 + 12);
        assertEquals(expected, mask);

        BitSet untouched = new BitSet();
        ArmorDyePixels.markUvRect(untouched, 16, 16, Float.NaN, 0.0F, 1.0F, 1.0F);
        ArmorDyePixels.markUvRect(untouched, 16, 16, 0.5F, 0.0F, 0.5F, 1.0F);
        assertEquals(new BitSet(), untouched);
        assertThrows(IllegalArgumentException.class, () -> ArmorDyePixels.markUvRect(mask, 0, 16, 0, 0, 1, 1));
        assertThrows(ArithmeticException.class,
                () -> ArmorDyePixels.markUvRect(mask, 1 << 16, 1 << 16, 0, 0, 1, 1));
    }
}
