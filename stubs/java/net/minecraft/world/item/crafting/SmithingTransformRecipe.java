// Stand-in for Minecraft's SmithingTransformRecipe: upgrades the base into another item, keeping its changed components.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public record SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) implements SmithingRecipe {
	/**
	 * Ignores the result stack's own components, unlike Minecraft, which applies them over the
	 * copied base.
	 */
	public ItemStack assemble(SmithingRecipeInput in, HolderLookup.Provider registries) { return in.base().transmuteCopy(result.getItem(), result.getCount()); }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
	public boolean isTemplateIngredient(ItemStack stack) { return template.test(stack); }
	public boolean isBaseIngredient(ItemStack stack) { return base.test(stack); }
	public boolean isAdditionIngredient(ItemStack stack) { return addition.test(stack); }
}
