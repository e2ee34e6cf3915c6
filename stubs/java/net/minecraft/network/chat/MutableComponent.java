// Stand-in for Minecraft's MutableComponent: a literal or translatable text with appended parts.
package net.minecraft.network.chat;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final Object[] args; // null: text is literal; otherwise text is a translation key
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
	public MutableComponent append(String text) { return append(Component.literal(text)); }

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, args);
		siblings.forEach(s -> copy.append(s.copy()));
		return copy;
	}

	public String getString() {
		String own = args == null ? text : Language.getInstance().getOrDefault(text);
		try {
			if (args != null) own = String.format(Locale.ROOT, own, Stream.of(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
		} catch (IllegalFormatException e) { // a translation with a stray %: shown as written
		}
		StringBuilder out = new StringBuilder(own);
		siblings.forEach(s -> out.append(s.getString()));
		return out.toString();
	}

	public String toString() { return getString(); }
}
