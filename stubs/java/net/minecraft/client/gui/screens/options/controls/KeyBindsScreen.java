// Stand-in for Minecraft's KeyBindsScreen: lists Options.keyMappings by category; click a key's button, then press a key to bind it (Escape cancels).
package net.minecraft.client.gui.screens.options.controls;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class KeyBindsScreen extends Screen {
	private final Screen lastScreen;
	private final Options options;
	private final List<Label> labels = new ArrayList<>();
	private KeyMapping selected;

	private record Label(Component text, int x, int y) {}

	public KeyBindsScreen(Screen lastScreen, Options options) {
		super(Component.translatable("controls.keybinds.title"));
		this.lastScreen = lastScreen;
		this.options = options;
	}

	@Override
	protected void init() {
		labels.clear();
		labels.add(new Label(title, (width - font.width(title)) / 2, 8));
		int y = 24;
		String category = null;
		// All mappings sit on one page with no scrolling; Minecraft uses a scrolling list with
		// reset buttons.
		for (KeyMapping mapping : Arrays.stream(options.keyMappings).sorted(Comparator.comparing(KeyMapping::getCategory)).toList()) {
			if (!mapping.getCategory().equals(category)) {
				category = mapping.getCategory();
				Component header = Component.translatable(category);
				labels.add(new Label(header, (width - font.width(header)) / 2, y + 6));
				y += 20;
			}
			labels.add(new Label(Component.translatable(mapping.getName()), width / 2 - 150, y + 6));
			String bound = mapping.getTranslatedKeyMessage().getString();
			addRenderableWidget(Button.builder(Component.literal(mapping == selected ? "> " + bound + " <" : bound), b -> {
				selected = mapping;
				rebuildWidgets();
			}).bounds(width / 2 + 20, y, 75, 20).build());
			y += 24;
		}
		addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose()).bounds(width / 2 - 100, height - 27, 200, 20).build());
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.render(g, mouseX, mouseY, partialTick);
		for (Label label : labels) g.drawString(font, label.text(), label.x(), label.y(), 0xFFFFFFFF, true);
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		if (selected == null) return super.keyPressed(key, scanCode, modifiers);
		// Escape keeps the old key, whereas Minecraft unbinds it; nothing is saved either, unlike
		// Options.setKey in the game.
		if (key != GLFW.GLFW_KEY_ESCAPE) selected.setKey(InputConstants.Type.KEYSYM.getOrCreate(key));
		selected = null;
		rebuildWidgets();
		return true;
	}

	@Override
	public void onClose() { minecraft.setScreen(lastScreen); }
}
