// Stand-in for Minecraft's EditBox: a one-line text field with a cursor, hint, length limit and change responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int cursor, maxLength = 32;
	private Component hint;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setHint(Component hint) { this.hint = hint; }
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	public void setResponder(Consumer<String> responder) { this.responder = responder; }
	public String getValue() { return value; }
	public boolean isVisible() { return visible; }

	public void setValue(String text) {
		edit(text.length() > maxLength ? text.substring(0, maxLength) : text, Math.min(text.length(), maxLength));
	}

	private void edit(String text, int cursor) {
		value = text;
		this.cursor = cursor;
		if (responder != null) responder.accept(value);
	}

	@Override
	public boolean charTyped(char c, int modifiers) {
		if (!visible || !isFocused() || c < ' ' || c == 127 || c == '§') return false;
		if (value.length() < maxLength) edit(value.substring(0, cursor) + c + value.substring(cursor), cursor + 1);
		return true;
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		if (!visible || !isFocused()) return false;
		// There is no text selection, no word jumps and no Ctrl+A, C, V or X shortcuts here,
		// unlike Minecraft's EditBox.
		switch (key) {
			case GLFW.GLFW_KEY_BACKSPACE -> { if (cursor > 0) edit(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1); }
			case GLFW.GLFW_KEY_DELETE -> { if (cursor < value.length()) edit(value.substring(0, cursor) + value.substring(cursor + 1), cursor); }
			case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
			case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
			case GLFW.GLFW_KEY_HOME -> cursor = 0;
			case GLFW.GLFW_KEY_END -> cursor = value.length();
			default -> { return false; }
		}
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		boolean showHint = value.isEmpty() && !isFocused() && hint != null;
		// Text is drawn from its start and cut to the width, with no border or cursor; Minecraft
		// scrolls the text to keep the cursor in view.
		g.drawString(font, font.plainSubstrByWidth(showHint ? hint.getString() : value, width - 8), getX() + 4, getY() + (height - 8) / 2,
				showHint ? 0xFF707070 : 0xFFE0E0E0, true);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) { output.add(NarratedElementType.TITLE, Component.literal(value)); }
}
