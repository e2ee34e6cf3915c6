// Stand-in for Minecraft's DataComponentType: a kind of item component, held as plain data and written as JSON.
package net.minecraft.core.component;

import com.google.gson.*;
import net.minecraft.resources.ResourceLocation;

public record DataComponentType<T>(ResourceLocation id, Class<T> type) {
	private static final Gson GSON = new Gson();

	public JsonElement toJson(Object value) { return GSON.toJsonTree(value); }
	public T fromJson(JsonElement json) { return GSON.fromJson(json, type); }
	public String toString() { return id.toString(); }
}
