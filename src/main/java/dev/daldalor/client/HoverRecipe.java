/*
 * Draws a floating recipe card after each screen render while the open key is held over an item.
 * The item comes from the browser, the shopping list, the crafting sidebar or a container slot.
 * The render handler caches the recipe manager, hovered stack and Shift state in static fields. It
 * reruns RecipeLookup only when one of these changes, which also restarts the clock that pages
 * through the found recipes every 1.8 seconds. Holding Shift flips the flag given to RecipeLookup
 * and passes the hovered stack on to RecipeDisplay.
 */
package dev.daldalor.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.daldalor.browser.RecipeDisplay;
import dev.daldalor.browser.RecipeLookup;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/** Passive recipe preview for the item under the cursor while the open key is held. */
@EventBusSubscriber(modid = "recipe_tree", value = Dist.CLIENT)
public final class HoverRecipe {
    /**
     * Copy of the stack the current choices were found for. It is compared by item and components,
     * so an equal stack in another slot keeps the same choices and page clock.
     */
    private static ItemStack last = ItemStack.EMPTY;
    private static RecipeManager manager;
    private static boolean uses;
    private static List<RecipeHolder<?>> choices = List.of();
    /**
     * Millisecond time of the last lookup; both page indexes count 1.8 s steps from here, so a
     * newly hovered item starts at its first recipe.
     */
    private static long started;

    /**
     * True only when the browser is enabled, the screen is not taking text input, and the open key
     * is a keyboard key that is down right now. A binding of any other input type never counts,
     * because only KEYSYM keys are polled from the window.
     */
    static boolean held(Screen screen) {
        var mc = Minecraft.getInstance();
        var key = DaldaLorClient.OPEN.getKey();
        return DaldaLorClient.browserEnabled() && !DaldaLorClient.typingIn(screen)
                && key.getType() == InputConstants.Type.KEYSYM
                && InputConstants.isKeyDown(mc.getWindow().getWindow(), key.getValue());
    }

    /**
     * The sidebar check comes before the container fallback, so where the sidebar covers a point
     * its item wins over any slot beneath it; EMPTY means nothing to preview.
     */
    static ItemStack itemAt(Screen screen, double x, double y) {
        if (screen instanceof DaldaLorScreen browser) return browser.previewItemAt(x, y);
        if (screen instanceof ShoppingListScreen shopping) return shopping.previewItemAt(x, y);
        if (CraftingSidebar.covers(screen, x, y)) return CraftingSidebar.previewItemAt(screen, x, y);
        return screen instanceof AbstractContainerScreen<?> inventory
                && inventory.getSlotUnderMouse() != null ? inventory.getSlotUnderMouse().getItem() : ItemStack.EMPTY;
    }

    @SubscribeEvent
    public static void render(ScreenEvent.Render.Post event) {
        var mc = Minecraft.getInstance();
        var screen = event.getScreen();
        // Post events for any screen other than the current one are ignored, so only the current
        // screen's pass draws the card.
        if (mc.level == null || screen != mc.screen || !held(screen)) return;
        var stack = itemAt(screen, event.getMouseX(), event.getMouseY());
        if (stack.isEmpty()) return;
        var invert = Screen.hasShiftDown();
        // A different manager instance, as a new level would supply, forces a fresh lookup just
        // like a new item or a Shift change.
        if (manager != mc.level.getRecipeManager() || !ItemStack.isSameItemSameComponents(last, stack) || uses != invert) {
            manager = mc.level.getRecipeManager();
            last = stack.copy();
            uses = invert;
            choices = RecipeLookup.find(manager, mc.level.registryAccess(), stack, uses);
            started = System.currentTimeMillis();
        }
        if (choices.isEmpty()) return;
        // Example: with 4 choices and 5000 ms elapsed, 5000 / 1800 = 2 and 2 % 4 = 2, so the third
        // recipe shows with the label "3 / 4".
        var page = (int) (((System.currentTimeMillis() - started) / 1800) % choices.size());
        var display = RecipeDisplay.of(choices.get(page), mc.level.registryAccess(), invert ? stack : ItemStack.EMPTY);
        // The card grid is capped at 3 by 3, so a larger recipe grid shows only its first three
        // columns and rows.
        var columns = Math.min(3, display.columns());
        var rows = Math.min(3, display.rows());
        var output = display.output();
        var header = (output.isEmpty() ? stack : output).getHoverName().getString();
        var hint = invert ? "Shift + R + click to open" : "R + click to open";
        var pageLabel = choices.size() > 1 ? page + 1 + " / " + choices.size() : "";
        var hintWidth = mc.font.width(hint) + (pageLabel.isEmpty() ? 0 : 8 + mc.font.width(pageLabel));
        // Width is the largest of: grid plus arrow and result (3 columns give 117), header plus
        // room for the station icon (capped at screen width minus 6), and hint plus page label
        // plus 12 padding.
        var w = Math.max(columns * 20 + 57, Math.max(Math.min(mc.font.width(header) + 34, screen.width - 6), hintWidth + 12));
        var h = rows * 20 + 40;
        // Placed 14 px below and right of the cursor, then clamped to stay 2 px inside the screen
        // edges.
        var x = Math.max(2, Math.min(screen.width - w - 2, event.getMouseX() + 14));
        var y = Math.max(2, Math.min(screen.height - h - 2, event.getMouseY() + 14));
        var graphics = event.getGuiGraphics();
        graphics.pose().pushPose();
        // The z offset lifts the card above items the screen has already drawn.
        graphics.pose().translate(0, 0, 500);
        var text = 0xFF272132;
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, DaldaLorTheme.border());
        graphics.fill(x, y, x + w, y + h, DaldaLorTheme.surface());
        // The header is cut to w - 34 so it never runs under the station icon drawn at x + w - 22.
        graphics.drawString(mc.font, mc.font.plainSubstrByWidth(header, w - 34), x + 6, y + 8, text, false);
        graphics.renderFakeItem(display.stationIcon(), x + w - 22, y + 4);
        graphics.fill(x + 6, y + 22, x + w - 6, y + 23, DaldaLorTheme.border());
        // Ingredient alternatives page on the same 1.8 s clock, while inputAt also gets whole
        // seconds to cycle within a slot.
        var inputPage = (int) (((System.currentTimeMillis() - started) / 1800) % display.inputPages());
        for (var row = 0; row < rows; row++) for (var column = 0; column < columns; column++) {
            var item = display.inputAt(inputPage, column, row, System.currentTimeMillis() / 1000);
            drawSlot(graphics, mc, item, x + 7 + column * 20, y + 26 + row * 20);
        }
        // Centres the result slot on the grid; 3 rows give y + 26 + (60 - 18) / 2 = y + 47.
        var resultY = y + 26 + (rows * 20 - 18) / 2;
        graphics.drawString(mc.font, "→", x + columns * 20 + 14, resultY + 5, text, false);
        drawSlot(graphics, mc, output, x + columns * 20 + 30, resultY);
        graphics.drawString(mc.font, hint, x + 6, y + h - 10, text, false);
        if (!pageLabel.isEmpty())
            graphics.drawString(mc.font, pageLabel, x + w - 6 - mc.font.width(pageLabel), y + h - 10, text, false);
        graphics.pose().popPose();
    }

    /**
     * An 18 px bordered box with the item drawn 1 px inside, plus its count and durability
     * decorations; empty stacks leave just the box.
     */
    private static void drawSlot(GuiGraphics graphics, Minecraft mc, ItemStack item, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, DaldaLorTheme.border());
        graphics.fill(x + 1, y + 1, x + 17, y + 17, DaldaLorTheme.slot());
        if (item.isEmpty()) return;
        graphics.renderFakeItem(item, x + 1, y + 1);
        graphics.renderItemDecorations(mc.font, item, x + 1, y + 1);
    }
}
