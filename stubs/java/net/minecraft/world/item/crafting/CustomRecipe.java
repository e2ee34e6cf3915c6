// Stand-in for Minecraft's CustomRecipe: a special crafting recipe whose result is computed from the grid.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {
	public boolean isSpecial() { return true; }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }
}
