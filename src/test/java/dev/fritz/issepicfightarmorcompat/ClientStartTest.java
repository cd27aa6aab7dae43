/*
 * Checks the mod's startup wiring. Constructing it through ClientStartExample.start must register
 * exactly two client reload listeners and the armour texture fallback on the NeoForge bus. The
 * packaged mods.toml must name the mod id and the mixin config. That config must list exactly the
 * mixin classes found in its mixin package.
 */
package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.neoevent.AnimatedArmorTextureEvent;

class ClientStartTest {
    @Test
    void constructingTheModRegistersItsReloadListenersAndTheTextureFallback() {
        // One for the dye texture cache, one for the tailwind mesh.
        assertEquals(2, ClientStartExample.start().size());

        WizardArmorItem hat = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:start_wizard_helmet", hat);
        AnimatedArmorTextureEvent event = NeoForge.EVENT_BUS.post(
                new AnimatedArmorTextureEvent(new LocalPlayer(), new ItemStack(hat), EquipmentSlot.HEAD, null));
        assertEquals(TestArmor.TEXTURE, event.getResultLocation());
    }

    @Test
    void modsTomlLoadsTheMixinConfigAndItListsEveryMixin() throws IOException, URISyntaxException {
        // Plain substring checks: they pass if the text appears anywhere in the file, whatever the
        // formatting around it.
        String modsToml = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes(),
                StandardCharsets.UTF_8);
        assertTrue(modsToml.contains("modId = \"" + IronsSpellsEpicFightArmorCompat.MOD_ID + "\""));
        assertTrue(modsToml.contains("config = \"irons_spellbooks_epicfight_armor_compat.mixins.json\""));

        JsonObject config = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(
                "/irons_spellbooks_epicfight_armor_compat.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Names from the common and client arrays go into one sorted set, so a name listed in both
        // arrays counts once.
        Set<String> listed = new TreeSet<>();
        config.getAsJsonArray("mixins").forEach(name -> listed.add(name.getAsString()));
        config.getAsJsonArray("client").forEach(name -> listed.add(name.getAsString()));
        // The package name becomes a resource path that is listed as a directory. Path.of on a URI
        // needs a file-system location, so this works when classes sit in a directory rather than
        // inside a jar.
        Path mixinPackage = Path.of(getClass().getResource(
                "/" + config.get("package").getAsString().replace('.', '/')).toURI());
        try (Stream<Path> classes = Files.list(mixinPackage)) {
            // Only files ending in Mixin.class count, so other classes in the package are ignored.
            // The sets must be equal, so an unlisted mixin fails, and so does a listed name with
            // no class.
            assertEquals(classes.map(path -> path.getFileName().toString())
                    .filter(name -> name.endsWith("Mixin.class"))
                    .map(name -> name.substring(0, name.length() - ".class".length()))
                    .collect(Collectors.toCollection(TreeSet::new)), listed);
        }
    }
}
