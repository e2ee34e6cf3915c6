// Stand-in for Minecraft's RegistryAccess: a world's registries; the built-in ones are all there is.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess EMPTY = new RegistryAccess() {};
}
