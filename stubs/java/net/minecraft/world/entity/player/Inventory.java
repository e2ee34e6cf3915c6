// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), armour 36-39 and the offhand 40.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY), armor = NonNullList.withSize(4, ItemStack.EMPTY),
			offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	public int selected; // hotbar slot
	public final Player player;

	public Inventory(Player player) { this.player = player; }
	public int getContainerSize() { return 41; }
	public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : slot < 40 ? armor.get(slot - 36) : offhand.get(0); }

	public void setItem(int slot, ItemStack stack) {
		if (slot < 36) items.set(slot, stack);
		else if (slot < 40) armor.set(slot - 36, stack);
		else offhand.set(0, stack);
	}

	public ItemStack getSelected() { return items.get(selected); }

	/** Tops up matching stacks (the selected slot first), then fills empty slots; shrinks the argument. True if any went in. */
	public boolean add(ItemStack stack) {
		int before = stack.getCount();
		// Never tops up the offhand, unlike Minecraft, which tries it right after the selected
		// slot.
		for (int pass = 0; pass < 2; pass++) for (int i = pass - 1; i < 36 && !stack.isEmpty(); i++) {
			int slot = i < 0 ? selected : i;
			ItemStack held = items.get(slot);
			if (pass == 0 ? held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack) : !held.isEmpty()) continue;
			int moved = Math.max(0, Math.min(stack.getCount(), stack.getMaxStackSize() - held.getCount()));
			if (held.isEmpty()) items.set(slot, stack.split(moved));
			else {
				held.grow(moved);
				stack.shrink(moved);
			}
		}
		return stack.getCount() < before;
	}

	public boolean contains(ItemStack stack) {
		return Stream.of(items, armor, offhand).flatMap(List::stream).anyMatch(held -> !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack));
	}

	public void setChanged() {} // both sides read these same lists: nothing to sync
}
