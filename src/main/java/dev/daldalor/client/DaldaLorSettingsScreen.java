/*
 * Settings screen with a column of four 196-pixel-wide controls: two cycle buttons write the panel
 * theme and the browser mode into the config, a button opens the vanilla key-binds screen, and
 * Done returns to the parent. Each cycle change is set and saved at once, so no separate confirm
 * step exists.
 */
package dev.daldalor.client;

import dev.daldalor.DaldaLorConfig;
import dev.daldalor.integration.RecipeViewerPolicy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

final class DaldaLorSettingsScreen extends Screen {
    private final Screen parent;

    DaldaLorSettingsScreen(Screen parent) {
        super(Component.literal("Recipe Tree settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres a 196 by 110 block: rows sit at y, y+24 and y+48, with Done at y+88; for
        // example, width 480 gives x 142.
        int x = (this.width - 196) / 2;
        int y = (this.height - 110) / 2;
        // Only VANILLA is labelled Vanilla; every other theme value is shown as Rune Forge.
        this.addRenderableWidget(CycleButton.builder((DaldaLorConfig.Theme theme) ->
                        Component.literal(theme == DaldaLorConfig.Theme.VANILLA ? "Vanilla" : "Rune Forge"))
                .withValues(DaldaLorConfig.Theme.values())
                .withInitialValue(DaldaLorConfig.THEME.get())
                .create(x, y, 196, 20, Component.literal("Panel style"), (button, theme) -> {
                    // Saving right after set writes the value to the config file straight away,
                    // without waiting for Done.
                    DaldaLorConfig.THEME.set(theme);
                    DaldaLorConfig.THEME.save();
                }));
        // The mode is shown by its raw enum name.
        this.addRenderableWidget(CycleButton.builder((RecipeViewerPolicy.Mode mode) -> Component.literal(mode.name()))
                .withValues(RecipeViewerPolicy.Mode.values())
                .withInitialValue(DaldaLorConfig.BROWSER_MODE.get())
                .create(x, y + 24, 196, 20, Component.literal("Recipe browser"), (button, mode) -> {
                    DaldaLorConfig.BROWSER_MODE.set(mode);
                    DaldaLorConfig.BROWSER_MODE.save();
                }));
        // This screen is passed as the parent, so leaving the key-binds screen comes back here.
        this.addRenderableWidget(Button.builder(Component.literal("Edit key bindings"),
                        button -> minecraft.setScreen(
                                new KeyBindsScreen(this, minecraft.options)))
                .bounds(x, y + 48, 196, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal("Done"),
                        button -> onClose())
                .bounds(x, y + 88, 196, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The title is drawn 18 pixels above the top of the centred block, in opaque white.
        graphics.drawCenteredString(font, title, width / 2, (height - 110) / 2 - 18, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // With a null parent, this closes to the game.
        minecraft.setScreen(parent);
    }
}
