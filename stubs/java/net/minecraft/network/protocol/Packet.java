// Stand-in for Minecraft's Packet: a vanilla network message.
package net.minecraft.network.protocol;

public interface Packet<T> {}
