package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.neoevent.AnimatedArmorTextureEvent;

class ClientStartTest {
    @Test
    void constructingTheModRegistersItsReloadListenersAndTheTextureFallback() {
        IEventBus modBus = BusBuilder.builder().build();
        new IronsSpellsEpicFightArmorCompat(modBus);

        List<PreparableReloadListener> listeners = new ArrayList<>();
        modBus.post(new RegisterClientReloadListenersEvent(listeners));
        // One for the dye texture cache, one for the tailwind mesh.
        assertEquals(2, listeners.size());
        for (PreparableReloadListener listener : listeners) {
            ((ResourceManagerReloadListener) listener).onResourceManagerReload(Minecraft.getInstance().getResourceManager());
        }

        WizardArmorItem hat = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:start_wizard_helmet", hat);
        AnimatedArmorTextureEvent event = NeoForge.EVENT_BUS.post(
                new AnimatedArmorTextureEvent(new LocalPlayer(), new ItemStack(hat), EquipmentSlot.HEAD, null));
        assertEquals(TestArmor.TEXTURE, event.getResultLocation());
    }
}
