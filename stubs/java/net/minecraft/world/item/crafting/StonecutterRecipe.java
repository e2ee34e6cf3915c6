// Stand-in for Minecraft's StonecutterRecipe: one input cut into a result at the stonecutter.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's class, which extends SingleItemRecipe, this stub is a record with no recipe
 * group.
 */
public record StonecutterRecipe(Ingredient ingredient, ItemStack result) implements Recipe<SingleRecipeInput> {
	public boolean matches(SingleRecipeInput in, Level level) { return ingredient.test(in.item()); }
	public ItemStack assemble(SingleRecipeInput in, HolderLookup.Provider registries) { return result.copy(); }
	public boolean canCraftInDimensions(int width, int height) { return true; }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
	public NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY, ingredient); }
	public RecipeType<?> getType() { return RecipeType.STONECUTTING; }
}
