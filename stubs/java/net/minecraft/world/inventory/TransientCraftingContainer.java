// Stand-in for Minecraft's TransientCraftingContainer: a menu's crafting grid; each change makes the menu recompute the result.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
	private final AbstractContainerMenu menu;
	private final int width, height;
	private final NonNullList<ItemStack> items;

	public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
		this.menu = menu;
		this.width = width;
		this.height = height;
		items = NonNullList.withSize(width * height, ItemStack.EMPTY);
	}

	public int getContainerSize() { return items.size(); }
	public ItemStack getItem(int slot) { return items.get(slot); }

	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		menu.slotsChanged(this);
	}

	/**
	 * Minecraft's setChanged here does nothing; there, only setItem notifies the menu.
	 */
	public void setChanged() { menu.slotsChanged(this); } // also after a stack in the grid changed in place
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public List<ItemStack> getItems() { return items; }
}
