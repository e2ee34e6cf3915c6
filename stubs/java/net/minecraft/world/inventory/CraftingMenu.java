// Stand-in for Minecraft's CraftingMenu: a crafting table's menu: 3×3 grid, result, inventory and hotbar.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;

public class CraftingMenu extends AbstractContainerMenu {
	private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
	private final ResultContainer resultSlots = new ResultContainer();
	private final Player player;

	/** Slots: result 0, grid 1-9, inventory 10-36, hotbar 37-45. */
	public CraftingMenu(int containerId, Inventory inventory) {
		super(containerId);
		player = inventory.player;
		addSlot(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35));
		for (int i = 0; i < 9; i++) addSlot(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
		addInventorySlots(inventory);
	}

	public void slotsChanged(Container container) { slotChangedCraftingGrid(player.level(), craftSlots, resultSlots); }

	public void removed(Player player) {
		super.removed(player);
		clearContainer(player, craftSlots);
	}

	/** Shows the first matching crafting recipe's result, or nothing. */
	static void slotChangedCraftingGrid(Level level, CraftingContainer grid, ResultContainer result) {
		// Recomputes on every grid change on either side, with no client-side skip or
		// recipe-unlock check, unlike the game.
		CraftingInput input = grid.asCraftInput();
		result.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
				.map(holder -> holder.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY));
	}
}
