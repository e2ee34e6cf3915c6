// Stand-in for Minecraft's ResultSlot: a crafting result; taking it uses up one item from each filled grid cell.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
	private final CraftingContainer craftSlots;

	public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) { super(container, slot, x, y); this.craftSlots = craftSlots; }
	public boolean mayPlace(ItemStack stack) { return false; }

	/**
	 * Leaves no crafting remainders such as empty buckets, unlike Minecraft.
	 */
	public void onTake(Player player, ItemStack taken) {
		for (int i = 0; i < craftSlots.getContainerSize(); i++) {
			ItemStack input = craftSlots.getItem(i);
			if (!input.isEmpty()) craftSlots.setItem(i, input.getCount() > 1 ? input.copyWithCount(input.getCount() - 1) : ItemStack.EMPTY);
		}
	}
}
