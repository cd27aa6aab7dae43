// Stand-in for Minecraft 1.21.1 (host): one layer drawn over an entity.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M> {
}
