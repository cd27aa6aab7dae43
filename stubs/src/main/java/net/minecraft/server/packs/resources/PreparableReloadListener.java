// Stand-in for Minecraft 1.21.1 (host): anything run on a resource reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
