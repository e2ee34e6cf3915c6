/*
 * A checkbox widget drawn with the vanilla checkbox sprites and sized to fit its box and label.
 * Each press flips its state and passes the new value to the callback. It also narrates its
 * checked state.
 */
package dev.daldalor.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class PanelCheckbox extends AbstractButton {
    private static final int BOX_SIZE = 17, LABEL_GAP = 2;
    private static final WidgetSprites SPRITES = new WidgetSprites(
            ResourceLocation.withDefaultNamespace("widget/checkbox_selected"),
            ResourceLocation.withDefaultNamespace("widget/checkbox"),
            ResourceLocation.withDefaultNamespace("widget/checkbox_selected_highlighted"),
            ResourceLocation.withDefaultNamespace("widget/checkbox_highlighted"));

    private final Font font;
    private final Consumer<Boolean> onChange;
    private boolean selected;

    PanelCheckbox(String label, Font font, int x, int y, boolean selected, Consumer<Boolean> onChange) {
        super(x, y, width(font, label), BOX_SIZE, Component.literal(label));
        this.font = font;
        this.selected = selected;
        this.onChange = onChange;
    }

    /**
     * Static, so callers can lay out rows before building the widget; the box is 17 px plus a 2 px
     * gap before the label.
     */
    static int width(Font font, String label) {
        return BOX_SIZE + LABEL_GAP + font.width(label);
    }

    boolean selected() {
        return selected;
    }

    @Override
    public void onPress() {
        selected = !selected;
        onChange.accept(selected);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The sprite is chosen by checked state and focus.
        g.blitSprite(SPRITES.get(selected, isFocused()), getX(), getY(), BOX_SIZE, BOX_SIZE);
        // Centres the label against the box; a line height of 9 gives (17 - 9 + 1) / 2 = 4 px
        // down.
        g.drawString(font, getMessage(), getX() + BOX_SIZE + LABEL_GAP,
                getY() + (BOX_SIZE - font.lineHeight + 1) / 2, 0xFF000000, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE,
                getMessage().copy().append(selected ? " (checked)" : " (unchecked)"));
        // Usage hints are narrated only while the checkbox is active.
        if (active) {
            output.add(NarratedElementType.USAGE, Component.translatable(
                    isFocused() ? "narration.checkbox.usage.focused" : "narration.checkbox.usage.hovered"));
        }
    }
}
