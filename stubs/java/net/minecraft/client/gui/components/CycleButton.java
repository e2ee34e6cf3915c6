// Stand-in for Minecraft's CycleButton: shows "Name: value" and steps through its values on each press (back with Shift).
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
	private final Builder<T> builder;
	private final Component name;
	private final OnValueChange<T> onValueChange;
	private int index;

	private CycleButton(Builder<T> builder, int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
		super(x, y, width, height, Component.empty());
		this.builder = builder;
		this.name = name;
		this.onValueChange = onValueChange;
		index = Math.max(0, builder.values.indexOf(builder.initial));
		updateMessage();
	}

	public static <T> Builder<T> builder(Function<T, Component> toString) { return new Builder<>(toString); }

	private void updateMessage() { setMessage(name.copy().append(": ").append(builder.toString.apply(builder.values.get(index)))); }

	/**
	 * Scrolling the mouse wheel over this button does not cycle its value, unlike Minecraft's
	 * CycleButton.
	 */
	@Override
	public void onPress() {
		index = Math.floorMod(index + (Screen.hasShiftDown() ? -1 : 1), builder.values.size());
		updateMessage();
		onValueChange.onValueChange(this, builder.values.get(index));
	}

	public interface OnValueChange<T> { void onValueChange(CycleButton<T> button, T value); }

	public static class Builder<T> {
		private final Function<T, Component> toString;
		private List<T> values = List.of();
		private T initial;

		Builder(Function<T, Component> toString) { this.toString = toString; }

		@SafeVarargs
		public final Builder<T> withValues(T... values) { this.values = List.of(values); return this; }

		public Builder<T> withInitialValue(T initial) { this.initial = initial; return this; }

		public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
			return new CycleButton<>(this, x, y, width, height, name, onValueChange);
		}
	}
}
