// Stand-in for Minecraft's ShapedRecipe: a pattern of ingredients (row by row, EMPTY for a blank), matched as drawn or mirrored.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(int getWidth, int getHeight, NonNullList<Ingredient> getIngredients, ItemStack result) implements CraftingRecipe {
	public boolean matches(CraftingInput in, Level level) { return in.width() == getWidth && in.height() == getHeight && (fits(in, false) || fits(in, true)); }

	private boolean fits(CraftingInput in, boolean mirrored) {
		for (int i = 0, x = 0; i < in.size(); i++, x = i % getWidth) if (!getIngredients.get(i - x + (mirrored ? getWidth - 1 - x : x)).test(in.getItem(i))) return false;
		return true;
	}

	public ItemStack assemble(CraftingInput in, HolderLookup.Provider registries) { return result.copy(); }
	public boolean canCraftInDimensions(int width, int height) { return width >= getWidth && height >= getHeight; }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}
