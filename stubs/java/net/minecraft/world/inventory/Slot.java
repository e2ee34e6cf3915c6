// Stand-in for Minecraft's Slot: one container slot, placed in a menu at GUI coordinates.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
	public final Container container;
	public final int x, y;
	public int index; // position in the menu's slot list
	private final int slot;

	public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; this.x = x; this.y = y; }
	public int getContainerSlot() { return slot; }
	public ItemStack getItem() { return container.getItem(slot); }
	public boolean hasItem() { return !getItem().isEmpty(); }

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setChanged() { container.setChanged(); }
	public boolean isActive() { return true; }
	public boolean isFake() { return false; }
	public boolean mayPlace(ItemStack stack) { return true; }
	public int getMaxStackSize() { return 99; }
	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
}
