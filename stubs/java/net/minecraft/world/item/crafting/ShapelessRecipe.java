// Stand-in for Minecraft's ShapelessRecipe: ingredients in any cells, each taken by its own stack.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(ItemStack result, NonNullList<Ingredient> getIngredients) implements CraftingRecipe {
	public boolean matches(CraftingInput in, Level level) {
		List<ItemStack> given = in.items().stream().filter(s -> !s.isEmpty()).toList();
		return given.size() == getIngredients.size() && assign(given, 0, new boolean[given.size()]);
	}

	/** Backtracking: ingredient i and the later ones each get a distinct unused stack. */
	private boolean assign(List<ItemStack> given, int i, boolean[] used) {
		if (i == given.size()) return true;
		for (int j = 0; j < given.size(); j++) {
			if (used[j] || !getIngredients.get(i).test(given.get(j))) continue;
			used[j] = true;
			if (assign(given, i + 1, used)) return true;
			used[j] = false;
		}
		return false;
	}

	public ItemStack assemble(CraftingInput in, HolderLookup.Provider registries) { return result.copy(); }
	public boolean canCraftInDimensions(int width, int height) { return width * height >= getIngredients.size(); }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}
