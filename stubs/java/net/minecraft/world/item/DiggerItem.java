// Stand-in for Minecraft's DiggerItem: a mining tool (a kind the search reads; no behaviour of its own).
package net.minecraft.world.item;

public class DiggerItem extends Item {
	public DiggerItem(Properties properties) { super(properties); }
}
