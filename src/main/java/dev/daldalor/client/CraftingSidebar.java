/*
 * Adds a recipe sidebar to container screens that have a crafting grid. When such a screen
 * initialises, a per-screen state is created, the recipe-book button is swapped for the sidebar's
 * own toggle, and the container is shifted right while the sidebar is open. Each crafting recipe
 * becomes a Row, flagged by whether it fits the grid and whether a transfer plan from station
 * stock and grid contents satisfies it. Rows are filtered by the search text and the Ready/Saved
 * checkboxes, then paged into 20-pixel cells. Foreground rendering rebuilds rows when stock or
 * grid contents change, and highest-priority input handlers claim clicks and keys inside the
 * sidebar before the screen sees them.
 */
package dev.daldalor.client;

import dev.daldalor.browser.RecipeDisplay;
import dev.daldalor.browser.SearchQuery;
import dev.daldalor.crafting.CraftingTransfer;
import dev.daldalor.crafting.TransferPayload;
import dev.daldalor.mixin.ContainerPosition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector2i;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "recipe_tree", value = Dist.CLIENT)
public final class CraftingSidebar {
    /**
     * Keyed by screen, with weak keys, so a screen that never fires the closing event can still be
     * collected; the closed handler removes entries explicitly.
     */
    private static final Map<Screen, CraftingSidebar> STATES = new WeakHashMap<>();
    /**
     * Static and shared by all screens, so each new crafting screen opens the sidebar in whatever
     * state the user last chose.
     */
    private static boolean rememberedOpen;
    private final AbstractContainerScreen<?> screen;
    private final Minecraft mc = Minecraft.getInstance();
    private EditBox search;
    private PanelCheckbox ready, saved;
    private Button toggle, previous, next;
    private final List<AbstractWidget> controls = new ArrayList<>();
    private ItemSearchIndex index;
    /**
     * originalLeft and openLeft are the container's left edge with the sidebar closed and open;
     * bookmarkVersion is the bookmark revision last filtered against.
     */
    private int originalLeft, openLeft, bookmarkVersion = -1;
    /**
     * Panel geometry in screen coordinates; itemTop is the offset of the first item cell below y
     * and is recomputed in setup from the control layout.
     */
    private int x, y, w, h, itemTop = 86, columns, rows, page;
    /**
     * Hash of station stock and grid contents at the last rebuild; draw compares against it every
     * frame.
     */
    private int stockHash = -1;
    private boolean open;
    /**
     * all holds every eligible recipe sorted by id, and filtered is its visible subset; page and
     * hit both index into filtered.
     */
    private List<Row> all = List.of(), filtered = List.of();

    /**
     * fits means the recipe fits the square grid; ready means a plan exists and the planned grid
     * actually matches the recipe.
     */
    private record Row(RecipeHolder<?> holder, ItemSearchIndex.Entry entry, boolean fits, boolean ready) {}

    private CraftingSidebar(AbstractContainerScreen<?> screen) { this.screen = screen; }

    @SubscribeEvent
    public static void init(ScreenEvent.Init.Post event) {
        // A screen gets a sidebar only when the browser is enabled and its menu has a crafting
        // grid of nonzero width.
        if (!DaldaLorClient.browserEnabled()
                || !(event.getScreen() instanceof AbstractContainerScreen<?> screen)
                || CraftingTransfer.width(screen.getMenu()) == 0) return;
        var state = new CraftingSidebar(screen);
        STATES.put(screen, state);
        state.setup(event);
    }

    private void setup(ScreenEvent.Init.Post event) {
        // Iterates a copy because removeListener changes the listener list during the loop.
        for (var child : List.copyOf(event.getListenersList())) {
            // On a recipe-book screen the first image button is taken as the recipe-book button;
            // it is removed and replaced at the same bounds by the toggle.
            if (child instanceof ImageButton button
                    && screen instanceof RecipeUpdateListener) {
                toggle = new ImageButton(button.getX(), button.getY(), button.getWidth(), button.getHeight(),
                        RecipeBookComponent.RECIPE_BUTTON_SPRITES, b -> setOpen(!open));
                event.removeListener(child);
                break;
            }
        }
        // Without a recipe-book button, a text toggle sits just above the container's top-left,
        // clamped so it never goes above y 0.
        if (toggle == null) toggle = Button.builder(Component.literal("Recipes"), b -> setOpen(!open))
                .bounds(screen.getGuiLeft(), Math.max(0, screen.getGuiTop() - 22), 72, 20).build();
        toggle.setTooltip(Tooltip.create(Component.literal("Open or close Recipe Tree crafting sidebar")));
        event.addListener(toggle);
        // The vanilla recipe book is hidden because its button is gone and the sidebar uses the
        // same space to the left.
        if (screen instanceof RecipeUpdateListener listener && listener.getRecipeBookComponent().isVisible())
            listener.getRecipeBookComponent().toggleVisibility();

        originalLeft = screen.getGuiLeft();
        // Width is the space left of the container after the HUD inset and an 18-pixel margin,
        // clamped to 76..162. For example, screen width 480, inset 0 and container width 176 give
        // 286, so the width becomes 162.
        w = Math.max(76, Math.min(162, screen.width - ShoppingHud.inset() - screen.getXSize() - 18));
        h = Math.min(screen.getYSize() - 4, screen.height - 12);
        y = Math.max(2, screen.getGuiTop() + 2);
        // Centres the sidebar, a 6-pixel gap and the container in the space right of the inset.
        // With the numbers above, (480 - 162 - 6 - 176) / 2 = 68, so x is 68 and openLeft is 68 +
        // 162 + 6 = 236.
        x = Math.max(ShoppingHud.inset() + 4, (screen.width + ShoppingHud.inset() - w - 6 - screen.getXSize()) / 2);
        openLeft = x + w + 6;

        // readyWidth includes a 6-pixel gap before the Saved checkbox.
        int readyWidth = PanelCheckbox.width(mc.font, "Ready") + 6;
        int savedWidth = PanelCheckbox.width(mc.font, "Saved");
        // There are three layouts: checkboxes and a 42-pixel Browse button all on row 27;
        // checkboxes on row 27 with Browse on row 48; or each on its own row with Browse on row
        // 69. Items always start 22 pixels below Browse.
        boolean singleRow = w >= 12 + readyWidth + savedWidth + 44;
        boolean checkboxesTogether = w >= 12 + readyWidth + savedWidth;
        int browseY = singleRow ? 27 : checkboxesTogether ? 48 : 69;
        itemTop = browseY + 22;

        search = new EditBox(mc.font, x + 30, y + 6, w - 36, 18, Component.literal("Search"));
        // The long hint is used only if it fits inside the box with 8 pixels to spare.
        search.setHint(Component.literal(mc.font.width("Search / @mod / #tag") <= search.getWidth() - 8
                ? "Search / @mod / #tag" : "Search"));
        search.setMaxLength(256);
        // Every edit to the search text returns to the first page before refiltering.
        search.setResponder(q -> { page = 0; filter(); });
        add(event, search);

        var clear = Button.builder(Component.literal("×"), b -> search.setValue(""))
                .bounds(x + 6, y + 6, 20, 18).build();
        clear.setTooltip(Tooltip.create(Component.literal("Clear search")));
        add(event, clear);

        ready = new PanelCheckbox("Ready", mc.font, x + 6, y + 27, true, v -> { page = 0; filter(); });
        add(event, ready);
        saved = new PanelCheckbox("Saved", mc.font, checkboxesTogether ? x + 6 + readyWidth : x + 6,
                checkboxesTogether ? y + 27 : y + 48, false, v -> { page = 0; filter(); });
        add(event, saved);
        add(event, Button.builder(Component.literal("Browse"), b -> browse(ItemStack.EMPTY, false))
                .bounds(singleRow ? x + w - 48 : x + 6, y + browseY, singleRow ? 42 : w - 12, 18).build());

        // floorMod wraps from the first page to the last; pages() is at least 1, so neither button
        // can divide by zero.
        previous = Button.builder(Component.literal("<"), b -> page = Math.floorMod(page - 1, pages()))
                .bounds(x + 6, y + h - 24, 22, 18).build();
        add(event, previous);
        next = Button.builder(Component.literal(">"), b -> page = (page + 1) % pages())
                .bounds(x + w - 28, y + h - 24, 22, 18).build();
        add(event, next);
        // Cells are 20 pixels inside 6-pixel padding, and rows leave 26 pixels for the paging
        // buttons. For example, h 162 with itemTop 49 gives (162 - 49 - 26) / 20 = 4 rows.
        columns = Math.max(1, (w - 12) / 20);
        rows = Math.max(1, (h - itemTop - 26) / 20);
        // Runs after columns, rows and every widget exist, because filter returns early without
        // the widgets and clamps page using pages().
        rebuild();
        // Also hides the controls when the remembered state is closed.
        setOpen(rememberedOpen);
    }

    /**
     * Controls are tracked separately so setOpen can toggle their visibility and click can
     * dispatch to them by hand.
     */
    private void add(ScreenEvent.Init.Post event, AbstractWidget widget) {
        controls.add(widget); event.addListener(widget);
    }

    /**
     * Moves the container through the mixin accessor and shifts the toggle by the same delta, so
     * it stays attached to the container.
     */
    private void setOpen(boolean value) {
        open = value; rememberedOpen = value;
        int before = screen.getGuiLeft();
        int after = value ? openLeft : originalLeft;
        ((ContainerPosition) screen).daldaLor$left(after);
        toggle.setX(toggle.getX() + after - before);
        for (var widget : controls) widget.visible = value;
        // Unfocusing the search means keystrokes reach the screen again once the panel is hidden.
        if (!value) search.setFocused(false);
    }

    private void rebuild() {
        // The search index is built once and reused on every later rebuild.
        if (index == null) index = new ItemSearchIndex(mc);
        var result = new ArrayList<Row>();
        int width = CraftingTransfer.width(screen.getMenu());
        // Planning works on copies of the grid stacks, not the slot contents themselves.
        List<ItemStack> grid = CraftingTransfer.inputs(screen.getMenu()).stream()
                .map(s -> s.getItem().copy()).toList();
        var stock = ClientStations.stock();
        for (var holder : mc.level.getRecipeManager().getRecipes()) {
            // Only non-special crafting recipes with an enabled, non-empty result are listed.
            if (!(holder.value() instanceof CraftingRecipe recipe) || recipe.isSpecial()) continue;
            var output = recipe.getResultItem(mc.level.registryAccess());
            if (output.isEmpty() || !output.isItemEnabled(mc.level.enabledFeatures())) continue;
            // The grid is treated as square, width by width.
            boolean fits = recipe.canCraftInDimensions(width, width);
            var plan = fits ? CraftingTransfer.plan(recipe, width, stock, grid, false) : null;
            // A recipe is ready only when a plan exists and its planned grid passes the recipe's
            // own match test.
            result.add(new Row(holder, index.index(output), fits,
                    plan != null && recipe.matches(CraftingInput.of(width, width, plan.grid()), mc.level)));
        }
        // Sorting by id string gives a stable order between rebuilds.
        result.sort(Comparator.comparing(r -> r.holder().id().toString()));
        all = List.copyOf(result);
        filter();
    }

    private void filter() {
        // Responders can fire during setup before all three widgets exist; filtering waits until
        // they do.
        if (search == null || ready == null || saved == null) return;
        var query = SearchQuery.compile(search.getValue());
        filtered = all.stream().filter(r -> (!ready.selected() || r.ready())
                && (!saved.selected() || ClientPlanningState.get().contains(r.entry().stack()))
                && query.matches(r.entry().document())).toList();
        // Clamps page after the list shrinks; because pages() is at least 1, page never goes
        // negative.
        page = Math.min(page, pages() - 1);
    }

    /**
     * Ceiling division of the filtered count by cells per page, with a minimum of 1. For example,
     * 45 rows on a 7 by 4 page gives (45 + 27) / 28 = 2 pages.
     */
    private int pages() { return Math.max(1, (filtered.size() + Math.max(1, columns * rows) - 1) / Math.max(1, columns * rows)); }

    private Row hit(double mx, double my) {
        // Returns null when the panel is closed or the point lies outside the cell area.
        if (!open || mx < x + 6 || mx >= x + 6 + columns * 20 || my < y + itemTop || my >= y + itemTop + rows * 20) return null;
        // Index is the page offset plus row times columns plus column. For example, page 1,
        // columns 7 and rows 4, with the cursor in the second row and third column, gives 28 + 7 +
        // 2 = 37.
        int i = page * columns * rows + ((int)(my - y - itemTop) / 20) * columns + ((int)(mx - x - 6) / 20);
        return i < filtered.size() ? filtered.get(i) : null;
    }

    static boolean covers(Screen screen, double x, double y) {
        CraftingSidebar sidebar = STATES.get(screen);
        return sidebar != null && sidebar.inside(x, y);
    }

    /**
     * Gives the recipe output under the cursor, or EMPTY when no sidebar or cell is there.
     */
    static ItemStack previewItemAt(Screen screen, double x, double y) {
        CraftingSidebar sidebar = STATES.get(screen);
        Row row = sidebar == null ? null : sidebar.hit(x, y);
        return row == null ? ItemStack.EMPTY : row.entry().stack();
    }

    private boolean inside(double mx, double my) {
        return open && mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Layers the browser over the container; a non-empty item is selected immediately, and uses
     * picks its uses rather than its recipes.
     */
    private void browse(ItemStack item, boolean uses) {
        search.setFocused(false);
        var browser = new DaldaLorScreen(screen);
        ClientHooks.pushGuiLayer(mc, browser);
        if (!item.isEmpty()) browser.select(item, uses);
    }

    @SubscribeEvent
    public static void foreground(ContainerScreenEvent.Render.Foreground event) {
        var state = STATES.get(event.getContainerScreen());
        if (state == null || !DaldaLorClient.browserEnabled() || !state.open) return;
        var graphics = event.getGuiGraphics();
        graphics.pose().pushPose();
        // The foreground pose is relative to the container origin; undoing that lets the sidebar
        // draw in absolute screen coordinates.
        graphics.pose().translate(-state.screen.getGuiLeft(), -state.screen.getGuiTop(), 0F);
        var hover = state.hit(event.getMouseX(), event.getMouseY());
        // The ghost is drawn before the panel so the panel paints over any ghost slot it covers.
        if (hover != null) state.ghost(graphics, hover);
        state.draw(graphics, event.getMouseX(), event.getMouseY());
        graphics.pose().popPose();
    }

    @SubscribeEvent
    public static void closed(ScreenEvent.Closing event) { STATES.remove(event.getScreen()); }

    private void draw(GuiGraphics g, int mx, int my) {
        // Folds each stock and grid stack's item, components and count into one hash; any change
        // triggers a full rebuild on this frame.
        int hash = 1;
        for (var item : ClientStations.stock()) hash = 31 * hash + ItemStack.hashItemAndComponents(item) + item.getCount();
        for (var slot : CraftingTransfer.inputs(screen.getMenu()))
            hash = 31 * hash + ItemStack.hashItemAndComponents(slot.getItem()) + slot.getItem().getCount();
        if (hash != stockHash) { stockHash = hash; rebuild(); }
        // A bookmark change affects only the Saved filter, so a refilter is enough.
        int version = ClientPlanningState.get().bookmarkRevision();
        if (version != bookmarkVersion) { bookmarkVersion = version; filter(); }
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, DaldaLorTheme.border());
        g.fill(x, y, x + w, y + h, DaldaLorTheme.surface());
        // Stops at the end of the page or of the filtered list, whichever comes first.
        for (int i = 0; i < columns * rows && page * columns * rows + i < filtered.size(); i++) {
            var row = filtered.get(page * columns * rows + i);
            int sx = x + 6 + i % columns * 20;
            int sy = y + itemTop + i / columns * 20;
            // Ready rows get a green cell and others a purple one; saved items also get a gold
            // outline.
            g.fill(sx, sy, sx + 18, sy + 18, row.ready() ? 0xFFBEDAC4 : 0xFFD0C4DA);
            g.renderItem(row.entry().stack(), sx + 1, sy + 1);
            if (ClientPlanningState.get().contains(row.entry().stack()))
                g.renderOutline(sx, sy, 18, 18, 0xFFD7AC39);
        }
        String label = (page + 1) + " / " + pages();
        g.drawString(mc.font, label, x + (w - mc.font.width(label)) / 2, y + h - 19, DaldaLorScreen.INK, false);
        for (var control : controls) if (control.visible) control.render(g, mx, my, 0F);
    }

    private void ghost(GuiGraphics g, Row row) {
        // Only fitting recipes have a layout for this grid width.
        if (!row.fits()) return;
        var ingredients = CraftingTransfer.layout((CraftingRecipe) row.holder().value(),
                CraftingTransfer.width(screen.getMenu()));
        var slots = CraftingTransfer.inputs(screen.getMenu());
        // Layout cells pair with input slots by index, up to the shorter of the two lists.
        for (int i = 0; i < slots.size() && i < ingredients.size(); i++) {
            var ingredient = ingredients.get(i);
            if (ingredient.isEmpty()) continue;
            var slot = slots.get(i);
            int sx = screen.getGuiLeft() + slot.x;
            int sy = screen.getGuiTop() + slot.y;
            // Slots hidden under the open sidebar are skipped.
            if (inside(sx, sy)) continue;
            // A slot is green when the row is ready, tan when some stock or grid item matches its
            // ingredient, and red otherwise.
            boolean owned = ClientStations.stock().stream().anyMatch(s -> !s.isEmpty() && ingredient.test(s))
                    || slots.stream().anyMatch(s -> s.hasItem() && ingredient.test(s.getItem()));
            g.fill(sx, sy, sx + 16, sy + 16,
                    row.ready() ? 0xFFBEDAC4 : owned ? 0xFFDCCDA4 : 0xFFE4A6AA);
            if (slot.hasItem()) {
                g.renderItem(slot.getItem(), sx, sy);
                g.renderItemDecorations(mc.font, slot.getItem(), sx, sy);
            } else if (ingredient.getItems().length > 0) {
                // Cycles through the ingredient's alternatives once per second. For example, 3
                // alternatives at 7500 ms shows index 7 % 3 = 1.
                g.renderFakeItem(ingredient.getItems()[(int)(System.currentTimeMillis() / 1000L % ingredient.getItems().length)],
                        sx, sy);
            }
        }
        // The first menu slot is treated as the output; the result is ghosted only when it is an
        // empty ResultSlot.
        var output = screen.getMenu().slots.getFirst();
        if (output instanceof ResultSlot && !output.hasItem()) {
            int sx = screen.getGuiLeft() + output.x;
            int sy = screen.getGuiTop() + output.y;
            if (!inside(sx, sy)) {
                g.fill(sx, sy, sx + 16, sy + 16, 0xFFD0C4DA);
                g.renderFakeItem(row.entry().stack(), sx, sy);
            }
        }
    }

    @SubscribeEvent
    public static void tooltip(ScreenEvent.Render.Post event) {
        var sidebar = STATES.get(event.getScreen());
        // No tooltip is drawn unless this container is the current screen.
        if (sidebar == null || !sidebar.open || event.getScreen() != Minecraft.getInstance().screen) return;
        var row = sidebar.hit(event.getMouseX(), event.getMouseY());
        if (row != null) sidebar.renderItemTooltip(event.getGuiGraphics(), row, event.getMouseX(), event.getMouseY());
    }

    private void renderItemTooltip(GuiGraphics graphics, Row row, int mouseX, int mouseY) {
        var inputs = CraftingTransfer.inputs(screen.getMenu());
        Slot output = screen.getMenu().slots.getFirst();
        // gridBottom and gridLeft bound the input and output slots in screen coordinates.
        int gridBottom = screen.getGuiTop() + Math.max(output.y,
                inputs.stream().mapToInt(slot -> slot.y).max().orElse(0)) + 16;
        int gridLeft = screen.getGuiLeft() + Math.min(output.x,
                inputs.stream().mapToInt(slot -> slot.x).min().orElse(0));
        // Lines wrap to the space left of the grid, clamped to 32..220 pixels.
        int wrapWidth = Math.min(220, Math.max(32, gridLeft - 16));
        String status = row.ready() ? "Left: fill one · Shift-left: maximum"
                : row.fits() ? "Ingredients missing or grid cannot be returned"
                : "Requires a larger crafting grid";
        var lines = List.of(row.entry().stack().getHoverName(),
                        Component.literal(status),
                        Component.literal("Ctrl-left: plan/request · Hold R: preview · Right: uses · Middle: save"),
                        Component.literal(row.holder().id().toString()))
                .stream().flatMap(line -> mc.font.split(line, wrapWidth).stream()).toList();
        graphics.renderTooltip(mc.font, lines, (width, height, x, y, tooltipWidth, tooltipHeight) -> {
            int maxY = height - tooltipHeight - 7;
            // When the space below the grid holds the tooltip, it goes at least 8 pixels under the
            // grid; otherwise it sits left of the grid at mouse height, clamped to the screen.
            if (gridBottom + 8 <= maxY) {
                int left = Math.clamp(x + 10, 7, Math.max(7, width - tooltipWidth - 7));
                return new Vector2i(left, Math.min(maxY, Math.max(y + 12, gridBottom + 8)));
            }
            int left = Math.max(7, gridLeft - tooltipWidth - 8);
            return new Vector2i(left, Math.clamp(y, 7, Math.max(7, maxY)));
        }, mouseX, mouseY);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void click(ScreenEvent.MouseButtonPressed.Pre event) {
        var s = STATES.get(event.getScreen());
        if (s == null || !DaldaLorClient.browserEnabled()) return;
        // Clicks outside the panel only unfocus the search and pass through to the screen.
        if (!s.inside(event.getMouseX(), event.getMouseY())) { s.search.setFocused(false); return; }
        var row = s.hit(event.getMouseX(), event.getMouseY());
        // While the preview key is held, left and right clicks on a row pass through uncancelled.
        if (row != null && event.getButton() <= 1 && HoverRecipe.held(s.screen)) return;
        // Every other click inside the panel is kept from the container.
        event.setCanceled(true);
        if (row != null) {
            s.search.setFocused(false);
            // Shift-middle adds the recipe's ingredients to the plan; plain middle toggles the
            // saved item. Either way the list is refiltered for the Saved box.
            if (event.getButton() == 2) {
                if (Screen.hasShiftDown())
                    ClientPlanningState.get().ingredients(RecipeDisplay.of(row.holder(), s.mc.level.registryAccess()), true);
                else ClientPlanningState.get().toggle(row.entry().stack());
                s.filter();
            } else if (event.getButton() == 1) s.browse(row.entry().stack(), true);
            else if (event.getButton() == 0 && Screen.hasControlDown())
                ClientHooks.pushGuiLayer(s.mc, new MaterialPlanScreen(s.screen, row.holder()));
            else if (event.getButton() == 0 && row.ready() && s.screen.getMenu().getCarried().isEmpty())
                PacketDistributor.sendToServer(
                    new TransferPayload(s.screen.getMenu().containerId, row.holder().id(), Screen.hasShiftDown()));
            return;
        }
        // The event is already cancelled, so visible controls receive the click by hand; focus
        // follows whether the search box took it.
        for (var control : s.controls) if (control.visible
                && control.mouseClicked(event.getMouseX(), event.getMouseY(), event.getButton())) {
            s.search.setFocused(control == s.search);
            return;
        }
        s.search.setFocused(false);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void key(ScreenEvent.KeyPressed.Pre event) {
        var s = STATES.get(event.getScreen());
        if (s == null || !s.open) return;
        // While the search is focused it takes every key; Escape only unfocuses and is not
        // cancelled, so the screen still receives it.
        if (s.search.isFocused()) {
            if (event.getKeyCode() != GLFW.GLFW_KEY_ESCAPE) {
                s.search.keyPressed(event.getKeyCode(), event.getScanCode(), event.getModifiers());
                event.setCanceled(true);
            } else s.search.setFocused(false);
        }
    }

    @SubscribeEvent
    public static void character(ScreenEvent.CharacterTyped.Pre event) {
        var s = STATES.get(event.getScreen());
        // Typed characters go to the focused search box instead of the screen.
        if (s != null && s.open && s.search.isFocused()) {
            s.search.charTyped(event.getCodePoint(), event.getModifiers());
            event.setCanceled(true);
        }
    }
}
