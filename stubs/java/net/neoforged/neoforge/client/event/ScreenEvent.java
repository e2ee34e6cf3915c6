// Stand-in for NeoForge's ScreenEvent: events about open screens, posted on the game bus.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) { this.screen = screen; }

	public Screen getScreen() { return screen; }

	/**
	 * NeoForge also has an Init.Pre phase; this stub has only Post.
	 */
	public static abstract class Init extends ScreenEvent {
		protected Init(Screen screen) { super(screen); }

		/** After the screen's own init: widgets may be added or removed. */
		public static class Post extends Init {
			private final List<AbstractWidget> listeners;
			private final Consumer<AbstractWidget> add, remove;

			public Post(Screen screen, List<AbstractWidget> listeners, Consumer<AbstractWidget> add, Consumer<AbstractWidget> remove) {
				super(screen);
				this.listeners = listeners;
				this.add = add;
				this.remove = remove;
			}

			public List<AbstractWidget> getListenersList() { return Collections.unmodifiableList(listeners); }
			public void addListener(AbstractWidget listener) { add.accept(listener); }
			public void removeListener(AbstractWidget listener) { remove.accept(listener); }
		}
	}

	/**
	 * Unlike NeoForge's render events, these carry no partial tick, and only the Post phase is
	 * here.
	 */
	public static abstract class Render extends ScreenEvent {
		protected Render(Screen screen) { super(screen); }

		public static class Post extends Render {
			private final GuiGraphics guiGraphics;
			private final int mouseX, mouseY;

			public Post(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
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

	/**
	 * Only Pre is stubbed here, though NeoForge also posts a Post phase after the screen handles
	 * the key.
	 */
	public static abstract class KeyPressed extends ScreenEvent {
		protected KeyPressed(Screen screen) { super(screen); }

		/** Cancelling keeps the key from the screen. */
		public static class Pre extends KeyPressed implements ICancellableEvent {
			private final int keyCode, scanCode, modifiers;

			public Pre(Screen screen, int keyCode, int scanCode, int modifiers) {
				super(screen);
				this.keyCode = keyCode;
				this.scanCode = scanCode;
				this.modifiers = modifiers;
			}

			public int getKeyCode() { return keyCode; }
			public int getScanCode() { return scanCode; }
			public int getModifiers() { return modifiers; }
		}
	}

	public static abstract class MouseButtonPressed extends ScreenEvent {
		protected MouseButtonPressed(Screen screen) { super(screen); }

		/** Cancelling keeps the click from the screen. */
		public static class Pre extends MouseButtonPressed implements ICancellableEvent {
			private final double mouseX, mouseY;
			private final int button;

			public Pre(Screen screen, double mouseX, double mouseY, int button) {
				super(screen);
				this.mouseX = mouseX;
				this.mouseY = mouseY;
				this.button = button;
			}

			public double getMouseX() { return mouseX; }
			public double getMouseY() { return mouseY; }
			public int getButton() { return button; }
		}
	}

	public static abstract class CharacterTyped extends ScreenEvent {
		protected CharacterTyped(Screen screen) { super(screen); }

		/** Cancelling keeps the character from the screen. */
		public static class Pre extends CharacterTyped implements ICancellableEvent {
			private final char codePoint;
			private final int modifiers;

			public Pre(Screen screen, char codePoint, int modifiers) {
				super(screen);
				this.codePoint = codePoint;
				this.modifiers = modifiers;
			}

			public char getCodePoint() { return codePoint; }
			public int getModifiers() { return modifiers; }
		}
	}

	/** A screen went away (closed, replaced or popped). */
	public static class Closing extends ScreenEvent {
		public Closing(Screen screen) { super(screen); }
	}
}
