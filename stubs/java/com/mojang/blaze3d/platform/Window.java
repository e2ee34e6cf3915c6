// Stand-in for Minecraft's Window: a fixed-size window at GUI scale 1.
package com.mojang.blaze3d.platform;

public class Window {
	private final int width, height;

	public Window(int width, int height) { this.width = width; this.height = height; }

	/**
	 * A constant, not a GLFW handle as in the game.
	 */
	public long getWindow() { return 1L; }
	public int getScreenWidth() { return width; }
	public int getScreenHeight() { return height; }
	public int getGuiScaledWidth() { return width; }
	public int getGuiScaledHeight() { return height; }
}
