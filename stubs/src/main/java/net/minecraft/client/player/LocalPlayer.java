// Stand-in for Minecraft 1.21.1 (host): the client's own player.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
}
