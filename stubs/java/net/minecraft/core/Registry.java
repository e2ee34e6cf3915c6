// Stand-in for Minecraft's Registry: ids to values in registration order, plus tags bound in code.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
	private final Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();
	private final ResourceLocation defaultKey; // what unknown ids and values map to (air for items), or null

	public Registry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

	public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
		registry.keys.put(value, id);
		return value;
	}

	public ResourceLocation getKey(T value) { return keys.getOrDefault(value, defaultKey); }
	public T get(ResourceLocation id) { return byId.getOrDefault(id, byId.get(defaultKey)); }
	public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
	public Stream<T> stream() { return byId.values().stream(); }
	public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
	/**
	 * Tags are bound only by calls in code in this stub, while Minecraft fills them from tag data
	 * when data is loaded.
	 */
	@SafeVarargs public final void bind(TagKey<T> tag, T... values) { tags.computeIfAbsent(tag, t -> new ArrayList<>()).addAll(List.of(values)); }
	public List<T> getTagOrEmpty(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }
	public Stream<TagKey<T>> getTagNames() { return tags.keySet().stream(); }
}
