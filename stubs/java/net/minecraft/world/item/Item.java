// Stand-in for Minecraft's Item: a kind of item with its stack size and default components.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
	final Map<DataComponentType<?>, Object> components;
	private final int maxStackSize;

	public Item(Properties properties) { components = Map.copyOf(properties.components); maxStackSize = properties.maxStackSize; }
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
	public ItemStack getDefaultInstance() { return new ItemStack(this); }
	public String getDescriptionId() { return (this instanceof BlockItem ? "block." : "item.") + BuiltInRegistries.ITEM.getKey(this).toLanguageKey(); }
	public int getDefaultMaxStackSize() { return maxStackSize; }
	/**
	 * Always true here, whatever the flags, unlike Minecraft, where an item that needs a feature
	 * flag is disabled until that flag is on.
	 */
	public boolean isEnabled(FeatureFlagSet flags) { return true; }
	public Item asItem() { return this; }
	public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new HashMap<>();
		private int maxStackSize = 64;

		public Properties stacksTo(int size) { maxStackSize = size; return this; }
		public Properties rarity(Rarity rarity) { components.put(DataComponents.RARITY, rarity); return this; }
		public Properties food(FoodProperties food) { components.put(DataComponents.FOOD, food); return this; }
	}
}
