// Stand-in for Minecraft's DataComponents: the item component kinds of the stand-in's content.
package net.minecraft.core.component;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;

public final class DataComponents {
	private static final Map<ResourceLocation, DataComponentType<?>> BY_ID = new HashMap<>();
	public static final DataComponentType<FoodProperties> FOOD = register("food", FoodProperties.class);
	public static final DataComponentType<Rarity> RARITY = register("rarity", Rarity.class);
	/**
	 * Minecraft's potion, dye and trim components carry their own record types, not the bare
	 * String and Integer used here.
	 */
	public static final DataComponentType<String> POTION_CONTENTS = register("potion_contents", String.class); // potion id
	public static final DataComponentType<Integer> DYED_COLOR = register("dyed_color", Integer.class); // RGB
	public static final DataComponentType<String> TRIM = register("trim", String.class); // "template id/material id"

	private static <T> DataComponentType<T> register(String name, Class<T> type) {
		DataComponentType<T> component = new DataComponentType<>(ResourceLocation.withDefaultNamespace(name), type);
		BY_ID.put(component.id(), component);
		return component;
	}

	public static DataComponentType<?> byId(ResourceLocation id) { return BY_ID.get(id); } // stand-in for the type registry
}
