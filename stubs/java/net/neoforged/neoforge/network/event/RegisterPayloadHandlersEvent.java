// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted to the mod buses so mods register their payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** The version only matters when a remote side negotiates; both sides here are this process. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
