// Stand-in for Minecraft's RecipeManager: the loaded recipes by id, with lookups by type and input.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
	private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

	public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
		byId.clear();
		recipes.forEach(holder -> byId.put(holder.id(), holder));
	}

	public Collection<RecipeHolder<?>> getRecipes() { return Collections.unmodifiableCollection(byId.values()); }
	public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
		return byId.values().stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
	}

	/**
	 * Searches even when every input slot is empty, unlike Minecraft, which returns no recipe for
	 * an empty input.
	 */
	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		return getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
	}
}
