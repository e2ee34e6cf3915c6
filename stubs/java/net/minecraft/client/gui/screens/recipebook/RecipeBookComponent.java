// Stand-in for Minecraft's RecipeBookComponent: only the open/closed state (an open book pushes the container right) and the toggle button's sprites.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.ResourceLocation;

public class RecipeBookComponent {
	public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
			ResourceLocation.withDefaultNamespace("recipe_book/button"), ResourceLocation.withDefaultNamespace("recipe_book/button"),
			ResourceLocation.withDefaultNamespace("recipe_book/button_highlighted"), ResourceLocation.withDefaultNamespace("recipe_book/button_highlighted"));
	private boolean visible;

	public boolean isVisible() { return visible; }
	public void toggleVisibility() { visible = !visible; }

	/**
	 * Unlike Minecraft, it shifts even below 379 wide.
	 */
	public int updateScreenPosition(int width, int imageWidth) { return (width - imageWidth) / 2 + (visible ? 77 : 0); }
}
