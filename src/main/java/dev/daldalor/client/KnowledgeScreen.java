/*
 * A paged reader with two modes. With an empty item it browses guide articles grouped by chapter;
 * with an item it lists that item's non-recipe acquisition sources. The article data lives in a
 * static Book shared by every instance. receive replaces it from server JSON and bumps revision,
 * and tick reruns refresh on any open screen whose seen value is stale. refresh filters by the
 * search query, rebuilds the chapter and article lists, clamps the indexes and wraps the chosen
 * text into the lines render pages through. init sends a Query to the server after building its
 * widgets.
 */
package dev.daldalor.client;

import dev.daldalor.DaldaLor;
import dev.daldalor.knowledge.KnowledgeData;
import dev.daldalor.knowledge.KnowledgePayloads;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.network.PacketDistributor;

final class KnowledgeScreen extends Screen {
    static KnowledgeData.Book data = new KnowledgeData.Book(List.of(), List.of());
    /**
     * Bumped on every change to data; each screen compares it with its own seen value in tick, so
     * a server reply arriving after the screen opened is picked up.
     */
    private static int revision;

    static void reset() {
        data = new KnowledgeData.Book(List.of(), List.of());
        revision++;
    }

    /**
     * On malformed JSON the warning is logged and both the previous Book and revision are kept, so
     * open screens do not refresh.
     */
    static void receive(String json) {
        try {
            data = KnowledgeData.parse(json);
            revision++;
        } catch (RuntimeException e) {
            DaldaLor.LOGGER.warn("Invalid knowledge response", e);
        }
    }

    private final Screen parent;
    private final String item;
    private EditBox search;
    private String query = "";
    private List<KnowledgeData.Article> articles = List.of();
    private List<String> chapters = List.of();
    /**
     * chapter and article index into the filtered lists rebuilt by refresh; x, y, w and h are the
     * panel bounds set in init.
     */
    private int chapter, article, page, seen = -1, x, y, w, h;
    private List<FormattedCharSequence> text = List.of();

    KnowledgeScreen(Screen parent, String item) {
        super(Component.literal(item.isEmpty() ? "Guides" : "Acquisition information"));
        this.parent = parent;
        this.item = item;
    }

    /**
     * Clears the search and refreshes first, so chapters lists every chapter. It then selects the
     * named one, falling back to the first because indexOf gives -1 for an unknown name, and
     * refreshes again to load its articles. search must already exist, so init has to have run.
     */
    void showChapter(String name) {
        query = "";
        search.setValue("");
        refresh();
        chapter = Math.max(0, chapters.indexOf(name));
        page = 0;
        article = 0;
        refresh();
    }

    @Override protected void init() {
        var inset = ShoppingHud.inset();
        // The panel is at most 600 by 360, keeps 8 px margins, and is centred in the space to the
        // right of the HUD inset.
        w = Math.min(600, width - 16 - inset); h = Math.min(360, height - 16);
        x = inset + (width - inset - w) / 2; y = (height - h) / 2;
        // The Index button is only added in guide mode.
        if (item.isEmpty()) addRenderableWidget(Button.builder(Component.literal("Index"),
                b -> ClientHooks.pushGuiLayer(minecraft, new GuideIndexScreen(this)))
                .bounds(x + w - 134, y + 3, 60, 20).build());
        search = addRenderableWidget(new EditBox(font, x + 8, y + 27, w - 16, 18, Component.literal("Search articles")));
        search.setHint(Component.literal(item.isEmpty() ? "Search articles" : "Search sources"));
        search.setValue(query);
        // Any edit to the query returns to the first chapter, article and page, because the
        // filtered lists change.
        search.setResponder(q -> { query = q; page = 0; article = 0; chapter = 0; refresh(); });
        addRenderableWidget(Button.builder(Component.literal("Previous chapter"), b -> {
            // floorMod wraps chapter 0 back to the last chapter; Math.max(1, ...) avoids a zero
            // modulus when no chapter matches.
            chapter = Math.floorMod(chapter - 1, Math.max(1, chapters.size())); page = 0; article = 0; refresh();
        }).bounds(x + 8, y + 49, (w - 24) / 2, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Next chapter"), b -> {
            chapter = (chapter + 1) % Math.max(1, chapters.size()); page = 0; article = 0; refresh();
        }).bounds(x + 16 + (w - 24) / 2, y + 49, (w - 24) / 2, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Previous article"), b -> { article = Math.max(0, article - 1); page = 0; refresh(); })
                .bounds(x + 8, y + h - 50, (w - 24) / 2, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Next article"), b -> {
            // With no articles this yields -1, which refresh clamps back to 0.
            article = Math.min(articles.size() - 1, article + 1); page = 0; refresh();
        }).bounds(x + 16 + (w - 24) / 2, y + h - 50, (w - 24) / 2, 20).build());
        addRenderableWidget(Button.builder(Component.literal("<"), b -> page = Math.max(0, page - 1))
                .bounds(x + 8, y + h - 26, 24, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> page = Math.min(pages() - 1, page + 1))
                .bounds(x + 38, y + h - 26, 24, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose())
                .bounds(x + w - 68, y + 3, 60, 20).build());
        // Every button gets its label as a tooltip. In item mode, buttons are hidden by matching
        // "chapter" or "article" in their labels, so renaming a label changes which buttons hide.
        for (var widget : children()) if (widget instanceof Button button) {
            button.setTooltip(Tooltip.create(Component.literal(button.getMessage().getString())));
            if (!item.isEmpty() && (button.getMessage().getString().contains("chapter") || button.getMessage().getString().contains("article")))
                button.visible = false;
        }
        refresh();
        PacketDistributor.sendToServer(new KnowledgePayloads.Query(0));
    }

    private void refresh() {
        seen = revision;
        var q = query.toLowerCase(Locale.ROOT);
        var found = data.articles().stream()
                .filter(a -> (a.title() + " " + a.chapter() + " " + a.text()).toLowerCase(Locale.ROOT).contains(q)).toList();
        chapters = found.stream().map(KnowledgeData.Article::chapter).distinct().toList();
        // Keeps chapter in 0..size-1, and at 0 when the list is empty.
        chapter = Math.max(0, Math.min(chapter, chapters.size() - 1));
        articles = found.stream().filter(a -> chapters.isEmpty() || a.chapter().equals(chapters.get(chapter))).toList();
        article = Math.max(0, Math.min(article, articles.size() - 1));
        // In item mode the fallback text is appended only when the item has no sources at all. If
        // sources exist but none match the query, only the heading is shown.
        var body = !item.isEmpty()
                ? "Sources for " + item + "\n\n" + data.sources().stream().filter(s -> s.item().equals(item)
                    && (s.kind() + " " + s.text()).toLowerCase(Locale.ROOT).contains(q))
                    .map(s -> s.kind() + ": " + s.text()).collect(Collectors.joining("\n\n"))
                    + (data.sources().stream().noneMatch(s -> s.item().equals(item)) ? "No non-recipe source has been supplied by this server or installed providers. See the recipe browser for crafting/processing recipes." : "")
                : articles.isEmpty() ? "No matching articles" : articles.get(article).title() + "\n\n" + articles.get(article).text();
        // The page is clamped after rewrapping because the new text may have fewer pages.
        text = font.split(Component.literal(body), w - 16); page = Math.min(page, pages() - 1);
    }

    /**
     * Lines per page subtract 156 px of header and footer in guide mode and 100 in item mode; h =
     * 360 in guide mode gives 17 lines, and 40 lines then make (40 + 16) / 17 = 3 pages.
     */
    private int count() { return Math.max(1, (h - (item.isEmpty() ? 156 : 100)) / 12); } private int pages() { return Math.max(1, (text.size() + count() - 1) / count()); }
    @Override public void tick() { if (seen != revision) refresh(); }
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling down (negative scrollY) moves forward one page, clamped to the valid range.
        page = Math.max(0, Math.min(pages() - 1, page + (scrollY < 0 ? 1 : -1)));
        return true;
    }
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, DaldaLorTheme.border());
        g.fill(x, y, x + w, y + h, DaldaLorTheme.surface());
        g.drawString(font, title, x + 8, y + 8, DaldaLorScreen.INK, false);
        if (item.isEmpty()) g.drawString(font, "Chapter: " + (chapters.isEmpty() ? "—" : font.plainSubstrByWidth(chapters.get(chapter), w - 70)), x + 8, y + 76, DaldaLorScreen.INK, false);
        // Text starts below the chapter label in guide mode (y + 94) and higher in item mode (y +
        // 56), where no chapter row is drawn.
        for (int i = 0; i < count() && page * count() + i < text.size(); i++) g.drawString(font, text.get(page * count() + i), x + 8, y + (item.isEmpty() ? 94 : 56) + i * 12, DaldaLorScreen.INK, false);
        for (var widget : renderables) widget.render(g, mouseX, mouseY, partialTick);
        g.drawString(font, (page + 1) + " / " + pages(), x + w / 2 - 15, y + h - 20, DaldaLorScreen.INK, false);
    }
    /**
     * Without a parent the screen closes completely; otherwise it pops back to the layer beneath.
     */
    @Override public void onClose() { if (parent == null) minecraft.setScreen(null); else ClientHooks.popGuiLayer(minecraft); }
    @Override public boolean isPauseScreen() { return false; }
}
