// Stand-in for Minecraft's Options: the registered key mappings and the hide-GUI toggle (nothing is saved).
package net.minecraft.client;

public class Options {
	/**
	 * Empty, while the game lists every vanilla mapping.
	 */
	public KeyMapping[] keyMappings = new KeyMapping[0];
	public boolean hideGui;
}
