// Stand-in for Minecraft's KeyMapping: a named, rebindable key that counts presses made while no screen is open.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class KeyMapping {
	private static final List<KeyMapping> ALL = new ArrayList<>();
	private final String name, category;
	private InputConstants.Key key;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.category = category;
		key = type.getOrCreate(keyCode);
		ALL.add(this);
	}

	public KeyMapping(String name, int keyCode, String category) {
		this(name, InputConstants.Type.KEYSYM, keyCode, category);
	}

	public static void click(InputConstants.Key pressed) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(pressed)) mapping.clickCount++;
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	/**
	 * The scancode is ignored; the real class compares it for scancode keys, a type this stub
	 * lacks.
	 */
	public boolean matches(int keysym, int scancode) {
		return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
	}

	public boolean isUnbound() { return key.equals(InputConstants.UNKNOWN); }
	public InputConstants.Key getKey() { return key; }
	public void setKey(InputConstants.Key key) { this.key = key; }
	public String getName() { return name; }
	public String getCategory() { return category; }
	public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
}
