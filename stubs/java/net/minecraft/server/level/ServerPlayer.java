// Stand-in for Minecraft's ServerPlayer: the server's side of the player, with its connection.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

	public ServerPlayer(ServerLevel level, UUID uuid, String name) { super(level, uuid, name, null); }
}
