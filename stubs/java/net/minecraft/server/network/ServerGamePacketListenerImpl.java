// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's connection to one player's client.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;

	public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

	/** Applies a cursor update (container -1) on the client; the twins share the menu, so it copies only if they differ. */
	public void send(Packet<?> packet) {
		if (packet instanceof ClientboundContainerSetSlotPacket slot && slot.getContainerId() == -1 && player.twin != null) {
			AbstractContainerMenu menu = player.twin.containerMenu;
			if (!ItemStack.matches(menu.getCarried(), slot.getItem())) menu.setCarried(slot.getItem().copy());
		}
	}
}
