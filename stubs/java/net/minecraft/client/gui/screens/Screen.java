// Stand-in for Minecraft's Screen: widgets, focus, default input handling, and NeoForge's init event.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width, height;
	protected final List<AbstractWidget> renderables = new ArrayList<>();
	private final List<AbstractWidget> children = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) { this.title = title; }

	public Component getTitle() { return title; }

	protected void init() {}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		font = minecraft.font;
		this.width = width;
		this.height = height;
		renderables.clear();
		children.clear();
		focused = null;
		init();
		// Only Init.Post is posted here; NeoForge's Screen also posts a cancellable Init.Pre
		// before init().
		NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addRenderableWidget, widget -> {
			renderables.remove(widget);
			children.remove(widget);
		}));
	}

	protected void rebuildWidgets() { init(minecraft, width, height); }

	public void resize(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	public List<AbstractWidget> children() { return children; }

	public AbstractWidget getFocused() { return focused; }

	public void setFocused(AbstractWidget widget) {
		if (focused != null && focused != widget) focused.setFocused(false);
		focused = widget;
		if (widget != null) widget.setFocused(true);
	}

	protected void setInitialFocus(AbstractWidget widget) { setFocused(widget); }

	/** The dimmed backdrop leaves nothing to print. */
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		renderBackground(g, mouseX, mouseY, partialTick);
		for (AbstractWidget widget : renderables) widget.render(g, mouseX, mouseY, partialTick);
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (AbstractWidget widget : children) {
			if (widget.mouseClicked(mouseX, mouseY, button)) {
				// The press may have rebuilt the widgets; a widget no longer present takes no focus.
				if (children.contains(widget)) setFocused(widget);
				return true;
			}
		}
		return false;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

	/**
	 * This always returns false, so widgets never get the wheel; Minecraft passes it to the child
	 * under the mouse.
	 */
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

	public boolean keyPressed(int key, int scanCode, int modifiers) {
		if (key == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		// Tab and the arrow keys never move focus here, unlike Minecraft's Screen, which uses them
		// to move between widgets.
		return focused != null && focused.keyPressed(key, scanCode, modifiers);
	}

	public boolean charTyped(char c, int modifiers) { return focused != null && focused.charTyped(c, modifiers); }

	public boolean shouldCloseOnEsc() { return true; }
	public void onClose() { minecraft.setScreen(null); }
	public void removed() {}
	public void tick() {}
	public boolean isPauseScreen() { return true; }

	public static boolean hasShiftDown() { return down(GLFW.GLFW_KEY_LEFT_SHIFT) || down(GLFW.GLFW_KEY_RIGHT_SHIFT); }
	public static boolean hasControlDown() { return down(GLFW.GLFW_KEY_LEFT_CONTROL) || down(GLFW.GLFW_KEY_RIGHT_CONTROL); }

	private static boolean down(int key) { return InputConstants.isKeyDown(Minecraft.getInstance().getWindow().getWindow(), key); }
}
