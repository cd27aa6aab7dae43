// Stand-in for Minecraft 1.21.1 (host): a baked model part; no geometry here.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
