// Stand-in for Minecraft 1.21.1 (host): a registered value as the registry hands it out.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    record Reference<T>(T value) implements Holder<T> {
    }
}
