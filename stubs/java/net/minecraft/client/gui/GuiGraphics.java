// Stand-in for Minecraft's GuiGraphics: records drawn text, items and tooltips at their on-screen positions, and the colours filled; sprites leave no trace.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector2i;
import org.joml.Vector2ic;

public class GuiGraphics {
	// Right of and above the mouse; flipped left or pulled in when it would leave the screen.
	private static final ClientTooltipPositioner NEAR_MOUSE = (sw, sh, mx, my, w, h) ->
			new Vector2i(mx + 16 + w > sw ? Math.max(4, mx - 16 - w) : mx + 12, Math.max(4, Math.min(my - 12, sh - h - 4)));
	/** Stand-in: one line per thing drawn, in drawing order. */
	public final List<String> drawn = new ArrayList<>();
	/** Stand-in: each colour filled, once, in drawing order (so a palette can be seen). */
	public final Set<String> fills = new LinkedHashSet<>();
	private final PoseStack pose = new PoseStack();
	private final int width, height;

	public GuiGraphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public PoseStack pose() { return pose; }

	private String at(int x, int y) {
		return Math.round(x + pose.offset()[0]) + "," + Math.round(y + pose.offset()[1]);
	}

	private static String quote(String s) { return "\"" + s + "\""; }

	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		if (!text.isEmpty()) drawn.add("text " + at(x, y) + " " + quote(text));
		// No extra pixel for a shadow, unlike the game, whose end x grows by one with a shadow.
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		return drawString(font, text.getString(), x, y, color, shadow);
	}

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		return drawString(font, text.text(), x, y, color, shadow);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color, true);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(String.format("#%08X", color)); }
	public void renderOutline(int x, int y, int width, int height, int color) {}
	public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {}
	/**
	 * Nothing is clipped, so drawing outside the box is still recorded, while the game cuts it
	 * off.
	 */
	public void enableScissor(int x1, int y1, int x2, int y2) {}
	public void disableScissor() {}

	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		// The name is added only when components make the stack differ from the plain item (e.g. a potion).
		String name = ItemStack.isSameItemSameComponents(stack, stack.getItem().getDefaultInstance()) ? "" : " " + quote(stack.getHoverName().getString());
		drawn.add("item " + at(x, y) + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + name);
	}

	public void renderFakeItem(ItemStack stack, int x, int y) { renderItem(stack, x, y); }

	/** The count is already printed with the item. */
	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}

	public void renderTooltip(Font font, ItemStack stack, int x, int y) {
		renderComponentTooltip(font, List.of(stack.getHoverName(), Component.literal(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())), x, y);
	}

	public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
		renderTooltip(font, lines.stream().map(line -> FormattedCharSequence.forward(line.getString())).toList(), x, y);
	}

	/** Stand-in: a tooltip placed near the mouse (the game draws widget tooltips this way too). */
	public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
		renderTooltip(font, lines, NEAR_MOUSE, x, y);
	}

	public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, ClientTooltipPositioner positioner, int x, int y) {
		if (lines.isEmpty()) return;
		int w = lines.stream().mapToInt(font::width).max().orElse(0), h = lines.size() * 10 - 2;
		Vector2ic p = positioner.positionTooltip(width, height, x, y, w, h);
		drawn.add("tooltip " + at(p.x(), p.y()) + " " + lines.stream().map(l -> quote(l.text())).collect(Collectors.joining(", ", "[", "]")));
	}
}
