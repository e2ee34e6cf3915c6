// Stand-in for Minecraft's BlastingRecipe: cooking at a blast furnace.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class BlastingRecipe extends AbstractCookingRecipe {
	public BlastingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime) { super(RecipeType.BLASTING, ingredient, result, experience, cookingTime); }
}
