// Stand-in for Minecraft's Level: one side's world (client or server) with its recipes; it has no blocks.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {
	private final boolean clientSide;
	private final RecipeManager recipeManager;

	protected Level(boolean clientSide, RecipeManager recipeManager) { this.clientSide = clientSide; this.recipeManager = recipeManager; }
	public RecipeManager getRecipeManager() { return recipeManager; }
	/**
	 * Empty here; Minecraft returns the level's registries.
	 */
	public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
	public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of(); }
	public boolean isClientSide() { return clientSide; }
}
