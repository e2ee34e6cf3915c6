// Stand-in for Minecraft's Font: every character is 6 px wide, lines are 9 px, wrapping breaks at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public final int lineHeight = 9;

	public int width(String text) { return 6 * text.codePointCount(0, text.length()); }
	public int width(FormattedText text) { return width(text.getString()); }
	public int width(FormattedCharSequence text) { return width(text.text()); }

	public String plainSubstrByWidth(String text, int maxWidth) {
		int chars = Math.clamp(maxWidth / 6, 0, text.codePointCount(0, text.length()));
		return text.substring(0, text.offsetByCodePoints(0, chars));
	}

	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String joined = line.isEmpty() ? word : line + " " + word;
				if (width(joined) <= maxWidth) {
					line = joined;
					continue;
				}
				if (!line.isEmpty()) lines.add(FormattedCharSequence.forward(line));
				// A word wider than the line is cut where it runs out of room (at least one character a line).
				while (width(word) > maxWidth) {
					String head = plainSubstrByWidth(word, Math.max(6, maxWidth));
					lines.add(FormattedCharSequence.forward(head));
					word = word.substring(head.length());
				}
				line = word;
			}
			lines.add(FormattedCharSequence.forward(line));
		}
		return lines;
	}
}
