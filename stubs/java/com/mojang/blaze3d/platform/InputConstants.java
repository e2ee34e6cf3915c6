// Stand-in for Minecraft's InputConstants: GLFW key and mouse codes as named keys, and the held-key query.
package com.mojang.blaze3d.platform;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class InputConstants {
	public static final int KEY_R = GLFW.GLFW_KEY_R;
	public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

	public static boolean isKeyDown(long window, int key) {
		return Minecraft.getInstance().heldKeys.contains(key);
	}

	public enum Type {
		KEYSYM, MOUSE;

		public Key getOrCreate(int value) { return new Key(this, value); }
	}

	public record Key(Type type, int value) {
		public Type getType() { return type; }
		public int getValue() { return value; }

		public String getName() {
			if (type == Type.MOUSE) return "key.mouse." + switch (value) { case 0 -> "left"; case 1 -> "right"; case 2 -> "middle"; default -> value + 1; };
			if (value >= 'A' && value <= 'Z' || value >= '0' && value <= '9') return "key.keyboard." + Character.toLowerCase((char) value);
			if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F12) return "key.keyboard.f" + (value - GLFW.GLFW_KEY_F1 + 1);
			return "key.keyboard." + switch (value) {
				case -1 -> "unknown"; case 32 -> "space"; case 256 -> "escape"; case 257 -> "enter"; case 258 -> "tab";
				case 259 -> "backspace"; case 261 -> "delete"; case 262 -> "right"; case 263 -> "left"; case 264 -> "down";
				case 265 -> "up"; case 268 -> "home"; case 269 -> "end"; case 340 -> "left.shift"; case 341 -> "left.control";
				case 342 -> "left.alt"; case 344 -> "right.shift"; case 345 -> "right.control"; case 346 -> "right.alt";
				default -> String.valueOf(value);
			};
		}

		/** "key.keyboard.left.shift" reads "Left Shift". */
		public Component getDisplayName() {
			if (value == -1) return Component.literal("Not bound");
			String last = getName().substring(getName().indexOf('.', 4) + 1);
			return Component.literal(Arrays.stream(last.split("\\."))
					.map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")));
		}
	}
}
