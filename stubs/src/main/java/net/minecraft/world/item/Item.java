// Stand-in for Minecraft 1.21.1 (host): an item type; its id lives in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

public class Item {
}
