/*
 * Shows a searchable item catalog next to a recipe panel for one selected item, with the player's
 * inventory drawn below the recipe. The first init restores the last navigation from
 * ClientPlanningState, and each init rebuilds every widget for the current size. Each frame,
 * render calls updateControls, draws everything and records the drawn item boxes in hits, which
 * the mouse handlers test on the next click or scroll. Selecting an item, changing category or
 * changing recipe first pushes a State snapshot into history, which goBack restores. In cheated
 * mode, clicks and scrolls on the inventory and catalog send CheatedTree.Move packets; closing
 * saves navigation through remember.
 */
package dev.daldalor.client;

import dev.daldalor.browser.BackHistory;
import dev.daldalor.browser.BrowserLayout;
import dev.daldalor.browser.RecipeDisplay;
import dev.daldalor.browser.RecipeLookup;
import dev.daldalor.browser.SearchQuery;
import dev.daldalor.cheat.CheatedTree;
import dev.daldalor.crafting.CraftingTransfer;
import dev.daldalor.crafting.TransferPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Non-pausing recipe and item browser.
 */
public final class DaldaLorScreen extends Screen {
	/**
	 * Colour used for all text drawn by this screen, always without a shadow; package-visible.
	 */
	static final int INK = 0xFF292231;
	private final Screen parent;
	private final boolean cheated;
	private Button actionsToggle;
	private boolean actionsOpen;
	/**
	 * Snapshots pushed before each navigation step and popped by the back button or Backspace.
	 */
	private final BackHistory<State> history = new BackHistory<>(100);
	private EditBox search;
	private BrowserLayout layout;
	/**
	 * Built lazily on the first init and kept across later inits, so resizing does not re-index
	 * items; indexed holds its full catalog.
	 */
	private ItemSearchIndex searchIndex;
	private List<ItemSearchIndex.Entry> indexed = List.of();
	/**
	 * Guards the restore from ClientPlanningState so it happens once, because init runs again on
	 * resize and on rebuildWidgets.
	 */
	private boolean restored;
	private boolean savedOnly;
	private PanelCheckbox saved;
	private Button shopping;
	private Button addOutput;
	private Button addInputs;
	private Button fillGrid;
	private Button materialPlan;
	private Button guides;
	private Button sources;
	private List<ItemStack> catalog = List.of();
	/**
	 * Filtered stacks for the catalog, shown page by page in chunks of layout.capacity().
	 */
	private List<ItemStack> items = List.of();
	private List<RecipeHolder<?>> recipes = List.of();
	private List<ResourceLocation> categories = List.of();
	/**
	 * The recipes whose type matches categories.get(category); recipePage indexes into this list.
	 */
	private List<RecipeHolder<?>> categoryRecipes = List.of();
	/**
	 * Boxes and stacks drawn during the last frame. Mouse handlers hit-test against these, and
	 * they are emptied whenever the content changes until the next render fills them again.
	 */
	private List<Hit> hits = List.of();
	private ItemStack selected = ItemStack.EMPTY;
	private RecipeDisplay display;
	private int page;
	private int recipePage;
	private int category;
	private int inputPage;
	/**
	 * True when the recipe panel lists recipes that consume the selected item rather than ones
	 * that produce it.
	 */
	private boolean uses;
	private boolean browse = true;
	private String query = "";
	private Button catalogReturn;
	private Button back;
	private Button browseButton;
	private Button categoryPrevious;
	private Button categoryNext;
	private Button recipePrevious;
	private Button recipeNext;
	private Button itemPrevious;
	private Button itemNext;
	/**
	 * Set by suppressOpeningClick so the click that opened this screen is not handled as a click
	 * inside it.
	 */
	private boolean openingClick;
	/**
	 * Snapshot for history; recipe holds recipePage and saved holds savedOnly.
	 */
	private record State(ItemStack selected, boolean uses, int category, int recipe, String query, int page, boolean browse,
			boolean saved) {
	}

	private record Hit(BrowserLayout.Box box, ItemStack stack) {
	}


	public DaldaLorScreen() {
		this(null);
	}

	public DaldaLorScreen(Screen parent) {
		this(parent, false);
	}

	/**
	 * A null parent makes onClose clear the screen instead of returning to a container; cheated
	 * enables the packet-sending inventory and catalog edits.
	 */
	public DaldaLorScreen(Screen parent, boolean cheated) {
		super(Component.literal("Recipe Tree"));
		this.parent = parent;
		this.cheated = cheated;
	}

	/**
	 * Runs on first open and again on every resize or rebuildWidgets, so any state that must
	 * survive lives in fields, not in widgets.
	 */
	@Override
	protected void init() {
		ClientPlanningState planning = ClientPlanningState.get();
		if (!restored) {
			restored = true;
			query = planning.query;
			page = planning.page;
			selected = planning.last.copy();
			uses = planning.uses;
			category = planning.category;
			recipePage = planning.recipe;
			savedOnly = planning.savedOnly;
			// With no remembered item there is nothing to show in the recipe panel, so the screen
			// starts in browse mode.
			browse = selected.isEmpty();
			lookup();
			if (cheated) browse = true;
		}
		// Recomputed on every init because the panel boxes depend on the current screen size.
		layout = BrowserLayout.workspace(width, height, ShoppingHud.inset());
		if (searchIndex == null) {
			searchIndex = new ItemSearchIndex(minecraft);
			indexed = searchIndex.catalog(minecraft);
		}
		BrowserLayout.Box c = layout.catalog();
		BrowserLayout.Box r = layout.recipe();
		search = new EditBox(font, c.x() + 32, c.y() + 26, c.width() - 40, 20, Component.literal("Search name/ID, @mod or #tag"));
		search.setHint(Component.literal("Search name/ID, @mod or #tag"));
		search.setMaxLength(256);
		search.setValue(query);
		// Each edit stores the text and refilters the catalog, which also resets the page to 0.
		search.setResponder(q -> {
			query = q;
			refreshItems();
		});
		addRenderableWidget(search);
		search.setTooltip(Tooltip.create(Component.literal(
				"Plain: name/ID. @mod, #tag, type:tool, colour:red, category:building. name:, id:, all:. Quote phrases, e.g. @\"Recipe Tree\". Combine terms with spaces.")));
		button("×", c.x() + 8, c.y() + 26, 20, () -> {
			search.setValue("");
			setFocused(search);
		}, "Clear search");
		saved = new PanelCheckbox("Saved", font, c.x() + 8, c.y() + 4, savedOnly, v -> {
			savedOnly = v;
			refreshItems();
		});
		saved.setTooltip(Tooltip.create(Component.literal(
				"Only bookmarked item variants. Middle-click an item to toggle its bookmark.")));
		addRenderableWidget(saved);
		int guideWidth = font.width("Guides") + 12;
		int listWidth = font.width("List") + 12;
		// Saves navigation before opening the list, so the state survives if this screen is
		// replaced while the list is open.
		shopping = button("List", c.x() + c.width() - guideWidth - listWidth - 12, c.y() + 3, listWidth, () -> {
			remember();
			ClientHooks.pushGuiLayer(minecraft, new ShoppingListScreen(this));
		}, "Open quantity shopping list, checklist and pinned HUD");
		addOutput = button("Add result to shopping list", r.x() + r.width() - 76, r.y() + 106, 68, () -> {
			if (display != null && !display.output().isEmpty()) {
				ClientPlanningState.get().add(display.output(), display.output().getCount());
			}
		}, "Add this recipe's output quantity to the shopping list");
		addInputs = button("Add ingredients to shopping list", r.x() + r.width() - 76, r.y() + 130, 68, () -> {
			if (display != null) {
				ClientPlanningState.get().ingredients(display, false);
			}
		}, "Add one craft's ingredients to the shopping list. Prefer owned alternatives, otherwise the displayed choice.");
		// transferReady is checked again at click time, because the inventory or cursor may have
		// changed since the last frame. The packet carries the open menu's container id, the
		// recipe id and whether Shift is held.
		fillGrid = button("✓", r.x() + r.width() - 76, r.y() + 154, 68, () -> {
			if (transferReady()) {
				PacketDistributor.sendToServer(new TransferPayload(minecraft.player.containerMenu.containerId,
						display.id(), Screen.hasShiftDown()));
				onClose();
			}
		}, "Move ingredients into the open crafting grid. Shift: maximum. Existing inputs return to inventory; refuses if they cannot fit.");
		materialPlan = button("View material plan", r.x() + r.width() - 76, r.y() + 178, 68, () -> {
			if (!categoryRecipes.isEmpty()) {
				// recipePage is always clamped inside categoryRecipes by showCategory, so this get
				// stays in range.
				ClientHooks.pushGuiLayer(minecraft, new MaterialPlanScreen(this, categoryRecipes.get(recipePage)));
			}
		}, "Inspect recursive ingredients, bookmark missing supplies or request crafting");
		guides = button("Guides", c.x() + c.width() - guideWidth - 8, c.y() + 3, guideWidth, () ->
				ClientHooks.pushGuiLayer(minecraft, new KnowledgeScreen(this, "")), "Read server-provided guides and chapters");
		sources = button("View item sources", r.x() + r.width() - 76, r.y() + 202, 68, () -> {
			if (!selected.isEmpty()) {
				ClientHooks.pushGuiLayer(minecraft, new KnowledgeScreen(this,
						BuiltInRegistries.ITEM.getKey(selected.getItem()).toString()));
			}
		}, "Non-recipe acquisition information supplied by data packs and providers");
		catalogReturn = button("Recipe", c.x() + c.width() - 140, c.y() + 3, 64, () -> {
			browse = false;
			updateControls();
		}, "Return to the selected recipe");
		// Previous wraps with floorMod: on page 0 of 3 it goes to page 2; next computes (2 + 1) %
		// 3 = 0. pages() is at least 1, so the modulo is never by zero.
		itemPrevious = button("<", c.x() + 8, c.y() + c.height() - 26, 28, () -> page = Math.floorMod(page - 1, pages()), "Previous item page");
		itemNext = button(">", c.x() + c.width() - 36, c.y() + c.height() - 26, 28, () -> page = (page + 1) % pages(), "Next item page");
		back = button("↶", r.x() + 8, r.y() + r.height() - 26, 60, this::goBack, "Return to the previous item/category (Backspace)");
		browseButton = button("Browse", r.x() + r.width() - 112, r.y() + r.height() - 26, 104, () -> {
			browse = true;
			updateControls();
		}, "Show the searchable item catalogue");
		categoryPrevious = button("<", r.x() + r.width() / 2 - 38, r.y() + 25, 24, () -> changeCategory(-1), "Previous crafting or processing station");
		categoryNext = button(">", r.x() + r.width() / 2 + 14, r.y() + 25, 24, () -> changeCategory(1), "Next crafting or processing station");
		recipePrevious = button("<", r.x() + 8, r.y() + r.height() - 48, 28, () -> changeRecipe(-1), "Previous recipe at this station");
		recipeNext = button(">", r.x() + r.width() - 36, r.y() + r.height() - 48, 28, () -> changeRecipe(1), "Next recipe at this station");
		actionsToggle = button("▾", r.x() + 33, r.y() + 126, 23, () -> {
			actionsOpen = !actionsOpen;
			updateControls();
		}, "Recipe actions");
		// refreshItems resets the page to 0, so the previous page is kept and clamped to the new
		// page count; for example, page 5 after a resize that leaves 3 pages becomes page 2.
		int oldPage = page;
		refreshItems();
		page = Math.min(oldPage, pages() - 1);
		updateControls();
		if (selected.isEmpty()) setInitialFocus(search);
	}

	/**
	 * Every button is 20 pixels high, gets a tooltip and is registered as a renderable widget
	 * before it is returned.
	 */
	private Button button(String label, int x, int y, int w, Runnable action, String help) {
		Button b = Button.builder(Component.literal(label), ignored -> action.run()).bounds(x, y, w, 20).build();
		b.setTooltip(Tooltip.create(Component.literal(help)));
		return addRenderableWidget(b);
	}

	private boolean catalogVisible() {
		return true;
	}

	private boolean recipeVisible() {
		return true;
	}

	/**
	 * Called each frame from render and after state changes. It derives every widget's visibility
	 * and active state from the current fields, and moves back, fillGrid and the recipe arrows
	 * onto one row, replacing the positions set in init.
	 */
	private void updateControls() {
		boolean c = catalogVisible();
		boolean r = recipeVisible();
		catalogReturn.visible = c && !layout.sideBySide() && !selected.isEmpty();
		saved.visible = c;
		shopping.visible = c;
		addOutput.visible = r && display != null;
		addOutput.active = display != null && !display.output().isEmpty();
		addInputs.visible = r && display != null;
		addInputs.active = display != null && !display.inputs().isEmpty();
		fillGrid.visible = r && display != null && parent instanceof AbstractContainerScreen<?>;
		fillGrid.active = fillGrid.visible && transferReady();
		materialPlan.visible = r && display != null;
		materialPlan.active = display != null;
		guides.visible = c;
		sources.visible = r && !selected.isEmpty();
		BrowserLayout.Box box = layout.recipe();
		int row = box.y() + 126;
		back.setPosition(box.x() + 8, row); back.setWidth(23);
		fillGrid.setPosition(box.x() + 58, row); fillGrid.setWidth(23); fillGrid.visible = r && display != null;
		actionsToggle.visible = r && !selected.isEmpty();
		recipePrevious.setPosition(box.x() + 89, row); recipePrevious.setWidth(23);
		recipeNext.setPosition(box.x() + 149, row); recipeNext.setWidth(23);
		List<Button> actions = List.of(addOutput, addInputs, materialPlan, sources);
		int actionCount = 0;
		// The four action buttons appear only while the actions menu is open. Visible ones are
		// stacked 20 pixels apart from 21 below the row, so the third visible one sits at row +
		// 61.
		for (Button action : actions) {
			action.visible &= actionsOpen;
			if (action.visible) action.setPosition(box.x() + 4, row + 21 + actionCount++ * 20);
			action.setWidth(172);
		}
		search.visible = c;
		itemPrevious.visible = c;
		itemNext.visible = c;
		itemPrevious.active = itemNext.active = pages() > 1;
		back.visible = r;
		// Back is usable only while history has at least one snapshot to pop.
		back.active = !history.isEmpty();
		browseButton.visible = r && !layout.sideBySide();
		categoryPrevious.visible = categoryNext.visible = r && categories.size() > 1;
		categoryPrevious.active = categoryNext.active = categories.size() > 1;
		recipePrevious.visible = recipeNext.visible = r && categoryRecipes.size() > 1;
		recipePrevious.active = recipeNext.active = categoryRecipes.size() > 1;
		if (!c) search.setFocused(false);
	}

	/**
	 * Ready only with a player, a shown recipe and an empty cursor. The open menu must have a
	 * recognised crafting grid (width 0 means none), and the recipe must be a crafting recipe that
	 * is not special. It then plans against ClientStations stock and copies of the current grid
	 * inputs; a non-null plan means the transfer can go ahead.
	 */
	private boolean transferReady() {
		if (minecraft.player == null || display == null || categoryRecipes.isEmpty()
				|| !minecraft.player.containerMenu.getCarried().isEmpty()) return false;
		AbstractContainerMenu menu = minecraft.player.containerMenu;
		int width = CraftingTransfer.width(menu);
		if (width == 0 || !(categoryRecipes.get(recipePage).value() instanceof CraftingRecipe recipe) || recipe.isSpecial()) return false;
		return CraftingTransfer.plan(recipe, width, ClientStations.stock(),
				CraftingTransfer.inputs(menu).stream().map(slot -> slot.getItem().copy()).toList(), false) != null;
	}

	/**
	 * Returns early until the search index exists. In saved-only mode, bookmarks are mapped
	 * through the index so they can be filtered by the same compiled query.
	 */
	private void refreshItems() {
		if (searchIndex == null) return;
		SearchQuery filter = SearchQuery.compile(query);
		List<ItemSearchIndex.Entry> source = savedOnly
				? ClientPlanningState.get().bookmarks().stream().map(searchIndex::index).toList() : indexed;
		items = source.stream().filter(e -> filter.matches(e.document())).map(ItemSearchIndex.Entry::stack).toList();
		// The old page and hit boxes may not fit the new list, so both are reset; callers that
		// want to keep the page clamp it afterwards.
		page = 0;
		hits = List.of();
	}

	private void bookmarkInputs(ItemStack target) {
		// Prefer the recipe currently shown for this item; otherwise use the
		// first recipe found for it.
		RecipeDisplay chosen = display != null && ItemStack.isSameItemSameComponents(display.output(), target)
				? display : null;
		if (chosen == null) {
			List<RecipeHolder<?>> results = RecipeLookup.find(minecraft.level.getRecipeManager(),
					minecraft.level.registryAccess(), target, false);
			if (!results.isEmpty()) chosen = RecipeDisplay.of(results.getFirst(),
					minecraft.level.registryAccess());
		}
		if (chosen != null) {
			ClientPlanningState.get().ingredients(chosen, true);
		}
		// Bookmarking can change the saved-only list, so the page is kept and clamped to the new
		// count.
		int keep = page;
		refreshItems();
		page = Math.min(keep, pages() - 1);
	}

	/**
	 * Ceiling division with a floor of 1: 45 items at capacity 20 gives (45 + 19) / 20 = 3 pages,
	 * and 0 items still gives 1.
	 */
	private int pages() {
		return Math.max(1, (items.size() + layout.capacity() - 1) / layout.capacity());
	}

	/**
	 * The selected stack is copied so later changes to selected cannot alter a snapshot already in
	 * history.
	 */
	private State state() {
		return new State(selected.copy(), uses, category, recipePage, query, page, browse, savedOnly);
	}

	/**
	 * Empty stacks are ignored. Otherwise the current view is pushed first, and the indices are
	 * reset before lookup so they start at the first recipe. Focus is taken from the search box so
	 * Backspace then goes back.
	 */
	public void select(ItemStack stack, boolean showUses) {
		if (stack.isEmpty()) return;
		history.push(state());
		actionsOpen = false;
		selected = stack.copy();
		uses = showUses;
		inputPage = 0;
		recipePage = 0;
		category = 0;
		lookup();
		browse = false;
		setFocused(null);
		search.setFocused(false);
		updateControls();
	}

	/**
	 * Categories are the distinct recipe type keys, in the order the recipes came back. The
	 * category index is clamped so a restored value stays valid: 4 with two categories becomes 1,
	 * and with none it becomes 0.
	 */
	private void lookup() {
		if (selected.isEmpty()) {
			recipes = List.of();
			categories = List.of();
			showCategory();
			return;
		}
		recipes = RecipeLookup.find(minecraft.level.getRecipeManager(), minecraft.level.registryAccess(), selected, uses);
		categories = recipes.stream().map(h -> BuiltInRegistries.RECIPE_TYPE.getKey(h.value().getType())).distinct().toList();
		category = Math.min(category, Math.max(0, categories.size() - 1));
		showCategory();
	}

	/**
	 * Keeps only the recipes of the current category and clamps recipePage into them. In uses mode
	 * the selected item is passed along when the display is built; with no recipes, display is
	 * null.
	 */
	private void showCategory() {
		categoryRecipes = categories.isEmpty() ? List.of() : recipes.stream()
				.filter(h -> BuiltInRegistries.RECIPE_TYPE.getKey(h.value().getType()).equals(categories.get(category)))
				.toList();
		recipePage = Math.min(recipePage, Math.max(0, categoryRecipes.size() - 1));
		display = categoryRecipes.isEmpty() ? null
				: RecipeDisplay.of(categoryRecipes.get(recipePage), minecraft.level.registryAccess(), uses ? selected : ItemStack.EMPTY);
		inputPage = 0;
		hits = List.of();
	}

	/**
	 * Wraps in both directions: category 0 with direction -1 and three categories becomes 2.
	 */
	private void changeCategory(int direction) {
		if (categories.isEmpty()) return;
		history.push(state());
		category = Math.floorMod(category + direction, categories.size());
		recipePage = 0;
		showCategory();
	}

	private void changeRecipe(int direction) {
		if (categoryRecipes.isEmpty()) return;
		history.push(state());
		recipePage = Math.floorMod(recipePage + direction, categoryRecipes.size());
		showCategory();
	}

	/**
	 * The query is restored before refreshItems so the filter uses it, and the page is clamped
	 * after it because the refresh resets the page. rebuildWidgets reruns init without restoring
	 * again, which recreates the Saved checkbox with the restored savedOnly value.
	 */
	public void goBack() {
		history.back().ifPresent(s -> {
			selected = s.selected().copy();
			uses = s.uses();
			category = s.category();
			recipePage = s.recipe();
			savedOnly = s.saved();
			query = s.query();
			search.setValue(query);
			refreshItems();
			page = Math.min(s.page(), pages() - 1);
			browse = s.browse();
			lookup();
			rebuildWidgets();
			updateControls();
		});
	}

	/**
	 * Called by whoever opens this screen. Presses are swallowed until the next release, which is
	 * consumed and clears the flag.
	 */
	public void suppressOpeningClick() {
		openingClick = true;
	}

	@Override
	public boolean mouseReleased(double x, double y, int button) {
		if (openingClick) {
			openingClick = false;
			return true;
		}
		return super.mouseReleased(x, y, button);
	}

	public boolean isCheated() {
		return cheated;
	}

	/** The player inventory is drawn below the inspected recipe whenever a player exists. */
	private boolean inventoryShown() {
		return minecraft.player != null;
	}


	/**
	 * The inventory grid starts 9 pixels inside the recipe panel and 24 pixels below it.
	 */
	private int inventoryX() {
		return layout.recipe().x() + 9;
	}

	private int inventoryY() {
		return layout.recipe().y() + layout.recipe().height() + 24;
	}

	/** Maps a screen position to a vanilla player inventory index: the three main
	 * rows are 9-35, the hotbar drawn below them is 0-8; -1 outside both. */
	private int inventorySlot(double mx, double my) {
		int x = inventoryX(), y = inventoryY();
		// The grid is 162 pixels wide, nine columns of 18. For example, mx = x + 40 and my = y +
		// 20 give column 2 and row 1, which is slot 9 + 9 + 2 = 20.
		if (mx < x || mx >= x + 162) return -1;
		int col = (int) (mx - x) / 18;
		if (my >= y && my < y + 54) return 9 + ((int) (my - y) / 18) * 9 + col;
		// The hotbar starts 58 pixels down, leaving a 4-pixel gap after the 54-pixel main rows.
		if (my >= y + 58 && my < y + 76) return col;
		return -1;
	}

	/**
	 * Package-visible. While the actions menu is open, its buttons cover the items below them, so
	 * hovering one returns an empty stack. Otherwise inventory slots are checked before the
	 * catalog and recipe boxes.
	 */
	ItemStack previewItemAt(double x, double y) {
		if (actionsOpen && List.of(addOutput, addInputs, materialPlan, sources).stream()
				.anyMatch(action -> action.visible && action.isMouseOver(x, y))) return ItemStack.EMPTY;
		if (inventoryShown()) {
			int slot = inventorySlot(x, y);
			if (slot >= 0) return minecraft.player.getInventory().getItem(slot);
		}
		for (Hit hit : hits) if (hit.box().contains(x, y)) return hit.stack();
		return ItemStack.EMPTY;
	}

	@Override
	public boolean mouseClicked(double x, double y, int button) {
		if (openingClick) return true;
		// Clicking anywhere outside the search box takes keyboard focus from it.
		if (!search.isMouseOver(x, y)) {
			setFocused(null);
			search.setFocused(false);
		}
		// Menu buttons are handled here first so that a click on one also closes the menu. A click
		// elsewhere closes the menu but keeps going, so it still reaches items and widgets.
		if (actionsOpen && button == 0) {
			for (Button action : List.of(addOutput, addInputs, materialPlan, sources)) {
				if (action.visible && action.mouseClicked(x, y, button)) {
					actionsOpen = false;
					return true;
				}
			}
			if (!actionsToggle.isMouseOver(x, y)) {
				actionsOpen = false;
				updateControls();
			}
		}
		if (cheated && (button == 0 || button == 1)) {
			if (inventoryShown()) {
				int slot = inventorySlot(x, y);
				if (slot >= 0) {
					// Sends the clicked inventory slot with the Shift state and whether the left
					// button was used.
					PacketDistributor.sendToServer(new CheatedTree.Move(slot, ItemStack.EMPTY, hasShiftDown(), button == 0));
					return true;
				}
			}
			if (catalogVisible() && layout.catalog().contains(x, y)) {
				for (Hit hit : hits) if (hit.box().contains(x, y)) {
					// The first value is -1 with an empty cursor and -2 otherwise. The last flag
					// is left-click when Shift is held and right-click when it is not.
					PacketDistributor.sendToServer(new CheatedTree.Move(
							minecraft.player.containerMenu.getCarried().isEmpty() ? -1 : -2,
							hit.stack().copyWithCount(1), hasShiftDown(), hasShiftDown() ? (button == 0) : (button == 1)));
					return true;
				}
			}
		}
		// Reached only when no catalog item was hit above, so a left click on empty catalog space
		// while holding an item sends -2 with no stack.
		if (cheated && button == 0 && catalogVisible() && layout.catalog().contains(x, y)
				&& !minecraft.player.containerMenu.getCarried().isEmpty()) {
			PacketDistributor.sendToServer(new CheatedTree.Move(-2, ItemStack.EMPTY, false));
			return true;
		}
		// Middle click with Shift bookmarks a recipe's inputs; without Shift it toggles the item's
		// own bookmark. The list is refreshed with the page kept, since saved-only results may
		// change.
		if (button == 2) {
			for (Hit hit : hits) if (hit.box().contains(x, y)) {
				if (hasShiftDown()) bookmarkInputs(hit.stack());
				else ClientPlanningState.get().toggle(hit.stack());
				int keep = page;
				refreshItems();
				page = Math.min(keep, pages() - 1);
				return true;
			}
		}
		// Left click shows recipes that make the item; right click shows its uses.
		if (button == 0 || button == 1) {
			for (Hit hit : hits) {
				if (hit.box().contains(x, y)) {
					select(hit.stack(), button == 1);
					return true;
				}
			}
		}
		return super.mouseClicked(x, y, button);
	}

	@Override
	public boolean keyPressed(int key, int scan, int modifiers) {
		// Only while the search box is unfocused, so typing there can still delete characters.
		if (key == GLFW.GLFW_KEY_BACKSPACE && !search.isFocused()) {
			goBack();
			return true;
		}
		return super.keyPressed(key, scan, modifiers);
	}

	@Override
	public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
		// In cheated mode, scrolling edits items only with an empty cursor and when
		// HoverRecipe.held does not claim this screen.
		if (cheated && vertical != 0 && !HoverRecipe.held(this) && minecraft.player.containerMenu.getCarried().isEmpty()) {
			int slot = inventorySlot(x, y);
			if (slot >= 0) {
				ItemStack item = minecraft.player.getInventory().getItem(slot);
				if (!item.isEmpty()) {
					// Scrolling up sends -5 minus the slot, so slot 0 becomes -5 and slot 35
					// becomes -40, below the other codes used here; scrolling down sends the slot
					// itself. Scrolling over an empty slot is still consumed.
					CheatedTree.Move request = vertical > 0
							? new CheatedTree.Move(-5 - slot, ItemStack.EMPTY, true, false)
							: new CheatedTree.Move(slot, ItemStack.EMPTY, true, false);
					PacketDistributor.sendToServer(request);
				}
				return true;
			}
			if (layout.catalog().contains(x, y)) {
				ItemStack item = previewItemAt(x, y);
				if (!item.isEmpty()) {
					PacketDistributor.sendToServer(new CheatedTree.Move(
							vertical > 0 ? -1 : -4, item.copyWithCount(1), true, false));
					return true;
				}
			}
		}
		if (recipeVisible() && display != null && layout.recipe().contains(x, y) && display.inputPages() > 1) {
			// Scrolling down moves to the next input page and wraps: from the last of 3 pages it
			// returns to the first.
			inputPage = Math.floorMod(inputPage + (vertical < 0 ? 1 : -1), display.inputPages());
			return true;
		}
		if (catalogVisible() && layout.catalog().contains(x, y)) {
			// Catalog scrolling clamps at the first and last page instead of wrapping like the
			// arrow buttons.
			page = Math.max(0, Math.min(pages() - 1, page + (vertical < 0 ? 1 : -1)));
			return true;
		}
		return super.mouseScrolled(x, y, horizontal, vertical);
	}

	@Override
	public void render(GuiGraphics g, int mx, int my, float delta) {
		// Controls are updated before anything is drawn so the frame matches the current state.
		renderBackground(g, mx, my, delta);
		updateControls();
		if (recipeVisible()) panel(g, layout.recipe());
		if (catalogVisible()) panel(g, layout.catalog());
		for (var widget : renderables) {
			// The action buttons are skipped here and drawn later on a raised layer, so the menu
			// appears above the items.
			if (widget == addOutput || widget == addInputs || widget == materialPlan || widget == sources) continue;
			if (widget == search) {
				// Clipped to the box so long text cannot draw outside it.
				g.enableScissor(search.getX(), search.getY(), search.getX() + search.getWidth(),
						search.getY() + search.getHeight());
				search.render(g, mx, my, delta);
				g.disableScissor();
			} else widget.render(g, mx, my, delta);
		}
		// Draws a green face over an active fill button so it stands out.
		if (fillGrid.visible && fillGrid.active) {
			int fx = fillGrid.getX(), fy = fillGrid.getY();
			g.fill(fx + 2, fy + 2, fx + 21, fy + 18, 0xFF386849);
			center(g, "✓", fx + 11, fy + 6);
		}
		List<Hit> rendered = new ArrayList<>();
		if (catalogVisible()) {
			BrowserLayout.Box c = layout.catalog();
			for (int cell = 0; cell < layout.capacity(); cell++) {
				// The first cell of a page is page times capacity: at capacity 20, page 2 starts
				// at item 40.
				int index = page * layout.capacity() + cell;
				if (index >= items.size()) break;
				drawSlot(g, layout.catalogCell(cell), items.get(index), rendered);
			}
			center(g, "Page " + (page + 1) + " / " + pages(), c.x() + c.width() / 2, c.y() + c.height() - 20);
			if (items.isEmpty()) text(g, "No matching items", c.x() + 8, c.y() + 56, c.width() - 16);
		}
		if (recipeVisible()) renderRecipe(g, rendered);
		if (inventoryShown()) {
			int ix = inventoryX(), iy = inventoryY();
			panel(g, new BrowserLayout.Box(layout.recipe().x(), iy - 16, layout.recipe().width(), 98));
			text(g, "Inventory", ix, iy - 12, 162);
			// Slots 0 to 8 form the hotbar, drawn at iy + 58; others use row (i - 9) / 9. Slot 20
			// therefore lands in row 1, column 2, matching inventorySlot.
			for (int i = 0; i < 36; i++) {
				int col = i < 9 ? i : i % 9;
				int row = i < 9 ? 0 : (i - 9) / 9;
				int sx = ix + col * 18, sy = i < 9 ? iy + 58 : iy + row * 18;
				g.fill(sx, sy, sx + 17, sy + 17, DaldaLorTheme.slot());
				ItemStack item = minecraft.player.getInventory().getItem(i);
				g.renderItem(item, sx, sy);
				g.renderItemDecorations(font, item, sx, sy);
			}
		}
		g.pose().pushPose();
		// The depth offset keeps the open menu's panel and buttons above item icons drawn earlier.
		g.pose().translate(0, 0, 250);
		if (actionsOpen) {
			int menuX = actionsToggle.getX() - 29, menuY = actionsToggle.getY() + 21;
			int rows = (int) List.of(addOutput, addInputs, materialPlan, sources).stream()
					.filter(action -> action.visible).count();
			if (rows > 0) panel(g, new BrowserLayout.Box(menuX - 3, menuY - 3, 178, rows * 20 + 6));
		}
		for (Button action : List.of(addOutput, addInputs, materialPlan, sources)) action.render(g, mx, my, delta);
		g.pose().popPose();
		// Hits are replaced only after the catalog and recipe have been drawn, so the mouse
		// handlers see exactly the boxes now on screen.
		hits = List.copyOf(rendered);
		// In cheated mode the carried stack is drawn centred on the pointer, above everything
		// else.
		if (cheated && !minecraft.player.containerMenu.getCarried().isEmpty()) {
			ItemStack carried = minecraft.player.containerMenu.getCarried();
			g.pose().pushPose();
			g.pose().translate(0, 0, 400);
			g.renderItem(carried, mx - 8, my - 8);
			g.renderItemDecorations(font, carried, mx - 8, my - 8);
			g.pose().popPose();
		}
		if (inventoryShown() && minecraft.player.containerMenu.getCarried().isEmpty()) {
			int slot = inventorySlot(mx, my);
			if (slot >= 0 && !minecraft.player.getInventory().getItem(slot).isEmpty()) {
				g.renderTooltip(font, minecraft.player.getInventory().getItem(slot), mx, my);
			}
		}
		// Only the first hit under the pointer gets a tooltip, and in cheated mode none is shown
		// while an item is carried.
		for (Hit hit : hits) if ((!cheated || minecraft.player.containerMenu.getCarried().isEmpty())
				&& hit.box().contains(mx, my)) {
			g.renderTooltip(font, hit.stack(), mx, my);
			break;
		}
	}

	/**
	 * Cooking, stonecutting and smithing recipes place their inputs in a row by each slot's
	 * column, and a single input is shifted 20 pixels right. Other recipes use a 3x3 grid read
	 * from the current input page. Passing the time in seconds lets slots with alternatives change
	 * once a second.
	 */
	private void renderRecipe(GuiGraphics g, List<Hit> rendered) {
		BrowserLayout.Box r = layout.recipe();
		int x = r.x(), y = r.y();
		String name = (uses ? "Uses: " : "Recipes: ") + selected.getHoverName().getString();
		int gridY = y + 49;
		wrapped(g, selected.isEmpty() ? "Recipe Tree" : name, x + 8, y + 6, r.width() - 16, 2);
		if (selected.isEmpty()) {
			wrapped(g, "Select an item to see its recipes. Left-click for recipes, right-click for uses.", x + 8, y + 32, r.width() - 16, 4);
			return;
		}
		if (display == null) {
			wrapped(g, uses ? "No indexed uses" : "No indexed recipes", x + 8, y + 32, r.width() - 16, 2);
			wrapped(g, "Open View item sources from the recipe actions menu to find other ways to obtain this item.",
					x + 8, y + 52, r.width() - 16, 5);
			return;
		}
		BrowserLayout.Box stationBox = new BrowserLayout.Box(x + r.width() / 2 - 8, y + 27, 16, 16);
		ItemStack station = display.stationIcon();
		g.renderFakeItem(station, stationBox.x(), stationBox.y());
		// The station icon is recorded as a hit so it can be hovered and clicked like any item.
		if (!station.isEmpty()) rendered.add(new Hit(stationBox, station));
		int gridX = x + 26;
		boolean paged = display.inputPages() > 1;
		boolean line = display.kind().equals("Cooking") || display.category().toString().equals("minecraft:stonecutting")
				|| display.category().toString().equals("minecraft:smithing");
		if (line) {
			int offset = display.inputs().size() == 1 ? 20 : 0;
			for (RecipeDisplay.Slot input : display.inputs()) {
				drawSlot(g, new BrowserLayout.Box(gridX + offset + input.column() * 20, gridY + 20, 18, 18),
						input.at(System.currentTimeMillis() / 1000), rendered);
			}
		} else {
			for (int cell = 0; cell < 9; cell++) {
				int col = cell % 3;
				int row = cell / 3;
				ItemStack shown = display.inputAt(inputPage, col, row, System.currentTimeMillis() / 1000);
				drawSlot(g, new BrowserLayout.Box(gridX + col * 20, gridY + row * 20, 18, 18), shown, rendered);
			}
		}
		if (display.kind().equals("Cooking")) text(g, display.category().toString()
				.equals("minecraft:campfire_cooking") ? "Lit campfire" : "Fuel required", x + 8, gridY + 44, r.width() - 16);
		g.drawString(font, "→", x + 100, gridY + 23, INK, false);
		drawSlot(g, new BrowserLayout.Box(x + 126, gridY + 20, 22, 22), display.output(), rendered);
		// The bottom line shows the input page when there are several pages, otherwise details for
		// row layouts, otherwise the recipe kind.
		if (paged) text(g, "Inputs " + (inputPage + 1) + " / " + display.inputPages() + " · scroll", x + 8, y + 112, r.width() - 16);
		else if (line) wrapped(g, display.details().isEmpty() ? display.kind() : display.details(), x + 8, y + 103, r.width() - 16, 2);
		else text(g, display.kind(), x + 8, y + 112, r.width() - 16);
		if (categoryRecipes.size() > 1) center(g, (recipePage + 1) + " / " + categoryRecipes.size(), x + 131, y + 132);
	}

	/**
	 * The border turns gold when the planning state contains the stack. A 16-pixel icon is centred
	 * in the box (offset 3 in a 22-pixel box), and a copy is added as a hit only when the stack is
	 * not empty.
	 */
	private void drawSlot(GuiGraphics g, BrowserLayout.Box box, ItemStack stack, List<Hit> rendered) {
		g.fill(box.x() - 1, box.y() - 1, box.x() + box.width() + 1, box.y() + box.height() + 1,
				!stack.isEmpty() && ClientPlanningState.get().contains(stack) ? 0xFFC89424 : 0xFF82718F);
		g.fill(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), DaldaLorTheme.slot());
		if (!stack.isEmpty()) {
			int x = box.x() + (box.width() - 16) / 2, y = box.y() + (box.height() - 16) / 2;
			g.renderItem(stack, x, y);
			g.renderItemDecorations(font, stack, x, y);
			rendered.add(new Hit(box, stack.copy()));
		}
	}

	private void panel(GuiGraphics g, BrowserLayout.Box b) {
		g.fill(b.x() - 1, b.y() - 1, b.x() + b.width() + 1, b.y() + b.height() + 1, DaldaLorTheme.border());
		g.fill(b.x(), b.y(), b.x() + b.width(), b.y() + b.height(), DaldaLorTheme.surface());
	}

	/**
	 * Text is cut to the given pixel width instead of wrapping.
	 */
	private void text(GuiGraphics g, String s, int x, int y, int max) {
		g.drawString(font, font.plainSubstrByWidth(s, max), x, y, INK, false);
	}

	/**
	 * Lines past maxLines are dropped, not shortened.
	 */
	private void wrapped(GuiGraphics g, String value, int x, int y, int width, int maxLines) {
		List<FormattedCharSequence> lines = font.split(Component.literal(value), width);
		for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
			g.drawString(font, lines.get(i), x, y + i * font.lineHeight, INK, false);
		}
	}

	private void center(GuiGraphics g, String s, int x, int y) {
		g.drawString(font, s, x - font.width(s) / 2, y, INK, false);
	}

	/**
	 * Saves only after init has made a layout and while a level and a planning context path exist,
	 * so screens closed early do not overwrite the saved navigation.
	 */
	private void remember() {
		if (layout != null && minecraft != null && minecraft.level != null
				&& ClientPlanningState.contextPath(minecraft) != null) {
			ClientPlanningState.get().navigation(query, page, selected, uses, category, recipePage, savedOnly);
		}
	}

	@Override
	public void removed() {
		remember();
	}

	@Override
	public void onClose() {
		remember();
		// In cheated mode a -3 move is sent whenever the screen closes.
		if (cheated) PacketDistributor.sendToServer(new CheatedTree.Move(-3, ItemStack.EMPTY, false));
		// Returns to the parent container only if its menu is still the player's open menu;
		// otherwise every screen is closed.
		if (parent instanceof AbstractContainerScreen<?> container
				&& minecraft.player != null && minecraft.player.containerMenu == container.getMenu()) {
			ClientHooks.popGuiLayer(minecraft);
		} else minecraft.setScreen(null);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
