/*
 * Checks two client render fixes: a crouch correction layered onto an Iron's Spells cast
 * animation, and Wind's tailwind layer drawn on Epic Fight's mesh. castingLayer crouches an Epic
 * Fight player, stores a ModifierLayer in the player's spell animation slot and fires the
 * animation-register event. After that, the same layer's transforms carry per-part deltas that
 * follow the player's current state. render passes a layer to
 * TailwindEpicLayerRenderer.renderIfHandled with a buffer source that records the text of each
 * requested render type and returns null.
 */
package dev.fritz.issepicfightarmorcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import io.redspace.ironsspellbooks.api.spells.SpellAnimations;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Pose;
import net.raptorzizi.wind_spellbooks.setup.ModClientSetup;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

class PlayerRenderTest {
    private static final Vec3f ZERO = new Vec3f(0.0F, 0.0F, 0.0F);

    /** A crouching Epic Fight player whose spell slot holds a layer running the given cast animation. */
    private static ModifierLayer<IAnimation> castingLayer(IAnimation cast, LocalPlayerPatch patch) {
        SneakCastingPoseFix.register();
        LocalPlayer player = patch.getOriginal();
        player.setPose(Pose.CROUCHING);
        patch.setEpicFightMode(true);
        ModifierLayer<IAnimation> layer = new ModifierLayer<>(cast);
        // The layer is stored in the spell slot before the event fires, so anything reacting to
        // the event can already find it.
        PlayerAnimationAccess.getPlayerAssociatedData(player).set(SpellAnimations.ANIMATION_RESOURCE, layer);
        // Fires the event for this player with a new, empty animation stack.
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.invoker().registerAnimation(player, new AnimationStack());
        return layer;
    }

    @Test
    void crouchPoseStaysUnderASpellAnimation() {
        // The cast keeps x and z and zeroes y, so (0, 5, 0) comes out as (0, 0, 0). The expected
        // (0, 3.2, 0) is therefore the torso delta applied after the cast, and the base 5 plays no
        // part.
        ModifierLayer<IAnimation> layer = castingLayer(
                (part, type, tick, value) -> new Vec3f(value.x(), 0.0F, value.z()), new LocalPlayerPatch(new LocalPlayer()));
        assertEquals(new Vec3f(0.0F, 3.2F, 0.0F),
                layer.get3DTransform("torso", TransformType.POSITION, 0.0F, new Vec3f(0.0F, 5.0F, 0.0F)));
    }

    @Test
    void crouchDeltasPerPartApplyOnlyWhileCrouchingInEpicFightMode() {
        LocalPlayerPatch patch = new LocalPlayerPatch(new LocalPlayer());
        // A cast that puts every part at zero shows the delta added back.
        ModifierLayer<IAnimation> layer = castingLayer((part, type, tick, value) -> ZERO, patch);
        // Read from the zero cast, the position deltas are head y 4.2, arm y 3.2, and right leg y
        // 0.2 and z 3.9. The rotation deltas are torso x 0.5 and right arm x 0.4, while head
        // rotation and bend get none.
        assertEquals(new Vec3f(0.0F, 4.2F, 0.0F), layer.get3DTransform("head", TransformType.POSITION, 0.0F, ZERO));
        assertEquals(new Vec3f(0.0F, 3.2F, 0.0F), layer.get3DTransform("leftArm", TransformType.POSITION, 0.0F, ZERO));
        assertEquals(new Vec3f(0.0F, 0.2F, 3.9F), layer.get3DTransform("rightLeg", TransformType.POSITION, 0.0F, ZERO));
        assertEquals(new Vec3f(0.5F, 0.0F, 0.0F), layer.get3DTransform("torso", TransformType.ROTATION, 0.0F, ZERO));
        assertEquals(new Vec3f(0.4F, 0.0F, 0.0F), layer.get3DTransform("rightArm", TransformType.ROTATION, 0.0F, ZERO));
        assertEquals(ZERO, layer.get3DTransform("head", TransformType.ROTATION, 0.0F, ZERO));
        assertEquals(ZERO, layer.get3DTransform("torso", TransformType.BEND, 0.0F, ZERO));
        // The same layer drops the delta once Epic Fight mode is off, and again when the player
        // stands. So the condition is checked on every transform rather than fixed at
        // registration.
        patch.setEpicFightMode(false);
        assertEquals(ZERO, layer.get3DTransform("torso", TransformType.POSITION, 0.0F, ZERO));
        patch.setEpicFightMode(true);
        patch.getOriginal().setPose(Pose.STANDING);
        assertEquals(ZERO, layer.get3DTransform("torso", TransformType.POSITION, 0.0F, ZERO));
    }

    private static final ResourceLocation TAILWIND = ResourceLocation.parse("wind_spellbooks:tailwind");
    /**
     * Registered in a static initializer so the effect exists before any test, because windPlayer
     * looks up its holder with orElseThrow.
     */
    private static final MobEffect REGISTERED_TAILWIND = Registry.register(BuiltInRegistries.MOB_EFFECT, TAILWIND, new MobEffect());

    private static LocalPlayerPatch windPlayer(boolean tailwind, boolean epicFightMode) {
        LocalPlayer player = new LocalPlayer();
        // A fixed tick count makes the scroll value predictable: tick 75 at partial 0.5 is
        // expected to give 0.51.
        player.tickCount = 75;
        if (tailwind) player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getHolder(TAILWIND).orElseThrow()));
        LocalPlayerPatch patch = new LocalPlayerPatch(player);
        patch.setEpicFightMode(epicFightMode);
        return patch;
    }

    private static boolean render(LocalPlayerPatch patch, RenderLayer<?, ?> layer, List<String> drawn) {
        MultiBufferSource buffers = renderType -> {
            drawn.add(renderType.toString());
            return null;
        };
        return TailwindEpicLayerRenderer.renderIfHandled(patch, patch.getOriginal(),
                layer, new PoseStack(), buffers, 0, new OpenMatrix4f[0], 0.5F);
    }

    @Test
    void tailwindSwirlIsDrawnOnEpicFightsMesh() {
        List<String> drawn = new ArrayList<>();
        // Handling returns true and requests exactly one render type. Its text nests the energy
        // swirl with the tailwind texture, the scroll value for tick 75 at 0.5, and 0.0.
        assertTrue(render(windPlayer(true, true), ModClientSetup.TAILWIND_LAYER, drawn));
        assertEquals(List.of("triangulated[energy_swirl[wind_spellbooks:textures/entity/tailwind.png, "
                + TailwindRenderSupport.scrollU(75, 0.5F) + ", 0.0]]"), drawn);
    }

    @Test
    void tailwindLayerIsTakenOnlyFromEpicFightPlayersAndDrawnOnlyWithTheEffect() {
        List<String> drawn = new ArrayList<>();
        // No Epic Fight mode, or a null layer, gives false. Without the effect the layer is still
        // handled and returns true, yet nothing is drawn, so the list stays empty across all three
        // calls.
        assertFalse(render(windPlayer(true, false), ModClientSetup.TAILWIND_LAYER, drawn));
        assertFalse(render(windPlayer(true, true), null, drawn));
        assertTrue(render(windPlayer(false, true), ModClientSetup.TAILWIND_LAYER, drawn));
        assertEquals(List.of(), drawn);
        // A different layer class name is refused even with both flags true.
        assertFalse(TailwindRenderSupport.handles("other.Layer", true, true));
        assertEquals(0.51F, TailwindRenderSupport.scrollU(75, 0.5F), 1e-5F);
        assertEquals(0.0F, TailwindRenderSupport.scrollU(50, 0.0F), 1e-5F);
    }
}
