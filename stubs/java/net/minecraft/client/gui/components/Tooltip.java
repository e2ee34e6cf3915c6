// Stand-in for Minecraft's Tooltip: a widget's hover text, wrapped at 170 px when shown.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Tooltip {
	private final Component message;

	private Tooltip(Component message) { this.message = message; }

	public static Tooltip create(Component message) { return new Tooltip(message); }

	public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) { return minecraft.font.split(message, 170); }
}
