// Stand-in for Minecraft's ArmorItem: a piece of armour (a kind the search reads; no behaviour of its own).
package net.minecraft.world.item;

public class ArmorItem extends Item {
	public ArmorItem(Properties properties) { super(properties); }
}
