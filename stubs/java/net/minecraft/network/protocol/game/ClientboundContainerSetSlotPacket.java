// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: a slot's new stack (container id -1: the cursor's).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int getContainerId, int getStateId, int getSlot, ItemStack getItem) implements Packet<Object> {
	public ClientboundContainerSetSlotPacket { getItem = getItem.copy(); }
}
