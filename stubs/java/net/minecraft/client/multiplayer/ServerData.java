// Stand-in for Minecraft's ServerData: the multiplayer server being played on.
package net.minecraft.client.multiplayer;

public class ServerData {
	public String ip;

	/**
	 * Unlike Minecraft's ServerData, the name is not kept.
	 */
	public ServerData(String name, String ip) { this.ip = ip; }
}
