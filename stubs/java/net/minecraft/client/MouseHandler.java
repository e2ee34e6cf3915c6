// Stand-in for Minecraft's MouseHandler: the cursor position, in GUI pixels (GUI scale 1).
package net.minecraft.client;

public class MouseHandler {
	double x, y;

	public double xpos() { return x; }
	public double ypos() { return y; }
}
