// Stand-in for Minecraft 1.21.1 (host): a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
}
