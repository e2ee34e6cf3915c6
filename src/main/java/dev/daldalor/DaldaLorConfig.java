/*
 * Defines the mod's NeoForge config spec with two enum settings, the browser mode and the theme,
 * and turns the browser mode into a recipe-viewer decision. Both values are created in the static
 * initializer and exist before the spec is loaded, but only `decision` guards against reading them
 * too early.
 */
package dev.daldalor;

import dev.daldalor.integration.RecipeViewerPolicy;

import java.util.function.Predicate;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Configuration for the browser mode and the browser's theme. */
public final class DaldaLorConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.EnumValue<Theme> THEME;
    public static final ModConfigSpec.EnumValue<RecipeViewerPolicy.Mode> BROWSER_MODE;

    static {
        var builder = new ModConfigSpec.Builder();
        BROWSER_MODE = builder
                .comment("AUTO: yield Recipe Tree's browser and input hooks when JEI, REI, EMI or NEI is installed.",
                        "ALWAYS_ON: allow both viewers; configure their keybindings yourself.",
                        "OFF: disable Recipe Tree's browser and input hooks.",
                        "Does not remove items, recipes, guides or saved data, and never rewrites your controls.")
                .translation("recipe_tree.configuration.browser_mode")
                .defineEnum("browser_mode", RecipeViewerPolicy.Mode.AUTO);
        THEME = builder.defineEnum("theme", Theme.RUNE_FORGE);
        // The spec is built only after both values are defined, so both belong to it.
        SPEC = builder.build();
    }

    public enum Theme { RUNE_FORGE, VANILLA }

    private DaldaLorConfig() {
    }

    /**
     * Falls back to AUTO when the spec is not loaded yet, so callers that run before config
     * loading still get a decision; the predicate is passed unchanged to
     * RecipeViewerPolicy.decide.
     */
    public static RecipeViewerPolicy.Decision decision(Predicate<String> loaded) {
        return RecipeViewerPolicy.decide(SPEC.isLoaded() ? BROWSER_MODE.get() : RecipeViewerPolicy.Mode.AUTO, loaded);
    }
}
