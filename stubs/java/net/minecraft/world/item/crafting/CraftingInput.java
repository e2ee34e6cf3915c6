// Stand-in for Minecraft's CraftingInput: a crafting grid's stacks, trimmed to the rows and columns in use.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
	/** Trims empty edge rows and columns, so a pattern matches wherever it sits in the grid. */
	public static CraftingInput of(int width, int height, List<ItemStack> items) {
		int left = width, right = -1, top = height, bottom = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) continue;
			left = Math.min(left, i % width);
			right = Math.max(right, i % width);
			top = Math.min(top, i / width);
			bottom = Math.max(bottom, i / width);
		}
		List<ItemStack> cells = new ArrayList<>();
		for (int y = top; y <= bottom; y++) cells.addAll(items.subList(left + y * width, right + 1 + y * width));
		return right < 0 ? new CraftingInput(0, 0, cells) : new CraftingInput(right - left + 1, bottom - top + 1, cells);
	}

	public ItemStack getItem(int index) { return items.get(index); }
	public int size() { return items.size(); }
}
