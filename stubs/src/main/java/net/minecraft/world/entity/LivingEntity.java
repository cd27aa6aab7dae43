// Stand-in for Minecraft 1.21.1 (host): held items and active effects of a living entity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Set<Holder<MobEffect>> effects = new HashSet<>();

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.contains(effect);
    }

    /**
     * Always adds here; the game can refuse an effect the entity cannot take and returns whether
     * it did.
     */
    public void addEffect(MobEffectInstance instance) {
        effects.add(instance.getEffect());
    }
}
