// Stand-in for NeoForge's ClientPlayerNetworkEvent: the local player's connection to a world.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
	/** Posted while the level and player still exist. */
	public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
