// Stand-in for Minecraft's PoseStack: a stack of 2D translations (depth is ignored), enough to place GUI drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
	private final Deque<float[]> poses = new ArrayDeque<>();

	public PoseStack() { poses.push(new float[2]); }

	public void pushPose() { poses.push(poses.peek().clone()); }
	public void popPose() { poses.pop(); }

	public void translate(float x, float y, float z) {
		poses.peek()[0] += x;
		poses.peek()[1] += y;
	}

	/** Stand-in: the current offset, x then y. */
	public float[] offset() { return poses.peek(); }
}
