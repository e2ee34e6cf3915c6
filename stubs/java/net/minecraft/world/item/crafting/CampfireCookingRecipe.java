// Stand-in for Minecraft's CampfireCookingRecipe: cooking at a campfire.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
	public CampfireCookingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime) { super(RecipeType.CAMPFIRE_COOKING, ingredient, result, experience, cookingTime); }
}
