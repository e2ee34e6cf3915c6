// Stand-in for Minecraft's AbstractWidget: a rectangle with a message, visibility, activity, focus and a tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private int x, y;
	protected int width, height;
	private Component message;
	private boolean focused;
	private Tooltip tooltip;
	public boolean active = true, visible = true;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	/**
	 * This only draws; Minecraft's render also tracks the hovered state and shows the tooltip,
	 * which this stub never displays.
	 */
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		if (visible) renderWidget(g, mouseX, mouseY, partialTick);
	}

	protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick);

	protected abstract void updateWidgetNarration(NarrationElementOutput output);

	public final void updateNarration(NarrationElementOutput output) { updateWidgetNarration(output); }

	/** Only a left click on a visible, active widget counts. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
		// No click sound plays here, unlike Minecraft, which plays it just before onClick.
		onClick(mouseX, mouseY);
		return true;
	}

	public void onClick(double mouseX, double mouseY) {}
	public boolean keyPressed(int key, int scanCode, int modifiers) { return false; }
	public boolean charTyped(char c, int modifiers) { return false; }

	public boolean isMouseOver(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public void setX(int x) { this.x = x; }
	public void setWidth(int width) { this.width = width; }

	public void setPosition(int x, int y) { this.x = x; this.y = y; }

	public Component getMessage() { return message; }
	public void setMessage(Component message) { this.message = message; }
	public boolean isFocused() { return focused; }
	public void setFocused(boolean focused) { this.focused = focused; }
	public Tooltip getTooltip() { return tooltip; }
	public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
}
