// Stand-in for Minecraft's Component: chat text, literal or translated when read.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
	static MutableComponent literal(String text) { return new MutableComponent(text, null); }
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
	static MutableComponent empty() { return literal(""); }
	MutableComponent copy();
}
