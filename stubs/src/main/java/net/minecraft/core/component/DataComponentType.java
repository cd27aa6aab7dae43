// Stand-in for Minecraft 1.21.1 (host): the type of a value an item stack can hold.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
