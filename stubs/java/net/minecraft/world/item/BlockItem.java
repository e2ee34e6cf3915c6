// Stand-in for Minecraft's BlockItem: a placed block's item (a kind the search reads; no behaviour of its own).
package net.minecraft.world.item;

public class BlockItem extends Item {
	public BlockItem(Properties properties) { super(properties); }
}
