// Stand-in for Minecraft 1.21.1 (host): a wearable armour item.
package net.minecraft.world.item;

public class ArmorItem extends Item {
}
