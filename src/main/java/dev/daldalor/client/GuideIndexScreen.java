/*
 * Shows the distinct chapters of the knowledge articles, sorted, as one button per chapter with
 * paging. Choosing a chapter pops this layer and asks the parent KnowledgeScreen to show that
 * chapter. Paging changes page and calls rebuildWidgets, which runs init again; page is a field
 * that init never resets, so it survives the rebuild.
 */
package dev.daldalor.client;

import dev.daldalor.knowledge.KnowledgeData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.ClientHooks;

final class GuideIndexScreen extends Screen {
    private final KnowledgeScreen parent;
    private List<String> chapters;
    private int page, x, y, w, h, rows;

    GuideIndexScreen(KnowledgeScreen parent) {
        super(Component.literal("Guide index"));
        this.parent = parent;
    }

    @Override protected void init() {
        w = Math.min(360, width - 16); h = Math.min(300, height - 16);
        // Each button takes 24 pixels, with 62 reserved for the title and footer. For example, h
        // 300 gives (300 - 62) / 24 = 9 rows.
        x = (width - w) / 2; y = (height - h) / 2; rows = Math.max(1, (h - 62) / 24);
        chapters = KnowledgeScreen.data.articles().stream()
                .map(KnowledgeData.Article::chapter).distinct().sorted().toList();
        // Only the current page's slice of chapters gets buttons.
        for (int row = 0; row < rows && page * rows + row < chapters.size(); row++) {
            String chapter = chapters.get(page * rows + row);
            addRenderableWidget(Button.builder(Component.literal(chapter), b -> {
                // The layer is popped before the parent is asked to show the chapter.
                onClose(); parent.showChapter(chapter);
            }).bounds(x + 8, y + 28 + row * 24, w - 16, 20).build());
        }
        addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            page = Math.floorMod(page - 1, pages()); rebuildWidgets();
        }).bounds(x + 8, y + h - 26, 24, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            page = (page + 1) % pages(); rebuildWidgets();
        }).bounds(x + 36, y + h - 26, 24, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose())
                .bounds(x + w - 68, y + h - 26, 60, 20).build());
    }

    /**
     * Ceiling division with a minimum of 1, so the wrap-around paging never divides by zero.
     */
    private int pages() { return Math.max(1, (chapters.size() + rows - 1) / rows); }

    @Override public void render(GuiGraphics g, int mx, int my, float partial) {
        renderBackground(g, mx, my, partial);
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, DaldaLorTheme.border());
        g.fill(x, y, x + w, y + h, DaldaLorTheme.surface());
        g.drawString(font, title, x + 8, y + 8, DaldaLorScreen.INK, false);
        for (var widget : renderables) widget.render(g, mx, my, partial);
    }

    /**
     * Pops this layer instead of replacing the screen, returning to the layer beneath.
     */
    @Override public void onClose() { ClientHooks.popGuiLayer(minecraft); }
    @Override public boolean isPauseScreen() { return false; }
}
