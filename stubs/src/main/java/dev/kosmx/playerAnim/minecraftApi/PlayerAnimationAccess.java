// Stand-in for playerAnimator (host): the animation event and each player's animation slots.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.impl.event.Event;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    /** Fired once for each player when its animation stack is made. */
    public static final Event<AnimationRegister> REGISTER_ANIMATION_EVENT = new Event<>(listeners -> (player, stack) -> {
        for (AnimationRegister listener : listeners) listener.registerAnimation(player, stack);
    });
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, key -> new PlayerAssociatedAnimationData());
    }

    @FunctionalInterface
    public interface AnimationRegister {
        void registerAnimation(AbstractClientPlayer player, AnimationStack animationStack);
    }

    /** Animations that mods keep for one player, by id. */
    public static final class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> animations = new HashMap<>();

        public IAnimation get(ResourceLocation id) {
            return animations.get(id);
        }

        public void set(ResourceLocation id, IAnimation animation) {
            animations.put(id, animation);
        }
    }
}
