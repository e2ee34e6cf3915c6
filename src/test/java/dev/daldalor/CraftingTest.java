/*
 * Covers crafting help in two ways. Three ordered UI tests drive the sidebar, grid filling and the
 * plan-and-request flow in a shared game. Two further tests call CraftingTransfer.plan and
 * RecursiveCrafting.plan directly against RECIPES. OrderAnnotation runs the tests marked 1 to 3
 * first, in that order, because each builds on a known screen, while the unmarked planning tests
 * take the default order after them. fresh() gives each UI test an empty inventory and no open
 * screen.
 */
package dev.daldalor;

import static dev.daldalor.Game.run;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.daldalor.client.ClientPlanningState;
import dev.daldalor.crafting.CraftingTransfer;
import dev.daldalor.crafting.RecursiveCrafting;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.VanillaRecipes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CraftingTest {
    /**
     * The two planning tests share this manager, and each one loads the recipes it needs with
     * replaceRecipes before it plans.
     */
    static final RecipeManager RECIPES = new RecipeManager();
    static final ItemStack E = ItemStack.EMPTY;

    /** Closes the screen and empties the inventory, then runs the commands. */
    static String fresh(String... commands) {
        run("close");
        Minecraft.getInstance().player.getInventory().items.replaceAll(s -> E);
        return run(commands);
    }

    static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), p + " in\n" + out);
    }

    @Test @Order(1)
    void sidebar() {
        String s = fresh("give oak_planks 10", "give stick 4", "open inventory", "click 346 167", "move 175 149", "show");
        // Container moved right; only 2x2 recipes ready; ghost inputs and result; tooltip with status and id.
        has(s, "item 324,239 minecraft:oak_planks x10", "item 155,149 minecraft:crafting_table", "item 175,149 minecraft:stick x4",
                "item 414,133 minecraft:", "item 470,125 minecraft:stick", "Left: fill one", "\"minecraft:stick\"]");
        assertFalse(s.contains("wooden_pickaxe"));
        // Still open in the table; search, then Saved.
        String[] shows = run("open crafting", "click 190 110", "type type:tool", "show", "click 155 149 middle", "click 160 110",
                "click 215 134", "show").split("hud\n");
        for (int i = 1; i < 3; i++) {
            has(shows[i], "item 155,149 minecraft:wooden_pickaxe");
            assertFalse(shows[i].contains("item 175,149"));
        }
        has(shows[2], "Saved (checked)");
    }

    @Test @Order(2)
    void fillGrid() {
        // Filling the pickaxe recipe moves 3 of the 10 planks into the grid, which leaves 7 in
        // inventory slot 0.
        has(fresh("give oak_planks 10", "give stick 4", "open crafting", "click 195 149", "inventory"),
                "slot 0: 1 minecraft:wooden_pickaxe", "slot 3: 1 minecraft:oak_planks", "slot 8: 1 minecraft:stick", "inventory 0: 7 minecraft:oak_planks");
        // With shift held, the fill crafts as many times as the stock allows. All 10 planks go
        // into two slots, 5 in each, so inventory slot 0 ends up empty.
        String s = run("hold left_shift", "click 175 149", "release left_shift", "inventory");
        has(s, "slot 0: 4 minecraft:stick", "slot 1: 5 minecraft:oak_planks", "slot 4: 5 minecraft:oak_planks", "inventory 1: 4 minecraft:stick");
        assertFalse(s.contains("inventory 0"));
        has(run("click 270 135", "type wooden", "click 210 66", "click 76 140", "inventory"),
                "slot 0: 1 minecraft:wooden_pickaxe", "inventory 0: 7 minecraft:oak_planks");
    }

    @Test @Order(3)
    void planAndRequest() {
        String s = fresh("give oak_log 2", "give iron_ingot", "open crafting", "click 160 134", "hold left_control", "click 195 169",
                "release left_control", "show", "hold left_shift", "click 200 290", "release left_shift");
        // The plan lists the iron that is short as 2 ingots from a furnace, and Request craft
        // stays inactive while anything is missing.
        has(s, "2 × Iron Ingot — made at Furnace", "Craft: 4 × Oak Planks", "Craft: 4 × Stick", "\"Request craft\" [324,280 198x20] inactive");
        var plan = ClientPlanningState.get();
        assertTrue(plan.contains(new ItemStack(IRON_INGOT)));
        assertEquals(2, plan.entries().getFirst().wanted());
        // The 2 logs become 8 planks. The pickaxe uses 3, and 2 more become sticks, which leaves 3
        // planks.
        has(run("key escape", "hold left_control", "click 235 189", "release left_control", "show", "click 400 290", "inventory"),
                "Materials available", "Craft: 8 × Oak Planks", "slot 0: 1 minecraft:wooden_pickaxe", "2: 3 minecraft:oak_planks");
    }

    static RecipeHolder<?> recipe(String id) {
        return RECIPES.byKey(ResourceLocation.parse(id)).orElseThrow();
    }

    static CraftingTransfer.Plan plan(String id, List<ItemStack> stock, ItemStack held, boolean max) {
        // The grid is 2 wide. Its first slot holds the held stack and the other three are empty.
        return CraftingTransfer.plan((CraftingRecipe) recipe(id).value(), 2, stock, List.of(held, E, E, E), max);
    }

    static ItemStack st(Item item, int count) {
        return new ItemStack(item, count);
    }

    @Test
    void transferPlans() {
        RECIPES.replaceRecipes(VanillaRecipes.all());
        // Tag input from two kinds of planks; shapeless in order.
        assertEquals("[1 minecraft:oak_planks, 0 minecraft:air, 1 minecraft:birch_planks, 0 minecraft:air]",
                plan("stick", List.of(st(OAK_PLANKS, 1), st(BIRCH_PLANKS, 1)), E, false).grid().toString());
        assertEquals(LEATHER, plan("book", List.of(st(PAPER, 3), st(LEATHER, 1)), E, false).grid().get(3).getItem());
        // Maximum bounded by the stack size.
        var p = plan("stick", List.of(st(OAK_PLANKS, 64), st(OAK_PLANKS, 64), st(OAK_PLANKS, 64)), E, true);
        assertEquals(64, p.grid().get(2).getCount());
        assertEquals(64, p.stock().stream().mapToInt(ItemStack::getCount).sum());
        // The grid's stick goes back; refused when it cannot.
        assertEquals(STICK, plan("crafting_table", List.of(st(OAK_PLANKS, 4), E), st(STICK, 1), false).stock().get(0).getItem());
        assertNull(plan("crafting_table", List.of(st(OAK_PLANKS, 5)), st(STICK, 1), false));
    }

    static RecipeHolder<?> shapeless(String id, Item out, Ingredient in) {
        return new RecipeHolder<>(ResourceLocation.parse(id), new ShapelessRecipe(new ItemStack(out), NonNullList.of(Ingredient.EMPTY, in)));
    }

    static String missing(String id, int size, ItemStack... stock) {
        var r = RecursiveCrafting.plan(new ServerLevel(RECIPES), size, recipe(id), List.of(stock));
        // Joins ready, the missing list and the steps into one string, so a single assertion can
        // check all three.
        return r.ready() + " " + r.missing() + " " + r.steps();
    }

    @Test
    void recursivePlans() {
        List<RecipeHolder<?>> all = new ArrayList<>(VanillaRecipes.all());
        // Red wool is made from white wool and red dye, and t:cycle makes red dye from red wool,
        // so the planner stops the loop and reports the dye as missing.
        all.add(shapeless("t:cycle", RED_DYE, Ingredient.of(RED_WOOL)));
        all.add(shapeless("t:slab", STONE, Ingredient.of(STONE_SLAB)));
        all.add(shapeless("t:none", BREAD, Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse("t:none")))));
        RECIPES.replaceRecipes(all);
        // A cycle ends: the dye, not the wool being planned, is missing.
        assertEquals("false [Missing[item=1 minecraft:red_dye, count=1, reason=not craftable in this grid]] []", missing("red_wool", 3, st(WHITE_WOOL, 1)));
        // In a 3 wide grid the 2 logs are enough, and the first step makes 8 planks. A 2 wide grid
        // cannot hold the pickaxe at all.
        assertTrue(missing("wooden_pickaxe", 3, st(OAK_LOG, 2)).startsWith("true [] [8"));
        assertTrue(missing("wooden_pickaxe", 2, st(OAK_LOG, 2)).startsWith("false [Missing[item=1 minecraft:wooden_pickaxe, count=1, reason=needs a larger"));
        assertTrue(missing("t:slab", 3).contains("made at Stonecutter"));
        // The t:none tag has no items, so the missing input shows as air with the reason that no
        // item matches it.
        assertTrue(missing("t:none", 3).contains("item=0 minecraft:air, count=1, reason=no item matches it"));
    }
}
