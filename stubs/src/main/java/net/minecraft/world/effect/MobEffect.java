// Stand-in for Minecraft 1.21.1 (host): an effect type; its id lives in BuiltInRegistries.MOB_EFFECT.
package net.minecraft.world.effect;

public class MobEffect {
}
