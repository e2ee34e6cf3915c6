/*
 * Returns ARGB panel colours: grey vanilla tones when the config is loaded and set to VANILLA,
 * otherwise the Rune Forge palette, including before the config loads.
 */
package dev.daldalor.client;

import dev.daldalor.DaldaLorConfig;

final class DaldaLorTheme {
    private DaldaLorTheme() {}

    private static boolean vanilla() {
        return DaldaLorConfig.SPEC.isLoaded()
                && DaldaLorConfig.THEME.get() == DaldaLorConfig.Theme.VANILLA;
    }
    static int surface() { return vanilla() ? 0xFFC6C6C6 : 0xFFEEE7F5; }
    static int border() { return vanilla() ? 0xFF373737 : 0xFF554261; }
    static int slot() { return vanilla() ? 0xFFA1A1A1 : 0xFFD3C7DD; }
}
