/*
 * Keeps one player's bookmarks, shopping rows and recipe-browser position for the current world or
 * server, loaded from and rewritten to a JSON file. get() derives a file path from the
 * single-player world folder or the server address plus the player UUID, and it builds a new
 * static instance whenever that path changes; the constructor reads the file. Most mutating
 * methods call save, which writes the whole state again. Entries that fail to decode stay as raw
 * JSON, count toward the caps and are written back. shoppingCounts and owned compare wanted
 * amounts with what the player holds.
 */
package dev.daldalor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import dev.daldalor.DaldaLor;
import dev.daldalor.browser.RecipeDisplay;
import dev.daldalor.planning.JsonStateFile;
import dev.daldalor.planning.PlanningPaths;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

public final class ClientPlanningState {
	/**
	 * The cap counts decoded bookmarks and undecodable raw ones together, and so does MAX_ROWS for
	 * shopping rows.
	 */
	public static final int MAX_BOOKMARKS = 1024;
	public static final int MAX_ROWS = 128;
	/**
	 * Besides limiting wanted, this is the upper clamp that number() applies to page, category and
	 * recipe when reading.
	 */
	public static final int MAX_WANTED = 1_000_000;
	/**
	 * The single cached instance; get() replaces it when the context path differs, and
	 * disconnect() clears it.
	 */
	private static ClientPlanningState active;
	private final Path path;
	private final List<ItemStack> bookmarks = new ArrayList<>();
	/**
	 * One shopping row; an empty alternatives list makes it an exact row for item, otherwise any
	 * listed choice counts toward wanted.
	 */
	public static final class Entry {
		private final ItemStack item;
		private List<ItemStack> alternatives = List.of();
		private int wanted;
		private boolean checked;

		private Entry(ItemStack item, int wanted, boolean checked) {
			this.item = item.copyWithCount(1);
			this.wanted = Math.clamp(wanted, 1, MAX_WANTED);
			this.checked = checked;
		}

		public ItemStack item() {
			// Returns a copy so callers cannot change the stored stack; the Entry objects
			// themselves are shared, which lets callers pass them back to adjust, check and
			// remove.
			return this.item.copy();
		}

		public int wanted() {
			return this.wanted;
		}

		public boolean checked() {
			return this.checked;
		}
	}

	private final List<Entry> entries = new ArrayList<>();
	/**
	 * Raw JSON of bookmarks and rows that could not be decoded, kept so save writes them back
	 * unchanged.
	 */
	private final JsonArray unavailableBookmarks = new JsonArray();
	private final JsonArray unavailableEntries = new JsonArray();
	private boolean pinned;
	/**
	 * Cleared when the file is newer or unreadable; save then writes nothing.
	 */
	private boolean writable = true;
	/**
	 * Set while ingredients adds many rows, so save runs once at the end instead of per row.
	 */
	private boolean batching;
	/**
	 * Incremented on bookmark changes so callers can compare it with a value they stored.
	 */
	private int bookmarkRevision;

	public int bookmarkRevision() {
		return this.bookmarkRevision;
	}

	// Membership is indexed by item while persisted order stays in the list. The index is purely derived state
	// (never on disk).
	private final Map<Item, List<ItemStack>> bookmarkIndex = new HashMap<>();
	/**
	 * Browser navigation fields, read by same-package code and persisted by save.
	 */
	String query = "";
	int page, category, recipe;
	boolean savedOnly, uses;
	ItemStack last = ItemStack.EMPTY;

	private ClientPlanningState(Path path) {
		this.path = path;
		this.read();
	}

	/**
	 * Returns null without a level and player, or for a multiplayer session with no server entry
	 * or a blank address; the UUID in the path gives each player a separate file.
	 */
	public static Path contextPath(Minecraft mc) {
		if (mc.level == null || mc.player == null) {
			return null;
		}
		UUID player = mc.player.getUUID();
		if (mc.getSingleplayerServer() != null) {
			return PlanningPaths.world(mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT), player);
		}
		ServerData server = mc.getCurrentServer();
		return server == null || server.ip.isBlank() ? null : PlanningPaths.server(mc.gameDirectory.toPath(), server.ip, player);
	}

	public static ClientPlanningState get() {
		Path path = contextPath(Minecraft.getInstance());
		if (path == null) {
			throw new IllegalStateException("No planning context");
		}

		if (active == null || !active.path.equals(path)) {
			active = new ClientPlanningState(path);
		}

		return active;
	}

	public static void disconnect() {
		active = null;
	}

	/**
	 * Drops the cached instance and rereads the file right away.
	 */
	public static void reload() {
		active = null;
		get();
	}

	public Path path() {
		return this.path;
	}

	public List<ItemStack> bookmarks() {
		return this.bookmarks.stream().map(ItemStack::copy).toList();
	}

	public List<Entry> entries() {
		return List.copyOf(this.entries);
	}

	public boolean pinned() {
		return this.pinned;
	}

	public void pinned(boolean value) {
		this.pinned = value;
		this.save();
	}

	// Indexed membership test.
	public boolean contains(ItemStack stack) {
		return this.bookmarkIndex.getOrDefault(stack.getItem(), List.of())
				.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, stack));
	}

	/**
	 * Does not save, because toggle and ingredients save after it and read uses it while loading;
	 * empty stacks, duplicates and additions past the cap are ignored.
	 */
	public void bookmark(ItemStack stack) {
		if (!stack.isEmpty() && !this.contains(stack) && this.bookmarks.size() + this.unavailableBookmarks.size() < MAX_BOOKMARKS) {
			ItemStack copy = stack.copyWithCount(1);
			this.bookmarks.add(copy);
			this.bookmarkRevision++;
			this.bookmarkIndex.computeIfAbsent(copy.getItem(), item -> new ArrayList<>()).add(copy);
		}
	}

	public void toggle(ItemStack stack) {
		this.bookmarkRevision++;
		if (this.contains(stack)) {
			// List and index are both filtered so they stay in step; a missing bucket makes the
			// second removal a no-op.
			this.bookmarks.removeIf(s -> ItemStack.isSameItemSameComponents(s, stack));
			this.bookmarkIndex.getOrDefault(stack.getItem(), new ArrayList<>())
					.removeIf(s -> ItemStack.isSameItemSameComponents(s, stack));
		} else {
			this.bookmark(stack);
		}

		this.save();
	}

	public void add(ItemStack item, int quantity) {
		this.add(item, quantity, List.of());
	}

	/**
	 * A plain row merges with a plain row of the same item and components, and a flexible row
	 * merges with any row offering the same choices whatever item was chosen. With no match and
	 * the cap reached the addition is dropped, yet save still runs.
	 */
	private void add(ItemStack item, int quantity, List<ItemStack> alternatives) {
		if (item.isEmpty() || quantity < 1) {
			return;
		}

		Entry row = this.entries.stream()
				.filter(entry -> alternatives.isEmpty()
						? entry.alternatives.isEmpty() && ItemStack.isSameItemSameComponents(entry.item, item)
						: sameChoices(entry.alternatives, alternatives))
				.findFirst()
				.orElse(null);
		if (row != null) {
			// Summing in long keeps large quantities from overflowing; 999,998 plus 5 becomes
			// 1,000,000.
			row.wanted = (int) Math.min(MAX_WANTED, (long) row.wanted + quantity);
			row.checked = false;
		} else if (this.entries.size() + this.unavailableEntries.size() < MAX_ROWS) {
			Entry entry = new Entry(item, quantity, false);
			entry.alternatives = alternatives.stream().map(stack -> stack.copyWithCount(1)).toList();
			this.entries.add(entry);
		}

		this.save();
	}

	public void adjust(Entry row, int delta) {
		if (this.entries.contains(row)) {
			// wanted never falls below 1, so a row is only removed through remove().
			row.wanted = Math.clamp((long) row.wanted + delta, 1, MAX_WANTED);
			this.save();
		}
	}

	public void check(Entry row) {
		if (this.entries.contains(row)) {
			row.checked = !row.checked;
			this.save();
		}
	}

	public void remove(Entry row) {
		this.entries.remove(row);
		this.save();
	}

	public void clearShopping() {
		this.entries.clear();
		// Undecodable rows are cleared as well, so the next save drops them from the file.
		this.unavailableEntries.asList().clear();
		this.save();
	}

	/**
	 * For each input slot, picks the choice the player holds most of, or slot.at with the current
	 * time in seconds when none is held. Favourites become bookmarks; otherwise a row is added,
	 * flexible only when the slot has more than one choice. The finally resets batching even if a
	 * slot throws.
	 */
	public void ingredients(RecipeDisplay display, boolean favourites) {
		this.batching = true;
		try {
		for (RecipeDisplay.Slot slot : display.inputs()) {
			List<ItemStack> choices = slot.alternatives();
			if (choices.isEmpty()) {
				continue;
			}

			ItemStack chosen = choices.stream()
					.filter(stack -> owned(stack) > 0)
					.max(Comparator.comparingLong(ClientPlanningState::owned))
					.orElse(slot.at(System.currentTimeMillis() / 1000));

			if (favourites) {
				this.bookmark(chosen);
			} else {
				this.add(chosen, Math.max(1, chosen.getCount()), choices.size() > 1 ? choices : List.of());
			}
		}
		} finally {
			this.batching = false;
		}

		this.save();
	}

	/**
	 * Order is ignored: equal sizes and every choice in first matched in second.
	 */
	private static boolean sameChoices(List<ItemStack> first, List<ItemStack> second) {
		return first.size() == second.size()
				&& first.stream().allMatch(a -> second.stream().anyMatch(b -> ItemStack.isSameItemSameComponents(a, b)));
	}

	/**
	 * How many of each row's wanted amount the player's stock covers. Rows are sorted by number of
	 * choices, so exact rows run first and their totals are summed in exact; flexible rows then
	 * draw from stock reduced by those totals, fewer choices first.
	 */
	public Map<Entry, Long> shoppingCounts() {
		IdentityHashMap<Entry, Long> counts = new IdentityHashMap<>();
		HashMap<ItemStack, Long> remaining = new HashMap<>();
		HashMap<ItemStack, Long> exact = new HashMap<>();
		ArrayList<Entry> ordered = new ArrayList<>(this.entries);
		ordered.sort(Comparator.comparingInt(row -> row.alternatives.size()));
		for (Entry row : ordered) {
			if (row.alternatives.isEmpty()) {
				long count = Math.min(row.wanted, owned(row.item));
				counts.put(row, count);
				exact.merge(stockKey(exact, row.item), count, Long::sum);
				continue;
			}

			long count = 0;
			// Choices are drawn in order until the row is covered: wanting 5 with 3 of A and 4 of
			// B left takes 3 of A and 2 of B, leaving 2 of B for later rows.
			for (ItemStack choice : row.alternatives) {
				ItemStack item = stockKey(remaining, choice);
				// Stock for each item and its components is computed once, minus what exact rows
				// already claimed, then drawn down across the flexible rows. For example, with 10
				// owned and an exact row taking 6, flexible rows share 4.
				long available = remaining.computeIfAbsent(item,
						key -> Math.max(0, owned(choice) - exact.getOrDefault(stockKey(exact, choice), 0L)));
				long used = Math.min(available, row.wanted - count);
				remaining.put(item, available - used);
				count += used;
				if (count >= row.wanted) {
					break;
				}
			}

			counts.put(row, count);
		}

		return counts;
	}

	// Stock is kept apart per item and components, so variants such as potions never share it.
	private static ItemStack stockKey(Map<ItemStack, Long> stock, ItemStack stack) {
		return stock.keySet().stream().filter(key -> ItemStack.isSameItemSameComponents(key, stack)).findFirst().orElse(stack);
	}

	/**
	 * Sums the player inventory, crafting-grid slots of the open menu and the stack on the cursor;
	 * returns 0 without a player.
	 */
	public static long owned(ItemStack item) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) {
			return 0;
		}

		long count = 0;
		Inventory inventory = mc.player.getInventory();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			if (ItemStack.isSameItemSameComponents(inventory.getItem(i), item)) {
				count += inventory.getItem(i).getCount();
			}
		}

		AbstractContainerMenu menu = mc.player.containerMenu;
		Map<Object, Set<Integer>> seen = new IdentityHashMap<>();
		// Only active, non-fake crafting-container slots count, and the seen map keys each
		// container and its slot index so one slot listed twice is counted once.
		for (Slot slot : menu.slots) {
			if (slot.isActive() && !slot.isFake() && slot.container instanceof CraftingContainer
					&& seen.computeIfAbsent(slot.container, value -> new HashSet<>()).add(slot.getContainerSlot())
					&& ItemStack.isSameItemSameComponents(slot.getItem(), item)) {
				count += slot.getItem().getCount();
			}
		}

		if (ItemStack.isSameItemSameComponents(menu.getCarried(), item)) {
			count += menu.getCarried().getCount();
		}

		return count;
	}

	/**
	 * Stores the browser position and saves; last is kept with count 1.
	 */
	public void navigation(String query, int page, ItemStack last, boolean uses, int category, int recipe, boolean saved) {
		this.query = query;
		this.page = page;
		this.last = last.copyWithCount(1);
		this.uses = uses;
		this.category = category;
		this.recipe = recipe;
		this.savedOnly = saved;
		this.save();
	}

	/**
	 * Registry-aware ops are needed to encode and decode item components; this requires a loaded
	 * level.
	 */
	private DynamicOps<JsonElement> ops() {
		return Minecraft.getInstance().level.registryAccess().createSerializationContext(JsonOps.INSTANCE);
	}

	private Optional<ItemStack> decode(JsonElement json) {
		if (json == null) {
			return Optional.empty();
		}

		// Parse failures and empty stacks both give empty; stacks are normalised to count 1.
		return ItemStack.CODEC.parse(this.ops(), json).result().filter(stack -> !stack.isEmpty()).map(stack -> stack.copyWithCount(1));
	}

	/**
	 * A missing file leaves the defaults. Bookmarks pass through bookmark(), which rebuilds the
	 * index and drops duplicates. A shopping row that is malformed or whose item will not decode
	 * is kept as raw JSON, and alternatives that fail to decode are skipped. Any other failure
	 * marks the state unwritable so partial data never overwrites the file.
	 */
	private void read() {
		try {
			Optional<JsonObject> optional = new JsonStateFile(this.path).load();
			if (optional.isEmpty()) {
				return;
			}

			JsonObject root = optional.get();
			// A file with a higher version is read but kept read-only, so saving cannot drop
			// fields this format does not know.
			if (root.has("version") && root.get("version").getAsInt() > 1) {
				this.writable = false;
				DaldaLor.LOGGER.warn("Planning state is from a newer version: {}", this.path);
			}
			this.pinned = bool(root, "pinned");
			this.query = root.has("query") ? root.get("query").getAsString() : "";
			if (this.query.length() > 256) {
				this.query = this.query.substring(0, 256);
			}

			this.savedOnly = bool(root, "savedOnly");
			this.uses = bool(root, "uses");
			this.page = number(root, "page");
			this.category = number(root, "category");
			this.recipe = number(root, "recipe");
			this.last = this.decode(root.get("last")).orElse(ItemStack.EMPTY);
			if (root.has("bookmarks")) {
				for (JsonElement raw : root.getAsJsonArray("bookmarks")) {
					if (this.bookmarks.size() + this.unavailableBookmarks.size() >= MAX_BOOKMARKS) {
						break;
					}

					Optional<ItemStack> stack = this.decode(raw);
					if (stack.isPresent()) {
						this.bookmark(stack.get());
					} else {
						this.unavailableBookmarks.add(raw.deepCopy());
					}
				}
			}

			if (root.has("shopping")) {
				for (JsonElement raw : root.getAsJsonArray("shopping")) {
					if (this.entries.size() + this.unavailableEntries.size() >= MAX_ROWS) {
						break;
					}

					try {
						JsonObject row = raw.getAsJsonObject();
						Optional<ItemStack> stack = this.decode(row.get("item"));
						if (stack.isPresent()) {
							// number() can return 0 for a missing field, so the row still wants at
							// least 1.
							Entry entry = new Entry(stack.get(), Math.max(1, number(row, "wanted")), bool(row, "checked"));
							if (row.has("alternatives")) {
								var choices = new ArrayList<ItemStack>();
								for (JsonElement choice : row.getAsJsonArray("alternatives")) {
									this.decode(choice).ifPresent(choices::add);
								}

								entry.alternatives = List.copyOf(choices);
							}

							this.entries.add(entry);
						} else {
							this.unavailableEntries.add(raw.deepCopy());
						}
					} catch (RuntimeException exception) {
						this.unavailableEntries.add(raw.deepCopy());
					}
				}
			}
		} catch (Exception exception) {
			this.writable = false;
			DaldaLor.LOGGER.warn("Could not read local Recipe Tree state {}", this.path, exception);
		}
	}

	public void save() {
		// A null or changed context path also stops the write, which keeps ops() from running
		// without a level.
		if (this.batching || !this.writable || !this.path.equals(contextPath(Minecraft.getInstance()))) {
			return;
		}

		try {
			JsonObject root = new JsonObject();
			root.addProperty("version", 1);
			root.addProperty("pinned", this.pinned);
			root.addProperty("query", this.query);
			root.addProperty("savedOnly", this.savedOnly);
			root.addProperty("uses", this.uses);
			root.addProperty("page", this.page);
			root.addProperty("category", this.category);
			root.addProperty("recipe", this.recipe);
			// An empty last is omitted; reading then falls back to ItemStack.EMPTY.
			if (!this.last.isEmpty()) {
				ItemStack.CODEC.encodeStart(this.ops(), this.last).result().ifPresent(value -> root.add("last", value));
			}

			// Raw entries are written first, then decoded ones; stacks that fail to encode are
			// left out.
			JsonArray fav = this.unavailableBookmarks.deepCopy();
			for (ItemStack stack : this.bookmarks) {
				ItemStack.CODEC.encodeStart(this.ops(), stack).result().ifPresent(fav::add);
			}

			root.add("bookmarks", fav);
			JsonArray shopping = this.unavailableEntries.deepCopy();
			for (Entry entry : this.entries) {
				JsonObject row = new JsonObject();
				// If the item fails to encode the row has no item field, and the next read keeps
				// it as raw JSON.
				ItemStack.CODEC.encodeStart(this.ops(), entry.item).result().ifPresent(value -> row.add("item", value));
				row.addProperty("wanted", entry.wanted);
				row.addProperty("checked", entry.checked);
				if (!entry.alternatives.isEmpty()) {
					JsonArray choices = new JsonArray();
					for (ItemStack choice : entry.alternatives) {
						ItemStack.CODEC.encodeStart(this.ops(), choice).result().ifPresent(choices::add);
					}

					row.add("alternatives", choices);
				}

				shopping.add(row);
			}

			root.add("shopping", shopping);
			new JsonStateFile(this.path).save(root);
		} catch (Exception exception) {
			// Failures are only logged; the in-memory state stays as it was.
			DaldaLor.LOGGER.warn("Could not save local Recipe Tree state {}", this.path, exception);
		}
	}

	private static boolean bool(JsonObject j, String k) {
		return j.has(k) && j.get(k).getAsBoolean();
	}

	/**
	 * Missing fields read as 0, and values are clamped to 0 through MAX_WANTED, so a negative page
	 * becomes 0.
	 */
	private static int number(JsonObject j, String k) {
		return j.has(k) ? Math.clamp(j.get(k).getAsLong(), 0, MAX_WANTED) : 0;
	}
}
