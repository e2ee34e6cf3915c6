// Stand-in for Minecraft's AbstractContainerMenu: slots plus the stack on the cursor, with the left/right click rules.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;
	private ItemStack carried = ItemStack.EMPTY;
	private int stateId;

	protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

	protected void addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
	}

	/** The 27 main inventory slots, then the hotbar, below a 176-wide container. */
	protected void addInventorySlots(Inventory inventory) {
		for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, (i + 9) % 36, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
	}

	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }
	public void broadcastChanges() {} // client and server share this menu: nothing to send
	public int incrementStateId() { return stateId = stateId + 1 & 32767; }
	public void slotsChanged(Container container) {}

	/** On closing, the cursor stack goes back to the inventory. */
	public void removed(Player player) {
		giveBack(player, carried);
		carried = ItemStack.EMPTY;
	}

	protected static void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.getItem(i);
			container.setItem(i, ItemStack.EMPTY);
			giveBack(player, stack);
		}
	}

	private static void giveBack(Player player, ItemStack stack) {
		player.getInventory().add(stack);
		if (!stack.isEmpty()) player.drop(stack, false);
	}

	/** Only PICKUP is modelled: left takes, places, merges or swaps whole stacks; right takes half or places one. */
	public void clicked(int slotId, int button, ClickType type, Player player) {
		if (type != ClickType.PICKUP) return;
		boolean all = button == 0;
		if (slotId == -999 && !carried.isEmpty()) player.drop(carried.split(all ? carried.getCount() : 1), true); // thrown out of the window
		if (slotId < 0 || slotId >= slots.size()) return;
		Slot slot = slots.get(slotId);
		ItemStack item = slot.getItem();
		if (slot instanceof ResultSlot result) {
			if (item.isEmpty() || !carried.isEmpty() && (!ItemStack.isSameItemSameComponents(carried, item)
					|| carried.getCount() + item.getCount() > carried.getMaxStackSize())) return;
			if (carried.isEmpty()) carried = item.copy();
			else carried.grow(item.getCount());
			result.onTake(player, item);
		} else if (item.isEmpty()) {
			if (slot.mayPlace(carried)) slot.set(carried.split(Math.min(all ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
		} else if (carried.isEmpty()) {
			carried = item.split(all ? item.getCount() : (item.getCount() + 1) / 2);
			slot.set(item.isEmpty() ? ItemStack.EMPTY : item);
		} else if (ItemStack.isSameItemSameComponents(carried, item)) {
			if (!slot.mayPlace(carried)) return;
			int moved = Math.max(0, Math.min(all ? carried.getCount() : 1, slot.getMaxStackSize(item) - item.getCount()));
			item.grow(moved);
			carried.shrink(moved);
			slot.set(item);
		} else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
			slot.set(carried);
			carried = item;
		}
		if (carried.isEmpty()) carried = ItemStack.EMPTY;
	}
}
