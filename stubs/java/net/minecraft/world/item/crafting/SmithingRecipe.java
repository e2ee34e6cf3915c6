// Stand-in for Minecraft's SmithingRecipe: a smithing table recipe of template, base and addition.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
	default RecipeType<?> getType() { return RecipeType.SMITHING; }
	default boolean canCraftInDimensions(int width, int height) { return width >= 3 && height >= 1; }
	default boolean matches(SmithingRecipeInput in, Level level) { return isTemplateIngredient(in.template()) && isBaseIngredient(in.base()) && isAdditionIngredient(in.addition()); }
	boolean isTemplateIngredient(ItemStack stack);
	boolean isBaseIngredient(ItemStack stack);
	boolean isAdditionIngredient(ItemStack stack);
}
