// Stand-in for Minecraft 1.21.1 (host): the server side's player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
}
