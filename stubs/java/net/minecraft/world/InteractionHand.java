// Stand-in for Minecraft's InteractionHand: which hand is used; only the main hand is modelled.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND
}
