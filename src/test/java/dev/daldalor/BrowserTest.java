/*
 * Drives one shared game through text commands such as click, type, key and show, and checks the
 * printed screen dump, in which each drawn item appears as "item x,y id". Most tests first run
 * "close" and "key r" so they start from a freshly opened browser, because the browser and
 * inventory state carry over from one test to the next. CELL keeps only items whose x lies from
 * 200 to 399, which is the catalogue pane, so recipe slots such as 90,35 are left out of ids().
 * Two tests skip the UI: one calls RecipeLookup.find against the running client level, and one
 * checks BackHistory on its own.
 */
package dev.daldalor;

import static org.junit.jupiter.api.Assertions.*;

import dev.daldalor.browser.BackHistory;
import dev.daldalor.browser.RecipeLookup;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The browser in a 400×180 window: 36 catalogue cells a page, the first at 213,69. */
class BrowserTest {
    /** Items drawn in the catalogue pane. */
    static final Pattern CELL = Pattern.compile("item (2\\d\\d|3\\d\\d),\\d+ (\\S+)");

    @BeforeAll
    static void start() {
        // Game.start only uses its options on the first boot in the JVM, so the 400×180 size and
        // every coordinate below hold only if this class starts the game before any other test
        // class does.
        Game.start("--width", "400", "--height", "180");
    }

    static String run(String... commands) {
        return Game.run(commands);
    }

    /** Clears the open browser's search and types the query. */
    static String search(String query) {
        // The first click empties the search, since browseAndSearch shows that it brings back both
        // pages. The second click focuses the field, so the typed query goes into it instead of
        // acting as a key binding.
        return run("click 210 40", "click 300 40", "type " + query, "show");
    }

    static String ids(String shown) {
        // For example, "item 213,69 minecraft:stick" gives "stick", while other namespaces keep
        // their prefix, as in "recipe_tree:cheated_recipe_tree". A page with no cells gives an
        // empty string.
        return String.join(" ", CELL.matcher(shown).results().map(m -> m.group(2).replace("minecraft:", "")).toList());
    }

    static void has(String shown, String... parts) {
        // The whole dump goes into the failure message, so a failing test shows everything that
        // was drawn.
        for (String part : parts) assertTrue(shown.contains(part), part + " in\n" + shown);
    }

    @Test
    void browseAndSearch() {
        // Clicking the search clear button right after opening drops any query left over from an
        // earlier test.
        String s = run("close", "key r", "click 210 40", "show");
        has(s, "screen DaldaLorScreen", "Page 1 / 2", "recipe_tree:cheated_recipe_tree");
        has(run("click 210 150", "show"), "Page 2 / 2");
        has(run("click 360 150", "show"), "Page 1 / 2");
        // Scrolling stops at the ends: scrolling up on page 1 stays on page 1, and two scrolls
        // down from page 1 land on page 2 and stay there.
        has(run("scroll 300 100 1", "show"), "Page 1 / 2");
        has(run("scroll 300 100 -1", "scroll 300 100 -1", "show"), "Page 2 / 2");
        has(search("zzz"), "No matching items");
        has(run("click 210 40", "show"), "Page 1 / 2");
    }

    @Test
    void searchForms() {
        run("close", "key r");
        // Each search clears the field first, so Map.of's unspecified iteration order does not
        // matter. Each expected string lists the results in catalogue order. "name:beef" matches
        // only the displayed name, so cooked beef, shown as Steak, is left out, while "id:beef"
        // matches both registry ids.
        Map.of("pickaxe", "wooden_pickaxe iron_pickaxe", "@\"Recipe Tree\"", "recipe_tree:cheated_recipe_tree",
                "#minecraft:planks", "oak_planks birch_planks", "type:tool", "wooden_pickaxe iron_pickaxe",
                "colour:red", "red_wool red_dye", "category:combat", "iron_sword diamond_sword netherite_sword leather_chestplate iron_chestplate",
                "name:beef", "beef", "id:beef", "beef cooked_beef", "all:food", "bread beef cooked_beef potion potion")
                .forEach((q, expected) -> assertEquals(expected, ids(search(q)), q));
        // A quoted phrase is matched as a whole, so only the potion whose name contains "of
        // swiftness" is found.
        assertEquals("potion", ids(search("\"of swiftness\"")));
        // A plain word and a filter must both match, and the upper-case word still matches
        // iron_pickaxe.
        assertEquals("iron_pickaxe", ids(search("IRON type:tool")));
        String all = ids(search("@minecraft"));
        assertTrue(all.startsWith("oak_log") && !all.contains("recipe_tree"), all);
    }

    @Test
    void recipesAndUses() {
        run("close", "key r");
        search("steak");
        // A left click on a cell opens its recipes. For steak, the first one shown is the furnace
        // recipe with its fuel, time and XP.
        has(run("click 213 69", "show"), "Recipes: Steak", "item 90,35 minecraft:furnace", "item 55,78 minecraft:beef",
                "item 137,80 minecraft:cooked_beef", "Fuel required", "10.0 seconds · 0.35 XP");
        // The click at 120,40 switches to the smoker recipe for the same item.
        has(run("click 120 40", "show"), "item 90,35 minecraft:smoker");
        search("oak_planks");
        has(run("click 213 69 right", "show"), "Uses: Oak Planks", "1 / 4", "item 137,80 minecraft:crafting_table");
        has(run("click 165 140", "show"), "2 / 4", "item 137,80 minecraft:smithing_table");
        has(run("key backspace", "show"), "1 / 4");
        // Each back click restores an earlier view together with the station it showed: first the
        // smoker view, then the furnace view from before the switch.
        has(run("click 20 140", "show"), "Recipes: Steak", "item 90,35 minecraft:smoker");
        has(run("click 20 140", "show"), "item 90,35 minecraft:furnace");
        search("iron_ore");
        has(run("click 213 69", "show"), "Inputs 1 / 2 · scroll", "item 75,58 minecraft:stone_bricks");
        // Scrolling over the recipe pane moves to the second page of inputs, where the stone
        // bricks slot at 75,58 is no longer drawn.
        String s = run("scroll 50 80 -1", "show");
        has(s, "Inputs 2 / 2");
        assertFalse(s.contains("item 75,58"));
        search("oak_log");
        has(run("click 213 69", "show"), "No indexed recipes");
        search("cheated");
        has(run("click 213 69 right", "show"), "No indexed uses");
    }

    /** In the inventory screen over hotbar slot 0 holding oak planks. */
    @Test
    void hoverPreview() {
        // A single press of r while hovering does not open the browser. The preview and its hint
        // appear only while r is held down.
        run("close", "give minecraft:oak_planks", "open inventory", "move 128 157", "key r");
        String s = run("show");
        assertFalse(s.contains("DaldaLorScreen") || s.contains("R + click"), s);
        has(run("hold r", "show"), "R + click to open", "\"Oak Planks\"", "minecraft:oak_log");
        has(run("hold left_shift", "show"), "Shift + R + click to open", "1 / 4");
        has(run("release left_shift", "click 128 157", "show"), "DaldaLorScreen", "Recipes: Oak Planks");
        has(run("close", "open inventory", "click 128 157 right", "show"), "Uses: Oak Planks");
        // Once the search field has focus, r is typed as text and no hint appears even while r is
        // held.
        s = run("release r", "click 210 40", "click 300 40", "move 213 69", "key r", "type r", "hold r", "show");
        has(s, "EditBox \"r\"");
        assertFalse(s.contains("R + click"), s);
        // The game is shared between tests, so the held key is released here to keep it from
        // affecting the next test.
        run("release r");
    }

    @Test
    void bookmarks() {
        run("close", "key r");
        search("stick");
        run("click 213 69 middle");
        search("iron_pickaxe");
        // With shift held, a middle click on the iron_pickaxe cell adds iron_ingot to the
        // bookmarks. The final click clears the search before the bookmark view opens.
        run("hold left_shift", "click 213 69 middle", "release left_shift", "click 210 40");
        // The click at 210,16 switches to the bookmarks, which are listed in the order they were
        // added.
        assertEquals("stick iron_ingot", ids(run("click 210 16", "show")));
        assertEquals("iron_ingot", ids(run("click 213 69 middle", "show")));
        has(run("click 213 69 middle", "show"), "No matching items");
        // Clicking the same spot again returns to the full catalogue, where a full page has 36
        // cells.
        assertEquals(36, ids(run("click 210 16", "show")).split(" ").length);
    }

    @Test
    void lookupOrderAndSmithingUses() {
        assertEquals(List.of("iron_ingot_from_smelting_raw_iron", "iron_ingot_from_blasting_raw_iron"), find(Items.IRON_INGOT, false));
        // Crafting and station uses come first, sorted by path, and the smithing trim recipe comes
        // after all of them.
        assertEquals(List.of("blast_furnace", "iron_chestplate", "iron_pickaxe", "iron_sword", "smithing_table", "stonecutter",
                "coast_armor_trim_smithing_template_smithing_trim"), find(Items.IRON_INGOT, true));
        // A smithing upgrade counts as a use of both its base item and its template.
        assertEquals(List.of("netherite_sword_smithing"), find(Items.DIAMOND_SWORD, true));
        assertEquals(List.of("netherite_sword_smithing"), find(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, true));
    }

    static List<String> find(Item item, boolean uses) {
        // This needs the client level that the @BeforeAll start has already loaded.
        var level = Minecraft.getInstance().level;
        return RecipeLookup.find(level.getRecipeManager(), level.registryAccess(), new ItemStack(item), uses).stream()
                .map(h -> h.id().getPath()).toList();
    }

    @Test
    void backHistoryKeepsNewest() {
        // With a capacity of 2, pushing 1, 2 and 3 drops 1, so back() returns 3, then 2, then
        // nothing.
        BackHistory<Integer> history = new BackHistory<>(2);
        List.of(1, 2, 3).forEach(history::push);
        assertEquals(Optional.of(3), history.back());
        assertEquals(Optional.of(2), history.back());
        assertTrue(history.back().isEmpty() && history.isEmpty());
    }
}
