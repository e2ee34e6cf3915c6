// Stand-in for Minecraft's Language: en_us translations from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, String> entries = new HashMap<>();
	private final Set<String> loaded = new HashSet<>();

	public static Language getInstance() { return INSTANCE; }
	public String getOrDefault(String key) { return getOrDefault(key, key); }

	/**
	 * Files load lazily on lookup here, and only en_us; Minecraft loads every namespace's files
	 * for the selected language when resources reload.
	 */
	public String getOrDefault(String key, String fallback) {
		// Namespaces of items registered since the last lookup bring their own files.
		Stream.concat(Stream.of("minecraft", "recipe_tree"), BuiltInRegistries.ITEM.keySet().stream().map(ResourceLocation::getNamespace))
				.filter(loaded::add).forEach(this::load);
		return entries.getOrDefault(key, fallback);
	}

	private void load(String namespace) {
		try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
					.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
