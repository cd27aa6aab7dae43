// Stand-in for Minecraft 1.21.1 (host): a player; the game's combat is not rebuilt.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    public void attack(Entity target) {
    }
}
