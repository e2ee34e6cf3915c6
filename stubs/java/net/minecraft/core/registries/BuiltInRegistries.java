// Stand-in for Minecraft's BuiltInRegistries: the item, recipe type and creative tab registries.
package net.minecraft.core.registries;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeType;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>(ResourceLocation.withDefaultNamespace("air"));
	public static final Registry<RecipeType<?>> RECIPE_TYPE = new Registry<>(null);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(null);

	// Touching the vanilla classes registers their entries before any mod's (a value is still null here if
	// its class is what started this).
	static { Objects.hash(Items.AIR, RecipeType.CRAFTING, CreativeModeTabs.SEARCH); }
}
