// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs and their contents, built once with the mods' additions.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public class CreativeModeTabs {
	private static final Map<ResourceKey<CreativeModeTab>, String> VANILLA = new LinkedHashMap<>(); // tab -> its vanilla item ids
	public static final ResourceKey<CreativeModeTab>
			BUILDING_BLOCKS = tab("building_blocks", "buildingBlocks", "oak_log oak_planks birch_log birch_planks stone cobblestone stone_bricks stone_slab"),
			COLORED_BLOCKS = tab("colored_blocks", "coloredBlocks", "white_wool red_wool"),
			NATURAL_BLOCKS = tab("natural_blocks", "natural", "iron_ore"),
			FUNCTIONAL_BLOCKS = tab("functional_blocks", "functional", "crafting_table stonecutter smithing_table furnace smoker blast_furnace campfire"),
			TOOLS_AND_UTILITIES = tab("tools_and_utilities", "tools", "wooden_pickaxe iron_pickaxe"),
			COMBAT = tab("combat", "combat", "iron_sword diamond_sword netherite_sword leather_chestplate iron_chestplate"),
			FOOD_AND_DRINKS = tab("food_and_drinks", "foodAndDrink", "bread beef cooked_beef"), // + the potions
			INGREDIENTS = tab("ingredients", "ingredients", "stick paper book leather wheat red_dye raw_iron iron_ingot diamond netherite_ingot "
					+ "netherite_upgrade_smithing_template coast_armor_trim_smithing_template"),
			SEARCH = tab("search", "search", "");
	private static boolean built;

	private static ResourceKey<CreativeModeTab> tab(String id, String langKey, String items) {
		ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(id));
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key.location(), new CreativeModeTab(Component.translatable("itemGroup." + langKey)));
		VANILLA.put(key, items);
		return key;
	}

	/** Builds every tab once, posting the event for mods; the search tab gets each distinct stack. Returns whether it built. */
	public static boolean tryRebuildTabContents(FeatureFlagSet flags, boolean hasPermissions, HolderLookup.Provider registries) {
		// Builds only on the first call and ignores the flags, permissions and registries passed
		// in, unlike Minecraft, which rebuilds whenever any of them differs from the last build.
		if (built) return false;
		built = true;
		List<ItemStack> search = new ArrayList<>();
		VANILLA.forEach((key, items) -> {
			if (key == SEARCH) return;
			CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(key.location());
			BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
			for (String id : items.split(" ")) event.accept(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(id)));
			if (key == FOOD_AND_DRINKS) for (String potion : List.of("water", "swiftness")) {
				ItemStack stack = new ItemStack(Items.POTION);
				stack.set(DataComponents.POTION_CONTENTS, "minecraft:" + potion);
				event.accept(stack);
			}
			ModLoader.postEvent(event);
			tab.displayItems = List.copyOf(event.getEntries());
			for (ItemStack stack : tab.displayItems) if (search.stream().noneMatch(s -> ItemStack.isSameItemSameComponents(s, stack))) search.add(stack);
		});
		searchTab().displayItems = List.copyOf(search);
		return true;
	}

	public static CreativeModeTab searchTab() { return BuiltInRegistries.CREATIVE_MODE_TAB.get(SEARCH.location()); }
	public static List<CreativeModeTab> allTabs() { return BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList(); }
}
