// Stand-in for Minecraft's SmithingRecipeInput: a smithing table's template, base and addition.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SmithingRecipeInput(ItemStack template, ItemStack base, ItemStack addition) implements RecipeInput {
	/**
	 * Indexes past 2 give the addition here; Minecraft throws.
	 */
	public ItemStack getItem(int index) { return index == 0 ? template : index == 1 ? base : addition; }
	public int size() { return 3; }
}
