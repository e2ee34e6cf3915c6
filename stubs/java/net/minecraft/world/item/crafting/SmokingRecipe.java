// Stand-in for Minecraft's SmokingRecipe: cooking at a smoker.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
	public SmokingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime) { super(RecipeType.SMOKING, ingredient, result, experience, cookingTime); }
}
