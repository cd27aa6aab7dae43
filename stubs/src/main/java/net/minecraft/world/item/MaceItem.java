// Stand-in for Minecraft 1.21.1 (host): the mace, whose smash needs a fall under way.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class MaceItem extends Item {
    public static boolean canSmashAttack(LivingEntity entity) {
        return entity.fallDistance > 1.5F;
    }
}
