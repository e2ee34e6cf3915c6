// Stand-in for Minecraft's RegistryOps: a format that may look up registries; here it only wraps its base format.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public record RegistryOps<T>(DynamicOps<T> delegate) implements DynamicOps<T> {
	/**
	 * The lookup is ignored, unlike Minecraft's, which resolves registries through it.
	 */
	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) { return new RegistryOps<>(delegate); }
	public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }
}
