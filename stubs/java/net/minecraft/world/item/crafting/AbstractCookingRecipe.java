// Stand-in for Minecraft's AbstractCookingRecipe: one input cooked into a result at a furnace-like station.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
	private final RecipeType<?> type;
	private final Ingredient ingredient;
	private final ItemStack result;
	private final float experience;
	private final int cookingTime; // ticks, 20 a second

	protected AbstractCookingRecipe(RecipeType<?> type, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
		this.type = type;
		this.ingredient = ingredient;
		this.result = result;
		this.experience = experience;
		this.cookingTime = cookingTime;
	}

	public boolean matches(SingleRecipeInput in, Level level) { return ingredient.test(in.item()); }
	public ItemStack assemble(SingleRecipeInput in, HolderLookup.Provider registries) { return result.copy(); }
	public boolean canCraftInDimensions(int width, int height) { return true; }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
	public NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY, ingredient); }
	public RecipeType<?> getType() { return type; }
	public int getCookingTime() { return cookingTime; }
	public float getExperience() { return experience; }
}
