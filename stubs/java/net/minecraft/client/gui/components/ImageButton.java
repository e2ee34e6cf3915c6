// Stand-in for Minecraft's ImageButton: a button drawn as a sprite, without a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ImageButton extends Button {
	private final WidgetSprites sprites;

	public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, Button.OnPress onPress) {
		super(x, y, width, height, Component.empty(), onPress);
		this.sprites = sprites;
	}

	@Override
	protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Only focus, not hover as in Minecraft, picks the highlighted sprite.
		g.blitSprite(sprites.get(active, isFocused()), getX(), getY(), width, height);
	}
}
