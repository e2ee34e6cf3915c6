// Stand-in for Minecraft's InventoryMenu: the player's own menu: 2×2 crafting grid, armour, inventory and offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;

public class InventoryMenu extends AbstractContainerMenu {
	private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
	private final ResultContainer resultSlots = new ResultContainer();
	private final Player owner;

	/** Slots: result 0, grid 1-4, armour 5-8 (head first), inventory 9-35, hotbar 36-44, offhand 45. */
	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(0);
		this.owner = owner;
		addSlot(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
		for (int i = 0; i < 4; i++) addSlot(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
		// Plain slots take any item, unlike Minecraft's armour slots, which take only matching
		// armour.
		for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
		addInventorySlots(inventory);
		addSlot(new Slot(inventory, 40, 77, 62));
	}

	public void slotsChanged(Container container) { CraftingMenu.slotChangedCraftingGrid(owner.level(), craftSlots, resultSlots); }

	public void removed(Player player) {
		super.removed(player);
		clearContainer(player, craftSlots);
	}
}
