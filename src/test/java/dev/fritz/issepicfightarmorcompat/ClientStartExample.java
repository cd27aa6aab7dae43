/*
 * Runnable walk-through of the client start. start() constructs the mod against a fresh mod bus,
 * then collects its client reload listeners and runs each with the real resource manager. main
 * then builds a crouching player in Epic Fight mode with a spell animation layer, fires
 * playerAnimator's registration event for it, and prints the torso position the layer reports.
 * Last, it registers a wizard helmet, posts Epic Fight's armour texture event, and prints the
 * texture the fallback supplied.
 */
package dev.fritz.issepicfightarmorcompat;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.item.armor.WizardArmorItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;

import yesman.epicfight.api.client.neoevent.AnimatedArmorTextureEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

/** Plays NeoForge's part in starting the client, and no more, then prints what the mod did. */
public final class ClientStartExample {
    private ClientStartExample() {
    }

    /**
     * Constructs the mod with a new mod bus on the render thread, then registers and runs its reload
     * listeners, as the client start does.
     */
    static List<PreparableReloadListener> start() {
        // Marks this thread as the render thread before the mod is constructed, as the client
        // start does.
        RenderSystem.initRenderThread();
        IEventBus modBus = BusBuilder.builder().build();
        new IronsSpellsEpicFightArmorCompat(modBus);

        List<PreparableReloadListener> listeners = new ArrayList<>();
        modBus.post(new RegisterClientReloadListenersEvent(listeners));
        // The cast requires every listener the mod registers to be a
        // ResourceManagerReloadListener; any other kind throws ClassCastException here.
        for (PreparableReloadListener listener : listeners) {
            ((ResourceManagerReloadListener) listener).onResourceManagerReload(Minecraft.getInstance().getResourceManager());
        }
        return listeners;
    }

    public static void main(String[] args) {
        System.out.println("Reload listeners registered and run: " + start().size());

        // A crouching Epic Fight player casting a spell whose animation puts the torso at y 0.
        LocalPlayer player = new LocalPlayer();
        player.setPose(Pose.CROUCHING);
        new LocalPlayerPatch(player).setEpicFightMode(true);
        // The layer keeps x and z of the incoming value and sets y to 0. The input passed below is
        // (0, 5, 0), so the print shows what remains after any modifier attached at registration.
        ModifierLayer<IAnimation> spellLayer = new ModifierLayer<>(
                (part, type, tick, value) -> new Vec3f(value.x(), 0.0F, value.z()));
        PlayerAnimationAccess.getPlayerAssociatedData(player).set(SpellAnimations.ANIMATION_RESOURCE, spellLayer);
        // Posts the registration event with an empty stack; this is the point at which listeners
        // attach to the player's animation data.
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.invoker().registerAnimation(player, new AnimationStack());
        System.out.println("Crouch modifier attached: torso position under the cast is " + spellLayer.get3DTransform(
                "torso", TransformType.POSITION, 0.0F, new Vec3f(0.0F, 5.0F, 0.0F)));

        WizardArmorItem hat = new WizardArmorItem();
        TestArmor.register("irons_spellbooks:wizard_helmet", hat);
        AnimatedArmorTextureEvent event = NeoForge.EVENT_BUS.post(
                new AnimatedArmorTextureEvent(player, new ItemStack(hat), EquipmentSlot.HEAD, null));
        System.out.println("Armour texture supplied for irons_spellbooks:wizard_helmet: " + event.getResultLocation());
    }
}
