// Stand-in for NeoForge's ContainerScreenEvent: drawing hooks of container screens, posted on the game bus.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.bus.api.Event;

public abstract class ContainerScreenEvent extends Event {
	private final AbstractContainerScreen<?> containerScreen;

	protected ContainerScreenEvent(AbstractContainerScreen<?> containerScreen) { this.containerScreen = containerScreen; }

	public AbstractContainerScreen<?> getContainerScreen() { return containerScreen; }

	public static abstract class Render extends ContainerScreenEvent {
		protected Render(AbstractContainerScreen<?> screen) { super(screen); }

		/** After the slots are drawn, with the pose at the container's corner; the mouse is in screen coordinates. */
		public static class Foreground extends Render {
			private final GuiGraphics guiGraphics;
			private final int mouseX, mouseY;

			public Foreground(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
				super(screen);
				this.guiGraphics = guiGraphics;
				this.mouseX = mouseX;
				this.mouseY = mouseY;
			}

			public GuiGraphics getGuiGraphics() { return guiGraphics; }
			public int getMouseX() { return mouseX; }
			public int getMouseY() { return mouseY; }
		}
	}
}
