// Stand-in for Minecraft's InventoryScreen: the player's inventory menu (2×2 grid) with a recipe book button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> implements RecipeUpdateListener {
	private final RecipeBookComponent recipeBook = new RecipeBookComponent();

	public InventoryScreen(Player player) {
		super(player.inventoryMenu, player.getInventory(), Component.translatable("container.crafting"));
		titleLabelX = 97;
		titleLabelY = 8;
	}

	@Override
	protected void init() {
		// Creative players stay on this screen; Minecraft's init sends them to the creative
		// inventory instead.
		super.init();
		addRecipeBookButton(recipeBook, 104, -22);
	}

	@Override
	public RecipeBookComponent getRecipeBookComponent() { return recipeBook; }
}
