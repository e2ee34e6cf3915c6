/*
 * Exercises the cheated recipe tree. One test drives it through the UI, taking items out of the
 * browser and putting them back, with the slot counts checked after each step. The other calls
 * CheatedTree.move directly on the server player under conditions where it must refuse. Both tests
 * share one game, and player() empties the server inventory so that every count starts from
 * nothing.
 */
package dev.daldalor;

import static org.junit.jupiter.api.Assertions.*;

import dev.daldalor.cheat.CheatedTree;
import dev.daldalor.cheat.CheatedTree.Move;
import java.util.Collections;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class CheatedTreeTest {
    static final ItemStack NONE = ItemStack.EMPTY;

    static String has(String part, String... commands) {
        String out = Game.run(commands);
        // The part is a regular expression, and (?s) lets .* run across lines, so a single pattern
        // can check several inventory lines in order.
        assertTrue(out.matches("(?s).*" + part + ".*"), part + "\n" + out);
        return out;
    }

    // The tests share one game.
    static ServerPlayer player() {
        Game.start();
        ServerPlayer p = (ServerPlayer) Minecraft.getInstance().player.twin;
        // Only the main inventory list is cleared, so the carried stack and any open menu keep
        // whatever an earlier test left in them.
        Collections.fill(p.getInventory().items, NONE);
        return p;
    }

    @Test
    void browser() {
        player();
        has("cheated_recipe_tree", "key r", "type category:tools", "show", "click 211 40", "key escape");
        // While the inventory screen is open, using the tree does not open the browser. It opens
        // only after the screen is closed.
        assertFalse(has("Inventory", "give recipe_tree:cheated_recipe_tree", "give stick 10", "open inventory", "use", "show").contains("DaldaLor"));
        has("DaldaLorScreen", "close", "use", "show");
        has("1: 11 minecraft:stick", "click 413 89", "click 38 250", "inventory");
        has("cursor: 11 minecraft:stick", "click 213 69 right", "click 38 250", "inventory");
        has("1: 64 minecraft:oak_log.*cursor: empty", "click 233 69", "inventory");
        assertFalse(has("1: 63 minecraft:oak_log", "hold left_shift", "click 413 89", "click 233 69 right",
                "click 60 250", "click 38 250 right", "release left_shift", "inventory").contains("stick"));
        has("1: 62 minecraft:oak_log.*3: 3 minecraft:oak_planks", "scroll 74 250 1", "scroll 38 250 -1",
                "scroll 233 69 1", "scroll 233 69 1", "scroll 233 69 -1", "inventory");
        // All or nothing; closing.
        has("1: 62 minecraft:oak_log", "give stick 2112", "hold left_shift", "click 213 69", "release left_shift", "inventory");
        // Escape closes the screen after a plain click, and the log count goes up by one.
        has("1: 63 minecraft:oak_log", "click 213 69", "key escape", "inventory");
    }

    @Test
    void refusals() {
        ServerPlayer p = player();
        // The negative slot codes stand for actions that are not slots: -1 is the create move and
        // -3 is the close move, as the variable names use them.
        Move create = new Move(-1, new ItemStack(Items.STICK), false), close = new Move(-3, NONE, false);
        refused(p, create, close); // no tree
        Game.run("give recipe_tree:cheated_recipe_tree", "open crafting");
        // The tree is in the inventory now, but the crafting menu is open instead of the tree's
        // own screen.
        refused(p, create, close); // another menu
        Game.run("close");
        p.spectator = true;
        refused(p, create, close);
        p.spectator = false;
        // The tree itself.
        refused(p, new Move(0, NONE, false), new Move(0, NONE, true), new Move(-5, NONE, true, false));
        // Holding the tree on the cursor also blocks moves.
        p.containerMenu.setCarried(new ItemStack(CheatedTree.ITEM.get()));
        refused(p, new Move(1, NONE, false), new Move(-2, NONE, false));
        p.containerMenu.setCarried(NONE);
        // Once the tree is in the inventory, no other menu is open, the player is not a spectator
        // and the cursor is empty, close is accepted.
        assertTrue(CheatedTree.move(p, close));
    }

    static void refused(ServerPlayer p, Move... moves) {
        for (Move m : moves) assertFalse(CheatedTree.move(p, m), m.toString());
    }
}
