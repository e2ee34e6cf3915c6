// Stand-in for Minecraft's Ingredient: accepts stacks of listed items or of an item tag.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient EMPTY = new Ingredient(List.of(), null); // accepts only an empty cell
	private final List<Item> items;
	private final TagKey<Item> tag; // members read when asked

	private Ingredient(List<Item> items, TagKey<Item> tag) { this.items = items; this.tag = tag; }
	public static Ingredient of(ItemLike... items) { return new Ingredient(Stream.of(items).map(ItemLike::asItem).toList(), null); }
	public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }
	public boolean isEmpty() { return tag == null && items.isEmpty(); }
	private List<Item> members() { return tag == null ? items : BuiltInRegistries.ITEM.getTagOrEmpty(tag); }
	public ItemStack[] getItems() { return members().stream().map(ItemStack::new).toArray(ItemStack[]::new); }
	public boolean test(ItemStack stack) { return isEmpty() ? stack.isEmpty() : !stack.isEmpty() && members().contains(stack.getItem()); }
}
