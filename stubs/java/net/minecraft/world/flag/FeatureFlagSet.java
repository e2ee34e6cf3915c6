// Stand-in for Minecraft's FeatureFlagSet: experimental features; the stand-in has none, so everything is enabled.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	private static final FeatureFlagSet ALL = new FeatureFlagSet();

	private FeatureFlagSet() {}
	public static FeatureFlagSet of() { return ALL; }
}
