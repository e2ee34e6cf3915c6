// Stand-in for Minecraft's ResultContainer: the one-slot container behind a crafting result slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
	private ItemStack item = ItemStack.EMPTY;

	public int getContainerSize() { return 1; }
	public ItemStack getItem(int slot) { return item; }
	public void setItem(int slot, ItemStack stack) { item = stack; }
	public void setChanged() {}
}
