// Stand-in for Minecraft's ArmorDyeRecipe: one dyeable armour piece plus red dye colours it red.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class ArmorDyeRecipe extends CustomRecipe {
	public boolean matches(CraftingInput in, Level level) { return !assemble(in, level.registryAccess()).isEmpty(); }
	public boolean canCraftInDimensions(int width, int height) { return width * height >= 2; }

	/**
	 * Accepts only red dye and sets one fixed colour, unlike Minecraft, which takes any dyes and
	 * mixes their colours.
	 */
	public ItemStack assemble(CraftingInput in, HolderLookup.Provider registries) {
		ItemStack armour = ItemStack.EMPTY;
		boolean dyed = false;
		for (ItemStack stack : in.items()) {
			if (stack.is(ItemTags.DYEABLE) && armour.isEmpty()) armour = stack.copyWithCount(1);
			else if (stack.is(Items.RED_DYE)) dyed = true;
			else if (!stack.isEmpty()) return ItemStack.EMPTY;
		}
		if (armour.isEmpty() || !dyed) return ItemStack.EMPTY;
		armour.set(DataComponents.DYED_COLOR, 0xB02E26); // red dye's colour
		return armour;
	}
}
