/*
 * Drives the shared game through text commands (keys, clicks, typing) and checks the shopping
 * list, its pinned HUD, saving and reloading of planning state, and how held items are split
 * between list rows. Each command batch returns the drawn frame as text, so the assertions search
 * it for labels, item lines and counts.
 */
package dev.daldalor;

import static dev.daldalor.Game.run;
import static org.junit.jupiter.api.Assertions.*;

import dev.daldalor.browser.RecipeDisplay;
import dev.daldalor.client.ClientPlanningState;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlanningTest {
    /**
     * The same button-then-key clicks StartTest uses to bind J to the shopping list screen, here
     * binding L, which the tests then press.
     */
    static final String[] BIND = {"config", "click 300 183", "click 377 78", "key l", "close"};

    /**
     * Starts the game first so that the planning state exists before it is read.
     */
    static ClientPlanningState st() { Game.start(); return ClientPlanningState.get(); }

    /**
     * A failure names the missing part and prints the whole output it was searched in.
     */
    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + " in\n" + out); }

    /**
     * Empties every inventory slot and clears the list, pin and navigation, so stock and rows left
     * by one test never reach the next.
     */
    @BeforeEach void reset() {
        run("close");
        var inv = Minecraft.getInstance().player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) inv.setItem(i, ItemStack.EMPTY);
        var s = st(); s.clearShopping(); s.pinned(false); s.navigation("", 0, ItemStack.EMPTY, false, 0, 0, false);
    }

    /**
     * Worked check at the end: with 68 wanted and 7 sticks given, the row reads 7/68 and need 61,
     * that is 68 − 7.
     */
    @Test void shoppingList() {
        has(run("give birch_planks 3", "key r", "type stick", "click 213 69", "click 52 144", "click 90 165",
                "click 52 144", "click 90 185", "click 554 21", "show"),
                "\"0/4 · need 4\"", "item 120,108 minecraft:birch_planks", "\"2/2 · need 0\"");
        String out = run("hold left_shift", "click 488 90", "release left_shift", "click 462 117", "click 108 117",
                "click 270 46", "show");
        has(out, "\"0/68 · need 68\"");
        assertFalse(out.contains("Birch"));
        run(BIND);
        has(run("give stick 7", "open inventory", "click 266 247", "click 338 123 right", "key l", "show"),
                "\"7/68 · need 61\"");
    }

    @Test void pinnedHud() {
        st().add(new ItemStack(Items.STICK), 1500);
        run(BIND);
        // Two sticks held against 1500 wanted reads 2/1.5k, the count shortened as in
        // PlanningFilesTest.compactBands.
        has(run("give stick 2", "key l", "click 420 21", "key escape", "show"), "\"2/1.5k\"");
        has(run("open inventory", "key l", "show"), "\"2/1.5k\"", "text 134,18 \"Shopping List\"");
        assertFalse(run("click 144 90", "close", "show").contains("1.5k"));
    }

    /**
     * Each reload rereads the state file, so every check after one shows what survived saving: the
     * pin, list entries, search text and the browser's place.
     */
    @Test void stateRestored() throws Exception {
        run("key r", "type iron", "click 313 69 right", "click 168 144", "click 313 69 middle", "click 216 20", "key escape");
        st().pinned(true);
        st().add(new ItemStack(Items.PAPER), 3);
        ClientPlanningState.reload();
        assertTrue(st().pinned() && st().entries().size() == 1 && st().contains(new ItemStack(Items.IRON_INGOT)));
        has(run("key r", "show"), "Uses: Iron Ingot", "\"2 / 6\"", "EditBox \"iron\"", "Saved (checked)");
        run("click 196 43", "key escape");
        ClientPlanningState.reload();
        has(run("key r", "show", "key escape"), "minecraft:smithing_table");
        Path f = st().path();
        String v2 = "{\"version\":2,\"query\":\"wool\",\"bookmarks\":[{\"id\":\"x:gem\",\"count\":1}]}";
        Files.writeString(f, v2);
        ClientPlanningState.reload();
        has(run("key r", "show", "type s", "key escape"), "EditBox \"wool\"");
        // Typing in the search box does not rewrite a version-2 file; it stays byte for byte as
        // written.
        assertEquals(v2, Files.readString(f));
        // The version is the only '2' in the text, so this gives the same file as version 1, which
        // the later toggle saves over while keeping the gem bookmark.
        Files.writeString(f, v2.replace('2', '1'));
        ClientPlanningState.reload();
        st().toggle(new ItemStack(Items.PAPER));
        has(Files.readString(f), "x:gem", "minecraft:paper");
    }

    /**
     * Three oak planks are held, the stick recipe's rows come first, then a row for 4 oak planks:
     * the exact row takes all 3 and the recipe row gets 0.
     */
    @Test void exactRowsClaimFirst() {
        run("give oak_planks 3");
        var mc = Minecraft.getInstance();
        var stick = mc.level.getRecipeManager().byKey(ResourceLocation.withDefaultNamespace("stick")).orElseThrow();
        st().ingredients(RecipeDisplay.of(stick, mc.level.registryAccess()), false);
        st().add(new ItemStack(Items.OAK_PLANKS), 4);
        var counts = st().shoppingCounts();
        assertEquals(List.of(0L, 3L), st().entries().stream().map(counts::get).toList());
    }

    /**
     * Both rows ask for water potion, but only the second also accepts a bare minecraft:potion, so
     * the 2 potions given count there and the first row gets 0.
     */
    @Test void variantsKeepTheirOwnStock() throws Exception {
        run("give potion 2");
        String water = "{\"id\":\"minecraft:potion\",\"components\":{\"minecraft:potion_contents\":\"minecraft:water\"}}";
        Files.writeString(st().path(), "{\"version\":1,\"shopping\":[{\"item\":" + water + ",\"wanted\":1},{\"item\":" + water
                + ",\"wanted\":2,\"alternatives\":[" + water + ",{\"id\":\"minecraft:potion\"}]}]}");
        ClientPlanningState.reload();
        var counts = st().shoppingCounts();
        assertEquals(List.of(0L, 2L), st().entries().stream().map(counts::get).toList());
    }
}
