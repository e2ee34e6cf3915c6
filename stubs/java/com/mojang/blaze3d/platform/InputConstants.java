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

	/**
	 * This stub ignores the window handle and answers from Minecraft.heldKeys, where the real
	 * class asks GLFW for the key's state.
	 */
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
				case GLFW.GLFW_KEY_UNKNOWN -> "unknown"; case GLFW.GLFW_KEY_SPACE -> "space";
				case GLFW.GLFW_KEY_ESCAPE -> "escape"; case GLFW.GLFW_KEY_ENTER -> "enter"; case GLFW.GLFW_KEY_TAB -> "tab";
				case GLFW.GLFW_KEY_BACKSPACE -> "backspace"; case GLFW.GLFW_KEY_DELETE -> "delete";
				case GLFW.GLFW_KEY_RIGHT -> "right"; case GLFW.GLFW_KEY_LEFT -> "left"; case GLFW.GLFW_KEY_DOWN -> "down";
				case GLFW.GLFW_KEY_UP -> "up"; case GLFW.GLFW_KEY_HOME -> "home"; case GLFW.GLFW_KEY_END -> "end";
				case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift"; case GLFW.GLFW_KEY_LEFT_CONTROL -> "left.control";
				case GLFW.GLFW_KEY_LEFT_ALT -> "left.alt"; case GLFW.GLFW_KEY_RIGHT_SHIFT -> "right.shift";
				case GLFW.GLFW_KEY_RIGHT_CONTROL -> "right.control"; case GLFW.GLFW_KEY_RIGHT_ALT -> "right.alt";
				default -> String.valueOf(value);
			};
		}

		/** "key.keyboard.left.shift" reads "Left Shift". */
		public Component getDisplayName() {
			// Names here are built from getName's last parts, not looked up in the game's
			// translations.
			if (value == GLFW.GLFW_KEY_UNKNOWN) return Component.literal("Not bound");
			String last = getName().substring(getName().indexOf('.', 4) + 1);
			return Component.literal(Arrays.stream(last.split("\\."))
					.map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")));
		}
	}
}
