// Stand-in for Minecraft's CraftingScreen: the crafting table menu (3×3 grid) with a recipe book button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> implements RecipeUpdateListener {
	private final RecipeBookComponent recipeBook = new RecipeBookComponent();

	public CraftingScreen(CraftingMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		titleLabelX = 29;
	}

	@Override
	protected void init() {
		super.init();
		// Only the toggle button is added; Minecraft also adds the recipe book widget itself.
		addRecipeBookButton(recipeBook, 5, -49);
	}

	@Override
	public RecipeBookComponent getRecipeBookComponent() { return recipeBook; }
}
