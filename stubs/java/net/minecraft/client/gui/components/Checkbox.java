// Stand-in for Minecraft's Checkbox: a box with a label that flips and reports its state when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractButton {
	private final Font font;
	private final OnValueChange onValueChange;
	private boolean selected;

	private Checkbox(Builder b) {
		super(b.x, b.y, 21 + b.font.width(b.message), 17, b.message);
		font = b.font;
		selected = b.selected;
		onValueChange = b.onValueChange;
	}

	public static Builder builder(Component message, Font font) { return new Builder(message, font); }

	@Override
	public void onPress() {
		selected = !selected;
		onValueChange.onValueChange(this, selected);
	}

	@Override
	protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Only the label is drawn; Minecraft also draws the box sprite, ticked when selected, to
		// the label's left.
		g.drawString(font, getMessage(), getX() + 21, getY() + 4, 0xFFE0E0E0, true);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, Component.literal((getMessage().getString() + (selected ? " (checked)" : " (unchecked)")).strip()));
	}

	public interface OnValueChange { void onValueChange(Checkbox checkbox, boolean value); }

	public static class Builder {
		private final Component message;
		private final Font font;
		private int x, y;
		private boolean selected;
		private OnValueChange onValueChange = (box, value) -> {};

		Builder(Component message, Font font) { this.message = message; this.font = font; }

		public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
		public Builder selected(boolean selected) { this.selected = selected; return this; }
		public Builder onValueChange(OnValueChange onValueChange) { this.onValueChange = onValueChange; return this; }
		public Checkbox build() { return new Checkbox(this); }
	}
}
