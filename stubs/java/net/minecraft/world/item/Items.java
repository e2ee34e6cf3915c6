// Stand-in for Minecraft's Items: the small vanilla content set, registered (with its tags) on first use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.food.FoodProperties;

public class Items {
	/**
	 * POTION is a plain Item here, unlike Minecraft's PotionItem, so using it has no drinking
	 * behaviour.
	 */
	public static final Item AIR = block("air"), OAK_LOG = block("oak_log"), BIRCH_LOG = block("birch_log"), OAK_PLANKS = block("oak_planks"),
			BIRCH_PLANKS = block("birch_planks"), COBBLESTONE = block("cobblestone"), STONE = block("stone"), STONE_BRICKS = block("stone_bricks"),
			STONE_SLAB = block("stone_slab"), IRON_ORE = block("iron_ore"), WHITE_WOOL = block("white_wool"), RED_WOOL = block("red_wool"),
			CRAFTING_TABLE = block("crafting_table"), FURNACE = block("furnace"), BLAST_FURNACE = block("blast_furnace"), SMOKER = block("smoker"),
			CAMPFIRE = block("campfire"), STONECUTTER = block("stonecutter"), SMITHING_TABLE = block("smithing_table"),
			STICK = item("stick"), BOOK = item("book"), PAPER = item("paper"), LEATHER = item("leather"), RAW_IRON = item("raw_iron"),
			IRON_INGOT = item("iron_ingot"), DIAMOND = item("diamond"), NETHERITE_INGOT = item("netherite_ingot"), WHEAT = item("wheat"),
			RED_DYE = item("red_dye"), POTION = register("potion", new Item(p(1))),
			NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item(p(64).rarity(Rarity.UNCOMMON))),
			COAST_ARMOR_TRIM_SMITHING_TEMPLATE = register("coast_armor_trim_smithing_template", new Item(p(64).rarity(Rarity.UNCOMMON))),
			BEEF = food("beef", 3, 1.8F), COOKED_BEEF = food("cooked_beef", 8, 12.8F), BREAD = food("bread", 5, 6F),
			WOODEN_PICKAXE = register("wooden_pickaxe", new DiggerItem(p(1))), IRON_PICKAXE = register("iron_pickaxe", new DiggerItem(p(1))),
			IRON_SWORD = register("iron_sword", new SwordItem(p(1))), DIAMOND_SWORD = register("diamond_sword", new SwordItem(p(1))),
			NETHERITE_SWORD = register("netherite_sword", new SwordItem(p(1))),
			LEATHER_CHESTPLATE = register("leather_chestplate", new ArmorItem(p(1))), IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(p(1)));

	static {
		// Binds tags as soon as this class loads, unlike Minecraft, where item tags are filled
		// from data packs when those load.
		Registry<Item> items = BuiltInRegistries.ITEM;
		items.bind(ItemTags.PLANKS, OAK_PLANKS, BIRCH_PLANKS);
		items.bind(ItemTags.LOGS, OAK_LOG, BIRCH_LOG);
		items.bind(ItemTags.TRIMMABLE_ARMOR, LEATHER_CHESTPLATE, IRON_CHESTPLATE);
		items.bind(ItemTags.TRIM_MATERIALS, IRON_INGOT, DIAMOND, NETHERITE_INGOT);
		items.bind(ItemTags.DYEABLE, LEATHER_CHESTPLATE);
	}

	private static Item.Properties p(int stackSize) { return new Item.Properties().stacksTo(stackSize); }
	private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }
	private static Item block(String name) { return register(name, new BlockItem(p(64))); }
	private static Item item(String name) { return register(name, new Item(p(64))); }
	private static Item food(String name, int nutrition, float saturation) { return register(name, new Item(p(64).food(new FoodProperties(nutrition, saturation)))); }
}
