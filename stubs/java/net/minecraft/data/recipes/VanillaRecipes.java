// Stand-in for Minecraft's vanilla recipe data: the recipes of the stand-in's content, every kind at least once.
package net.minecraft.data.recipes;

import static net.minecraft.world.item.Items.*;
import static net.minecraft.world.item.crafting.Ingredient.of;

import java.util.*;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.ItemLike;

public final class VanillaRecipes {
	/**
	 * Minecraft reads its recipes from data pack JSON files, while this stub builds them in code.
	 */
	public static List<RecipeHolder<?>> all() {
		TagKey<Item> planks = ItemTags.PLANKS, logs = ItemTags.LOGS;
		ItemStack ingot = new ItemStack(IRON_INGOT), steak = new ItemStack(COOKED_BEEF);
		// Here the campfire's middle cell takes logs and the blast furnace's bottom row takes
		// plain stone, where Minecraft's recipes use coal or charcoal and smooth stone.
		Object[] recipes = {
				"oak_planks", shapeless(OAK_PLANKS, 4, OAK_LOG), "birch_planks", shapeless(BIRCH_PLANKS, 4, BIRCH_LOG),
				"stick", shaped(STICK, 4, "#/#", '#', planks), "crafting_table", shaped(CRAFTING_TABLE, 1, "##/##", '#', planks),
				"wooden_pickaxe", shaped(WOODEN_PICKAXE, 1, "XXX/ # / # ", 'X', planks, '#', STICK),
				"iron_pickaxe", shaped(IRON_PICKAXE, 1, "XXX/ # / # ", 'X', IRON_INGOT, '#', STICK),
				"iron_sword", shaped(IRON_SWORD, 1, "X/X/#", 'X', IRON_INGOT, '#', STICK),
				"iron_chestplate", shaped(IRON_CHESTPLATE, 1, "X X/XXX/XXX", 'X', IRON_INGOT),
				"furnace", shaped(FURNACE, 1, "###/# #/###", '#', COBBLESTONE),
				"blast_furnace", shaped(BLAST_FURNACE, 1, "III/IXI/###", 'I', IRON_INGOT, 'X', FURNACE, '#', STONE),
				"smoker", shaped(SMOKER, 1, " # /#X#/ # ", '#', logs, 'X', FURNACE),
				"stonecutter", shaped(STONECUTTER, 1, " I /###", 'I', IRON_INGOT, '#', STONE),
				"smithing_table", shaped(SMITHING_TABLE, 1, "II/##/##", 'I', IRON_INGOT, '#', planks),
				"campfire", shaped(CAMPFIRE, 1, " S /SLS/LLL", 'S', STICK, 'L', logs),
				"stone_bricks", shaped(STONE_BRICKS, 4, "##/##", '#', STONE), "bread", shaped(BREAD, 1, "###", '#', WHEAT),
				"iron_ore", shaped(IRON_ORE, 1, "####", '#', STONE_BRICKS), // wider than 3×3, as modded grids allow
				"book", shapeless(BOOK, 1, PAPER, PAPER, PAPER, LEATHER), "red_wool", shapeless(RED_WOOL, 1, WHITE_WOOL, RED_DYE),
				"armor_dye", new ArmorDyeRecipe(),
				"iron_ingot_from_smelting_raw_iron", new SmeltingRecipe(of(RAW_IRON), ingot, 0.7F, 200),
				"iron_ingot_from_blasting_raw_iron", new BlastingRecipe(of(RAW_IRON), ingot, 0.7F, 100),
				"stone", new SmeltingRecipe(of(COBBLESTONE), new ItemStack(STONE), 0.1F, 200),
				"cooked_beef", new SmeltingRecipe(of(BEEF), steak, 0.35F, 200),
				"cooked_beef_from_smoking", new SmokingRecipe(of(BEEF), steak, 0.35F, 100),
				"cooked_beef_from_campfire_cooking", new CampfireCookingRecipe(of(BEEF), steak, 0.35F, 600),
				"stone_bricks_from_stonecutting", new StonecutterRecipe(of(STONE), new ItemStack(STONE_BRICKS)),
				"stone_slab_from_stonecutting", new StonecutterRecipe(of(STONE), new ItemStack(STONE_SLAB, 2)),
				"netherite_sword_smithing", new SmithingTransformRecipe(of(NETHERITE_UPGRADE_SMITHING_TEMPLATE), of(DIAMOND_SWORD),
						of(NETHERITE_INGOT), new ItemStack(NETHERITE_SWORD)),
				"coast_armor_trim_smithing_template_smithing_trim", new SmithingTrimRecipe(of(COAST_ARMOR_TRIM_SMITHING_TEMPLATE),
						of(ItemTags.TRIMMABLE_ARMOR), of(ItemTags.TRIM_MATERIALS))};
		List<RecipeHolder<?>> all = new ArrayList<>();
		for (int i = 0; i < recipes.length; i += 2) all.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace((String) recipes[i]), (Recipe<?>) recipes[i + 1]));
		return all;
	}

	/** Rows split by '/'; key alternates a character and an item or item tag; other characters are blank cells. */
	@SuppressWarnings("unchecked")
	private static ShapedRecipe shaped(Item result, int count, String pattern, Object... key) {
		String[] rows = pattern.split("/");
		int width = rows[0].length();
		NonNullList<Ingredient> cells = NonNullList.withSize(width * rows.length, Ingredient.EMPTY);
		for (int i = 0; i < cells.size(); i++) for (int k = 0; k < key.length; k += 2) if (key[k].equals(rows[i / width].charAt(i % width)))
			cells.set(i, key[k + 1] instanceof TagKey<?> tag ? of((TagKey<Item>) tag) : of((ItemLike) key[k + 1]));
		return new ShapedRecipe(width, rows.length, cells, new ItemStack(result, count));
	}

	private static ShapelessRecipe shapeless(Item result, int count, Item... inputs) {
		NonNullList<Ingredient> ingredients = NonNullList.create();
		for (Item input : inputs) ingredients.add(of(input));
		return new ShapelessRecipe(new ItemStack(result, count), ingredients);
	}
}
