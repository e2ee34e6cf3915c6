/*
 * Turns item stacks into search entries, each pairing a copy of the stack with a
 * SearchQuery.Document of its name, id, mod, tags, kinds, colour words and creative tab names. The
 * constructor and catalog both rebuild tab contents first, because category matching asks each tab
 * whether it contains the stack. Mod display names are cached per namespace across calls to index.
 * Both rebuilding paths read mc.level, so a level must be loaded.
 */
package dev.daldalor.client;

import dev.daldalor.browser.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.neoforged.fml.ModList;

/** Builds the search documents of items from the items themselves and the creative tabs. */
public final class ItemSearchIndex {
    /** Two-word colours come first so "light_gray_wool" is not also "gray". */
    private static final List<String> COLOURS = List.of("light_blue", "light_gray", "white", "orange", "magenta",
            "yellow", "lime", "pink", "gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
    /**
     * Fixed at construction; index reads only these tabs for categories.
     */
    private final List<CreativeModeTab> tabs;
    private final Map<String, String> modNames = new HashMap<>();

    public record Entry(ItemStack stack, SearchQuery.Document document) {
    }

    public ItemSearchIndex(Minecraft mc) {
        rebuildTabs(mc);
        // The search tab lists everything, so its name would match any category query.
        tabs = CreativeModeTabs.allTabs().stream().filter(tab -> tab != CreativeModeTabs.searchTab()).toList();
    }

    /** Every entry of the creative search tab, which also covers component variants such as potions. */
    public List<Entry> catalog(Minecraft mc) {
        rebuildTabs(mc);
        return CreativeModeTabs.searchTab().getDisplayItems().stream().map(this::index).toList();
    }

    public Entry index(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String mod = id.getNamespace();
        // Resolved once per namespace; a namespace with no loaded mod container keeps the
        // namespace itself as its name.
        String modName = modNames.computeIfAbsent(mod, ns -> ModList.get().getModContainerById(ns)
                .map(container -> container.getModInfo().getDisplayName()).orElse(ns));
        // The stack is copied so the entry does not follow later changes to the caller's stack.
        return new Entry(stack.copy(), new SearchQuery.Document(stack.getHoverName().getString(), id.toString(), mod, modName,
                stack.getTags().map(tag -> tag.location().toString()).toList(),
                types(stack),
                colours(id.getPath()),
                tabs.stream().filter(tab -> tab.contains(stack)).map(tab -> tab.getDisplayName().getString()).toList()));
    }

    private static void rebuildTabs(Minecraft mc) {
        // Tab contents are built lazily by the game; this builds them if the creative screen never has.
        CreativeModeTabs.tryRebuildTabContents(mc.level.enabledFeatures(), true, mc.level.registryAccess());
    }

    private static List<String> types(ItemStack stack) {
        Item item = stack.getItem();
        List<String> types = new ArrayList<>();
        if (item instanceof BlockItem) types.add("block");
        if (item instanceof DiggerItem) types.add("tool");
        if (item instanceof SwordItem) types.add("weapon");
        if (item instanceof ArmorItem) types.add("armour");
        if (stack.has(DataComponents.FOOD)) types.add("food");
        if (stack.has(DataComponents.POTION_CONTENTS)) types.add("potion");
        // A stack can carry several kinds at once; item is added only when none of the checks
        // above applied.
        if (types.isEmpty()) types.add("item");
        return types;
    }

    private static List<String> colours(String path) {
        // Padding with underscores makes each colour match whole words only: redstone becomes
        // _redstone_, which lacks _red_, while red_wool becomes _red_wool_, which has it.
        String rest = "_" + path + "_";
        List<String> found = new ArrayList<>();
        for (String colour : COLOURS) {
            if (rest.contains("_" + colour + "_")) {
                found.add(colour);
                // Removing a found colour stops a shorter one matching inside it:
                // _light_gray_wool_ becomes _wool_, so gray is not found later; the underscore
                // left in place keeps neighbouring words separated.
                rest = rest.replace("_" + colour + "_", "_");
            }
        }
        return found;
    }
}
