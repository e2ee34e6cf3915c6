// Stand-in for Minecraft's ItemStack: an item, a count and its components as plain data.
package net.minecraft.world.item;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	/** {"id":"minecraft:potion","count":2,"components":{"minecraft:potion_contents":"minecraft:swiftness"}}: only changed components are written. */
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			try {
				return read(ops.convertTo(JsonOps.INSTANCE, input));
			} catch (RuntimeException e) {
				return DataResult.error(() -> "Not an item stack: " + input + " (" + e.getMessage() + ")");
			}
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			return stack.isEmpty() ? DataResult.error(() -> "Empty stack") : DataResult.success(JsonOps.INSTANCE.convertTo(ops, stack.toJson()));
		}
	};
	/** The stack's JSON text, "" for an empty stack. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((b, s) -> b.writeUtf(s.isEmpty() ? "" : s.toJson().toString()),
			b -> Optional.of(b.readUtf()).filter(json -> !json.isEmpty()).map(json -> read(JsonParser.parseString(json)).result().orElseThrow()).orElse(EMPTY));
	public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC = ByteBufCodecs.collection(ArrayList::new, OPTIONAL_STREAM_CODEC);

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new HashMap<>(item.asItem().components)); }
	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) { this.item = item; this.count = count; this.components = components; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { count += amount; }
	public void shrink(int amount) { count -= amount; }
	public boolean isEmpty() { return item == Items.AIR || count <= 0; }
	public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }

	public ItemStack copyWithCount(int count) {
		ItemStack copy = copy();
		if (!isEmpty()) copy.count = count;
		return copy;
	}

	public ItemStack split(int amount) {
		ItemStack part = copyWithCount(Math.min(amount, getCount()));
		shrink(part.getCount());
		return part;
	}

	public ItemStack transmuteCopy(ItemLike other, int count) { // keeps changed components (smithing upgrades)
		ItemStack result = new ItemStack(other, count);
		result.components.putAll(patch());
		return result;
	}

	public boolean is(Item other) { return getItem() == other; }
	public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.getTagOrEmpty(tag).contains(getItem()); }
	public Stream<TagKey<Item>> getTags() { return BuiltInRegistries.ITEM.getTagNames().filter(this::is); }
	/**
	 * Reads only the item's default, unlike Minecraft, where a max stack size component on the
	 * stack overrides it.
	 */
	public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
	public boolean isItemEnabled(FeatureFlagSet flags) { return getItem().isEnabled(flags); }

	/**
	 * Ignores any custom name component, unlike Minecraft, where a custom name on the stack takes
	 * precedence over the item's own name.
	 */
	public Component getHoverName() {
		String potion = get(DataComponents.POTION_CONTENTS); // named after the contents: item.minecraft.potion.effect.swiftness
		return Component.translatable(getItem().getDescriptionId() + (potion == null ? "" : ".effect." + ResourceLocation.parse(potion).getPath()));
	}

	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
	@SuppressWarnings("unchecked") public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
	@SuppressWarnings("unchecked") public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && (a.isEmpty() || a.components.equals(b.components)); }
	public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
	public static int hashItemAndComponents(ItemStack s) { return s == null ? 0 : 31 * s.getItem().hashCode() + (s.isEmpty() ? 0 : s.components.hashCode()); }
	public String toString() { return getCount() + " " + getItem(); }

	private Map<DataComponentType<?>, Object> patch() {
		Map<DataComponentType<?>, Object> patch = new HashMap<>(components);
		// Keeps only added or changed values, so a default component removed from the stack leaves
		// no trace, unlike Minecraft, whose component patch also records removals.
		patch.entrySet().removeIf(e -> e.getValue().equals(item.components.get(e.getKey())));
		return patch;
	}

	private JsonObject toJson() {
		JsonObject json = new JsonObject(), changed = new JsonObject();
		json.addProperty("id", item.toString());
		json.addProperty("count", count);
		patch().forEach((type, value) -> changed.add(type.toString(), type.toJson(value)));
		if (!changed.isEmpty()) json.add("components", changed);
		return json;
	}

	private static DataResult<ItemStack> read(JsonElement json) {
		JsonObject object = json.getAsJsonObject();
		Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(object.get("id").getAsString())).orElse(Items.AIR);
		ItemStack stack = new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
		if (stack.isEmpty() || stack.count > 99) return DataResult.error(() -> "Unknown item or bad count: " + json);
		if (object.has("components")) for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("components").entrySet()) {
			DataComponentType<?> type = DataComponents.byId(ResourceLocation.parse(entry.getKey()));
			if (type == null) return DataResult.error(() -> "Unknown component " + entry.getKey());
			stack.components.put(type, type.fromJson(entry.getValue()));
		}
		return DataResult.success(stack);
	}
}
