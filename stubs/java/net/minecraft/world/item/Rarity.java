// Stand-in for Minecraft's Rarity: how rare an item is (colours its name in the real game).
package net.minecraft.world.item;

public enum Rarity {
	/**
	 * Lacks COMMON and RARE, which Minecraft has.
	 */
	UNCOMMON, EPIC
}
