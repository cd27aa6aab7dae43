/*
 * Hooks player animation creation to add a modifier to the Iron's Spells spell animation layer. On
 * every transform query, the modifier checks whether the player is crouching in Epic Fight mode
 * and looks up a per-part delta. When a delta exists, it shifts the incoming value by minus that
 * delta before the layer's own transform and adds it back afterwards.
 */
package dev.fritz.issepicfightarmorcompat;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import io.redspace.ironsspellbooks.api.spells.SpellAnimations;

import net.minecraft.client.player.AbstractClientPlayer;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Offsets the crouch pose under Iron's Spells casting animations while the player sneaks
 * in Epic Fight mode.
 *
 * <p>The delta table is applied only to the spell animation layer, only while sneaking and
 * only while Epic Fight mode is active.
 */
public final class SneakCastingPoseFix {
    /**
     * Makes repeated register calls no-ops, so the event listener is added once.
     */
    private static boolean registered;

    /**
     * Position deltas cover all six named parts; rotation deltas cover only the torso and arms.
     */
    private static final Vec3f TORSO_POSITION_DELTA = new Vec3f(0.0f, 3.2f, 0.0f);
    private static final Vec3f HEAD_POSITION_DELTA = new Vec3f(0.0f, 4.2f, 0.0f);
    private static final Vec3f ARM_POSITION_DELTA = new Vec3f(0.0f, 3.2f, 0.0f);
    private static final Vec3f LEG_POSITION_DELTA = new Vec3f(0.0f, 0.2f, 3.9f);
    private static final Vec3f TORSO_ROTATION_DELTA = new Vec3f(0.5f, 0.0f, 0.0f);
    private static final Vec3f ARM_ROTATION_DELTA = new Vec3f(0.4f, 0.0f, 0.0f);

    private SneakCastingPoseFix() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.register(SneakCastingPoseFix::attach);
    }

    private static void attach(AbstractClientPlayer player, AnimationStack animationStack) {
        // If no spell layer is stored for the player yet, or it is not a ModifierLayer, no
        // modifier is attached for this animation stack.
        IAnimation current = PlayerAnimationAccess.getPlayerAssociatedData(player)
                .get(SpellAnimations.ANIMATION_RESOURCE);
        if (current instanceof ModifierLayer<?> layer) {
            layer.addModifierBefore(new CrouchBaseModifier(player));
        }
    }

    /**
     * Returns null for any part or transform type without an entry, such as head or leg rotation,
     * or any type other than position and rotation. A null leaves that value unadjusted.
     */
    private static Vec3f crouchDelta(String modelName, TransformType type) {
        if (type == TransformType.POSITION) {
            return switch (modelName) {
                case "torso" -> TORSO_POSITION_DELTA;
                case "head" -> HEAD_POSITION_DELTA;
                case "rightArm", "leftArm" -> ARM_POSITION_DELTA;
                case "rightLeg", "leftLeg" -> LEG_POSITION_DELTA;
                default -> null;
            };
        }
        if (type == TransformType.ROTATION) {
            return switch (modelName) {
                case "torso" -> TORSO_ROTATION_DELTA;
                case "rightArm", "leftArm" -> ARM_ROTATION_DELTA;
                default -> null;
            };
        }
        return null;
    }

    private static final class CrouchBaseModifier extends AbstractModifier {
        private final AbstractClientPlayer player;

        private CrouchBaseModifier(AbstractClientPlayer player) {
            this.player = player;
        }

        @Override
        public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
            PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
            // Checked on every call, so starting or stopping sneaking or leaving Epic Fight mode
            // takes effect without re-attaching the modifier.
            if (!player.isCrouching() || patch == null || !patch.isEpicFightMode()) {
                return super.get3DTransform(modelName, type, tickDelta, value0);
            }
            Vec3f delta = crouchDelta(modelName, type);
            if (delta == null) {
                return super.get3DTransform(modelName, type, tickDelta, value0);
            }
            // Example for the torso position: an incoming y of 0 is passed down as -3.2 and the
            // result has 3.2 added. If the layer returns its input unchanged, the part ends at 0
            // again.
            return super.get3DTransform(modelName, type, tickDelta, value0.subtract(delta)).add(delta);
        }
    }
}
