package dev.daldalor;

import dev.daldalor.cheat.CheatedTree;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's entry point: registers the cheated tree item and the client config. */
@Mod("recipe_tree")
public final class DaldaLor {
    public static final Logger LOGGER = LoggerFactory.getLogger("Recipe Tree");

    public DaldaLor(IEventBus modBus, ModContainer container) {
        // ITEMS is attached to the mod bus here, in the constructor, so it takes part in this
        // mod's registration events.
        CheatedTree.ITEMS.register(modBus);
        // Browser mode and theme are per player, so the config is client-side.
        container.registerConfig(ModConfig.Type.CLIENT, DaldaLorConfig.SPEC);
    }
}
