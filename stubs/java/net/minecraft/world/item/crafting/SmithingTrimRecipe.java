// Stand-in for Minecraft's SmithingTrimRecipe: puts the template's trim, in the addition's material, on the armour.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public record SmithingTrimRecipe(Ingredient template, Ingredient base, Ingredient addition) implements SmithingRecipe {
	public ItemStack assemble(SmithingRecipeInput in, HolderLookup.Provider registries) {
		// Never empty here, unlike Minecraft, which gives empty when the armour already has that
		// trim.
		ItemStack trimmed = in.base().copyWithCount(1);
		trimmed.set(DataComponents.TRIM, in.template().getItem() + "/" + in.addition().getItem());
		return trimmed;
	}

	public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; } // depends on the armour put in
	public boolean isTemplateIngredient(ItemStack stack) { return template.test(stack); }
	public boolean isBaseIngredient(ItemStack stack) { return base.test(stack); }
	public boolean isAdditionIngredient(ItemStack stack) { return addition.test(stack); }
}
