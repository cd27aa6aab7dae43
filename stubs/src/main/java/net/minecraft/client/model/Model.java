// Stand-in for Minecraft 1.21.1 (host): a renderable model; no rendering here.
package net.minecraft.client.model;

public abstract class Model {
}
