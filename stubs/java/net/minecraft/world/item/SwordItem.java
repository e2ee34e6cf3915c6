// Stand-in for Minecraft's SwordItem: a sword (a kind the search reads; no behaviour of its own).
package net.minecraft.world.item;

public class SwordItem extends Item {
	public SwordItem(Properties properties) { super(properties); }
}
