/*
 * Builds a crafting plan for one recipe and shows it as paged, wrapped lines of missing supplies,
 * craft steps and notes. The plan's stock is the client's station stock plus copies of the items
 * already in the open menu's crafting inputs. One button bookmarks the missing items, with Shift
 * also adding their quantities to the shopping list. The other sends a Request carrying the menu's
 * container id and the recipe id to the server, then closes. refresh runs before the buttons are
 * created, because their handlers and the Request button's active state read plan.
 */
package dev.daldalor.client;

import dev.daldalor.crafting.CraftingTransfer;
import dev.daldalor.crafting.RecursiveCrafting;
import dev.daldalor.crafting.StationPayloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.network.PacketDistributor;

/** Missing materials and crafting steps for a recipe, with a button to request the craft. */
final class MaterialPlanScreen extends Screen {
    private final Screen parent; private final RecipeHolder<?> root;
    private RecursiveCrafting.Result plan; private int x, y, w, h, page;
    private List<FormattedCharSequence> lines = List.of();

    MaterialPlanScreen(Screen parent, RecipeHolder<?> root) { super(Component.literal("Materials and crafting request")); this.parent = parent; this.root = root; }
    @Override protected void init() {
        var inset = ShoppingHud.inset(); w = Math.min(420, width - 16 - inset); h = Math.min(300, height - 16);
        x = inset + (width - inset - w) / 2; y = (height - h) / 2; refresh();
        // Missing entries with an empty item are skipped; state is saved once after every entry is
        // handled.
        addRenderableWidget(Button.builder(Component.literal("Bookmark missing"), b -> { plan.missing().forEach(m -> { if (!m.item().isEmpty()) { ClientPlanningState.get().bookmark(m.item()); if (hasShiftDown()) ClientPlanningState.get().add(m.item(), m.count()); } }); ClientPlanningState.get().save(); })
                .bounds(x + 8, y + h - 50, w / 2 - 12, 20).build()).setTooltip(Tooltip.create(Component.literal("Bookmark missing supplies. Hold Shift to also add their quantities to Shopping.")));
        // Enabled only when the plan is ready, the open menu has crafting inputs (width above 0)
        // and the cursor carries nothing; the handler checks ready again before sending.
        addRenderableWidget(Button.builder(Component.literal("Request craft"), b -> { if (plan.ready()) { PacketDistributor.sendToServer(new StationPayloads.Request(minecraft.player.containerMenu.containerId, root.id())); onClose(); } })
                .bounds(x + w / 2 + 4, y + h - 50, w / 2 - 12, 20).build()).active = plan.ready() && CraftingTransfer.width(minecraft.player.containerMenu) > 0 && minecraft.player.containerMenu.getCarried().isEmpty();
        addRenderableWidget(Button.builder(Component.literal("<"), b -> page = Math.max(0, page - 1)).bounds(x + 8, y + h - 26, 24, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> page = Math.min(pages() - 1, page + 1)).bounds(x + 38, y + h - 26, 24, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose()).bounds(x + w - 68, y + h - 26, 60, 20).build());
    }
    private void refresh() {
        // A menu without a crafting grid reports width 0, and the plan then assumes a grid of size
        // 3.
        var size = CraftingTransfer.width(minecraft.player.containerMenu); var stock = new ArrayList<>(ClientStations.stock());
        // Items already placed in the grid count as stock; the copies keep planning from touching
        // the menu's own stacks.
        CraftingTransfer.inputs(minecraft.player.containerMenu).forEach(s -> stock.add(s.getItem().copy()));
        plan = RecursiveCrafting.plan(minecraft.level, size == 0 ? 3 : size, root, stock);
        var result = new ArrayList<Component>();
        result.add(Component.literal(plan.ready() ? "Materials available" : "Missing supplies / machine work"));
        for (var m : plan.missing()) result.add(Component.literal(m.count() + " × " + (m.item().isEmpty() ? "Unknown ingredient" : m.item().getHoverName().getString()) + " — " + m.reason()));
        for (var step : plan.steps()) result.add(Component.literal("Craft: " + step));
        // Recipes other than crafting recipes get a note that their machine is still required.
        if (!(root.value() instanceof CraftingRecipe)) result.add(Component.literal("Use the recipe's machine; requests do not bypass it."));
        lines = result.stream().flatMap(line -> font.split(line, w - 16).stream()).toList(); page = Math.min(page, pages() - 1);
    }
    /**
     * With h = 300, (300 - 90) / 12 gives 17 lines per page; pages rounds up and is never below 1.
     */
    private int count() { return Math.max(1, (h - 90) / 12); } private int pages() { return Math.max(1, (lines.size() + count() - 1) / count()); }
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick); g.fill(x - 2, y - 2, x + w + 2, y + h + 2, DaldaLorTheme.border()); g.fill(x, y, x + w, y + h, DaldaLorTheme.surface());
        g.drawString(font, title, x + 8, y + 8, DaldaLorScreen.INK, false);
        for (int i = 0; i < count() && page * count() + i < lines.size(); i++) g.drawString(font, lines.get(page * count() + i), x + 8, y + 28 + i * 12, DaldaLorScreen.INK, false);
        for (var widget : renderables) widget.render(g, mouseX, mouseY, partialTick);
    }
    /**
     * Closing always pops a GUI layer, so this screen expects to have been pushed as a layer.
     */
    @Override public void onClose() { ClientHooks.popGuiLayer(minecraft); } @Override public boolean isPauseScreen() { return false; }
}
