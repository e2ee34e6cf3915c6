// Stand-in for Minecraft's Minecraft: the client singleton; routes input to screens and key mappings, and renders a frame as text lines.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
	private static Minecraft instance;
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public final Font font = new Font();
	public final Options options = new Options();
	public final MouseHandler mouseHandler = new MouseHandler();
	public final File gameDirectory;
	// Stand-in: set by Main.
	public IntegratedServer singleplayerServer;
	public ServerData currentServer;
	/** Stand-in: NeoForge GUI layers under {@link #screen}, nearest first. */
	public final Deque<Screen> guiLayers = new ArrayDeque<>();
	/** Stand-in: keys held down, read by InputConstants.isKeyDown. */
	public final Set<Integer> heldKeys = new HashSet<>();
	private final Window window;

	public Minecraft(File gameDirectory, int width, int height) {
		this.gameDirectory = gameDirectory;
		window = new Window(width, height);
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }
	public Window getWindow() { return window; }
	public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
	public ServerData getCurrentServer() { return currentServer; }

	public void setScreen(Screen next) {
		if (screen != null) close(screen);
		while (!guiLayers.isEmpty()) close(guiLayers.pop());
		screen = next;
		if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	/** Stand-in: what happens to a screen that goes away (also for popped layers). */
	public static void close(Screen screen) {
		screen.removed();
		NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
	}

	/**
	 * Alt is never reported, unlike the game, which passes GLFW's full modifier bits.
	 */
	private int modifiers() { return (Screen.hasShiftDown() ? GLFW.GLFW_MOD_SHIFT : 0) | (Screen.hasControlDown() ? GLFW.GLFW_MOD_CONTROL : 0); }

	public void keyPress(int key) {
		heldKeys.add(key);
		Screen s = screen;
		if (s != null) {
			// No KeyPressed.Post follows even when the screen ignores the key, unlike NeoForge.
			if (!NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(s, key, 0, modifiers())).isCanceled()) s.keyPressed(key, 0, modifiers());
		} else if (key == GLFW.GLFW_KEY_F1) options.hideGui = !options.hideGui;
		else KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
	}

	public void keyRelease(int key) { heldKeys.remove(key); }

	public void charTyped(char c) {
		Screen s = screen;
		if (s != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(s, c, modifiers())).isCanceled()) s.charTyped(c, modifiers());
	}

	public void mouseMove(double x, double y) { mouseHandler.x = x; mouseHandler.y = y; }

	public void mouseClick(double x, double y, int button) {
		mouseMove(x, y);
		Screen s = screen;
		if (s == null) KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(button));
		else if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(s, x, y, button)).isCanceled()) s.mouseClicked(x, y, button);
		// The release goes to whatever screen the press left open.
		if (screen != null) screen.mouseReleased(x, y, button);
	}

	public void mouseScroll(double x, double y, double amount) {
		mouseMove(x, y);
		// No ScreenEvent.MouseScrolled.Pre is posted, so listeners cannot cancel a scroll, unlike
		// NeoForge.
		if (screen != null) screen.mouseScrolled(x, y, 0, amount);
	}

	/** The game draws frames continuously, so a tick ends with one (unprinted) frame: screens see fresh render state. */
	public void tick() {
		if (screen != null) screen.tick();
		// Only Post is sent, while NeoForge also posts ClientTickEvent.Pre before the tick.
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		frame();
	}

	/** Stand-in: renders one frame and lists what was drawn, then the top screen's visible widgets. */
	public String show() {
		GuiGraphics g = frame();
		if (!g.fills.isEmpty()) g.drawn.add("fills " + String.join(" ", g.fills));
		if (screen != null) for (AbstractWidget w : screen.children()) if (w.visible) {
			String[] title = {""};
			w.updateNarration((type, text) -> { if (type == NarratedElementType.TITLE) title[0] = text.getString(); });
			g.drawn.add("widget " + w.getClass().getSimpleName() + " \"" + title[0] + "\" [" + w.getX() + "," + w.getY() + " "
					+ w.getWidth() + "x" + w.getHeight() + "] " + (w.active ? "active" : "inactive") + (w.isFocused() ? " focused" : ""));
		}
		return String.join("\n", g.drawn);
	}

	/** The HUD, then each screen layer bottom-up with its render events and the hovered widget's tooltip. */
	private GuiGraphics frame() {
		GuiGraphics g = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
		if (level != null) {
			g.drawn.add("hud");
			NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
		}
		List<Screen> stack = new ArrayList<>();
		guiLayers.descendingIterator().forEachRemaining(stack::add);
		if (screen != null) stack.add(screen);
		for (Screen s : stack) {
			// Only the top layer sees the mouse.
			int x = s == screen ? (int) mouseHandler.x : -1, y = s == screen ? (int) mouseHandler.y : -1;
			g.drawn.add("screen " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"");
			s.render(g, x, y, 0);
			AbstractWidget hovered = null;
			for (AbstractWidget w : s.children())
				if (w.visible && w.getTooltip() != null && x >= w.getX() && y >= w.getY() && x < w.getX() + w.getWidth() && y < w.getY() + w.getHeight()) hovered = w;
			if (hovered != null) g.renderTooltip(font, hovered.getTooltip().toCharSequence(this), x, y);
			NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(s, g, x, y));
		}
		return g;
	}

	public void disconnect() {
		setScreen(null);
		if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		level = null;
		player = null;
	}
}
