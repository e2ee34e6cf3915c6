// Stand-in for NeoForge's ModConfig: the config types; a spec of type T is kept in config/<modid>-<t>.toml.
package net.neoforged.fml.config;

public final class ModConfig {
    /**
     * Only CLIENT here; NeoForge also has COMMON and SERVER.
     */
    public enum Type { CLIENT }
}
