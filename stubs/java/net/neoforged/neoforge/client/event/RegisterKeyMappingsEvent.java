// Stand-in for NeoForge's RegisterKeyMappingsEvent: mod-bus event that adds key mappings to the options (and so to the key binds screen).
package net.neoforged.neoforge.client.event;

import java.util.Arrays;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
	private final Options options;

	public RegisterKeyMappingsEvent(Options options) { this.options = options; }

	public void register(KeyMapping key) {
		options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
		options.keyMappings[options.keyMappings.length - 1] = key;
	}
}
