/*
 * Checks the mod's hand, input and combat rules through their helpers: which hand a claw attack
 * uses, when a held item's own use outranks Epic Fight's guard key, which optional-addon
 * capability files are dropped, when a mace smash keeps fall distance, and how critical-hit
 * suppression is scoped per player. The item registry, the capability map and the guard binding
 * are static and outlive a single test. For that reason each id given to holding appears once, and
 * a changed binding is put back in a finally block.
 */
package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.input.action.EpicFightInputAction;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

class InputAndCombatTest {
    @Test
    void clawsOfCalamityResolveWithTheMainHandOnlyForAnEmptyOffHandPunch() {
        // Only the claws id with all three flags true gives the main hand. Each of the next three
        // lines clears one flag and must fail, and the air id fails even with every flag set.
        assertTrue(ClawAttackHandSupport.shouldUseMainHand("monsterspellbooks:claws_of_calamity", true, true, true));
        assertFalse(ClawAttackHandSupport.shouldUseMainHand("monsterspellbooks:claws_of_calamity", false, true, true));
        assertFalse(ClawAttackHandSupport.shouldUseMainHand("monsterspellbooks:claws_of_calamity", true, false, true));
        assertFalse(ClawAttackHandSupport.shouldUseMainHand("monsterspellbooks:claws_of_calamity", true, true, false));
        assertFalse(ClawAttackHandSupport.shouldUseMainHand("minecraft:air", true, true, true));
    }

    /**
     * Registers a new Item under itemId in the shared registry, puts one of it in the given hand
     * of a fresh player and returns that player's patch already in Epic Fight mode.
     */
    private static LocalPlayerPatch holding(String itemId, InteractionHand hand) {
        Item item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(itemId), new Item());
        LocalPlayer player = new LocalPlayer();
        player.setItemInHand(hand, new ItemStack(item));
        LocalPlayerPatch patch = new LocalPlayerPatch(player);
        patch.setEpicFightMode(true);
        return patch;
    }

    @Test
    void aListedStaffsOwnUseWinsOverGuardOnTheSharedKey() {
        assertTrue(NativeUsePriorityClient.hasNativePriority(
                holding("irons_spellbooks:graybeard_staff", InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND));
    }

    @Test
    void nativeUseNeedsEpicFightModeASharedKeyAFreeStateAndAListedItem() {
        LocalPlayerPatch staff = holding("irons_spellbooks:ice_staff", InteractionHand.MAIN_HAND);
        // A null patch gives false rather than throwing, and the off hand fails because the staff
        // sits in the main hand.
        assertFalse(NativeUsePriorityClient.hasNativePriority(null, InteractionHand.MAIN_HAND));
        assertFalse(NativeUsePriorityClient.hasNativePriority(staff, InteractionHand.OFF_HAND));
        // Each of these states differs in exactly one flag from (true, false, false), the state
        // set after the loop, and each one must deny priority.
        for (EntityState state : List.of(new EntityState(false, false, false),
                new EntityState(true, true, false), new EntityState(true, false, true))) {
            staff.setEntityState(state);
            assertFalse(NativeUsePriorityClient.hasNativePriority(staff, InteractionHand.MAIN_HAND));
        }
        staff.setEntityState(new EntityState(true, false, false));
        // Key 2 takes the guard binding off the shared key, which must deny priority. The finally
        // block restores key 1 even if the assertion fails, since other tests read the same
        // binding.
        EpicFightInputAction.GUARD.keyMapping().setKey(2);
        try {
            assertFalse(NativeUsePriorityClient.hasNativePriority(staff, InteractionHand.MAIN_HAND));
        } finally {
            EpicFightInputAction.GUARD.keyMapping().setKey(1);
        }
        staff.setEpicFightMode(false);
        assertFalse(NativeUsePriorityClient.hasNativePriority(staff, InteractionHand.MAIN_HAND));
        // A new item in the same namespace is refused, so the namespace alone does not qualify an
        // item.
        assertFalse(NativeUsePriorityClient.hasNativePriority(
                holding("irons_spellbooks:plain_stick", InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND));
    }

    @Test
    void anOffHandShieldCountsOnlyWhenTheMainHandStyleAllowsIt() {
        LocalPlayerPatch shield = holding("monsterspellbooks:mithril_shield", InteractionHand.OFF_HAND);
        assertTrue(NativeUsePriorityClient.hasNativePriority(shield, InteractionHand.OFF_HAND));
        Item greatsword = new Item();
        // The new main-hand item gets a capability whose supplier returns false, and holding it
        // must take priority away from the same off-hand shield. This item is never registered, so
        // it takes no id.
        EpicFightCapabilities.ITEMS.put(greatsword, new CapabilityItem(() -> false));
        shield.getOriginal().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(greatsword));
        assertFalse(NativeUsePriorityClient.hasNativePriority(shield, InteractionHand.OFF_HAND));
    }

    @Test
    void capabilityFilesMarkedOptionalAreSkippedWhenTheirAddonItemIsMissing() {
        // Insertion order is kept so the result's keys can be compared as an ordered list.
        Map<String, JsonElement> files = new LinkedHashMap<>();
        files.put("missing", JsonParser.parseString("{\"issepicfightarmorcompat:optional_item\": true}"));
        files.put("installed", JsonParser.parseString("{\"issepicfightarmorcompat:optional_item\": true}"));
        files.put("unmarked", JsonParser.parseString("{}"));
        files.put("marked_false", JsonParser.parseString("{\"issepicfightarmorcompat:optional_item\": false}"));
        files.put("marked_text", JsonParser.parseString("{\"issepicfightarmorcompat:optional_item\": \"true\"}"));
        files.put("not_object", JsonParser.parseString("[true]"));

        // The predicate answers true for every key but "installed", and only "missing" is dropped.
        // So a file goes only when its marker is the JSON boolean true and the predicate answers
        // true for it, and the kept files keep their order.
        Map<String, JsonElement> kept = OptionalAddonCapabilities.filter(files, key -> !key.equals("installed"));

        assertEquals(List.of("installed", "unmarked", "marked_false", "marked_text", "not_object"), List.copyOf(kept.keySet()));
        // With nothing left to drop, the very same map instance comes back.
        assertSame(kept, OptionalAddonCapabilities.filter(kept, key -> !key.equals("installed")));
        assertTrue(OptionalAddonCapabilities.isAddonNamespace("twilight_spellbooks"));
        assertFalse(OptionalAddonCapabilities.isAddonNamespace("irons_spellbooks"));
    }

    @Test
    void aListedMaceSmashesOnlyServerSideInTheMainHandWhileItCanSmash() {
        // Both listed weapons pass with all four flags true, and the vanilla mace fails even then.
        // Clearing any single flag fails the paladin hammer.
        assertTrue(MaceSmashSupport.shouldPreserveFallDistance("monsterspellbooks:endersent_crusher", true, true, true, true));
        assertTrue(MaceSmashSupport.shouldPreserveFallDistance("monsterspellbooks:paladin_hammer", true, true, true, true));
        assertFalse(MaceSmashSupport.shouldPreserveFallDistance("minecraft:mace", true, true, true, true));
        assertFalse(MaceSmashSupport.shouldPreserveFallDistance("monsterspellbooks:paladin_hammer", false, true, true, true));
        assertFalse(MaceSmashSupport.shouldPreserveFallDistance("monsterspellbooks:paladin_hammer", true, false, true, true));
        assertFalse(MaceSmashSupport.shouldPreserveFallDistance("monsterspellbooks:paladin_hammer", true, true, false, true));
        assertFalse(MaceSmashSupport.shouldPreserveFallDistance("monsterspellbooks:paladin_hammer", true, true, true, false));
    }

    @Test
    void criticalSuppressionHoldsForItsPlayerAndRestoresTheOuterOneAfterANestedAttack() {
        ServerPlayer outer = new ServerPlayer();
        ServerPlayer inner = new ServerPlayer();
        // Inside the nested run only the inner player is suppressed. Once it returns, the outer
        // one is suppressed again, so leaving a run restores the previous player rather than
        // clearing suppression.
        MaceSmashSupport.runWithCriticalSuppression(outer, () -> {
            MaceSmashSupport.runWithCriticalSuppression(inner, () -> {
                assertTrue(MaceSmashSupport.isCriticalSuppressed(inner));
                assertFalse(MaceSmashSupport.isCriticalSuppressed(outer));
            });
            assertTrue(MaceSmashSupport.isCriticalSuppressed(outer));
        });
        assertFalse(MaceSmashSupport.isCriticalSuppressed(outer));
        // An exception from the action reaches the caller unchanged and suppression is still
        // lifted afterwards. A null player reads as not suppressed.
        assertThrows(IllegalStateException.class, () -> MaceSmashSupport.runWithCriticalSuppression(outer, () -> {
            throw new IllegalStateException("attack failed");
        }));
        assertFalse(MaceSmashSupport.isCriticalSuppressed(outer));
        assertFalse(MaceSmashSupport.isCriticalSuppressed(null));
    }
}
