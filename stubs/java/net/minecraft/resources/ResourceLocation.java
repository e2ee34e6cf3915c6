// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {
	public static final StreamCodec<RegistryFriendlyByteBuf, ResourceLocation> STREAM_CODEC = StreamCodec.of((b, id) -> b.writeUtf(id.toString()), b -> parse(b.readUtf()));

	public ResourceLocation {
		// Rejects a bad id with IllegalArgumentException, where the game throws
		// ResourceLocationException.
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Invalid id " + namespace + ":" + path);
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
	public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }

	public static ResourceLocation parse(String id) {
		int colon = id.indexOf(':');
		// A leading colon throws here; the game reads such an id in the minecraft namespace.
		return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() { return namespace; }
	public String getPath() { return path; }
	public String toLanguageKey() { return namespace + "." + path.replace('/', '.'); }
	public String toString() { return namespace + ":" + path; }
	public int compareTo(ResourceLocation other) { return toString().compareTo(other.toString()); }
}
