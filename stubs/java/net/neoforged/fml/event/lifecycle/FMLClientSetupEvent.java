// Stand-in for NeoForge's FMLClientSetupEvent: posted to the mod buses once configs are loaded.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
