/*
 * Writes one knowledge file into the world's data packs, reloads, and pages through the guides
 * screen by clicks, checking the shown text. It also checks that the guides key works both in the
 * world and over a screen, that item sources are shown, and that a malformed server answer does
 * not replace the received book. A separate test calls KnowledgeData.parse directly on good and
 * bad JSON.
 */
package dev.daldalor;

import static org.junit.jupiter.api.Assertions.*;

import dev.daldalor.knowledge.KnowledgeData.*;
import dev.daldalor.knowledge.*;
import java.nio.file.*;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class GuidesTest {
    static void has(String part, String... commands) {
        String out = Game.run(commands);
        assertTrue(out.matches("(?s).*" + part + ".*"), part + "\n" + out);
    }

    /**
     * Swaps single quotes for double quotes, so the JSON can be written inside Java strings
     * without escaping.
     */
    static String q(String s) { return s.replace('\'', '"'); }

    @Test
    void guides() throws Exception {
        Game.start();
        Path dir = Game.dir.resolve("saves/world/datapacks/p/data/p/recipe_tree/knowledge");
        // The 400 repeated words make the Long article run onto a second page, which the page
        // checks below rely on.
        Files.writeString(Files.createDirectories(dir).resolve("a.json"), q("{'articles':[{'title':'Long','chapter':'Mining','text':'" + "word ".repeat(400)
                + "'},{'title':'Ores','chapter':'Mining','text':''},{'title':'Wheat','chapter':'Farming','text':'seeds'}],"
                + "'sources':[{'item':'minecraft:diamond','kind':'Loot','text':'chests'}]}"));
        // The tick gives the server's answer to the query time to arrive before the screen is
        // shown.
        has("1 / 2", "reload", "key r", "click 590 20", "tick", "show");
        has("2 / 2", "click 65 335", "show");
        has("1 / 2", "scroll 300 200 1", "show");
        has("Ores", "click 450 310", "show");
        has("Long", "click 150 310", "show");
        has("Chapter: Farming", "click 450 67", "show");
        has("Chapter: Mining", "click 150 67", "show");
        has("Wheat", "click 100 44", "type seeds", "show");
        has("Chapter: Mining", "click 510 20", "click 300 90", "show");
        // The guides key, bound, in the world and over a screen.
        Game.run("close", "config", "click 300 180", "click 350 100", "key g", "close");
        has("hud\nscreen KnowledgeScreen", "key g", "show");
        has("InventoryScreen.*KnowledgeScreen", "key escape", "open inventory", "key g", "show");
        // Sources; a bad answer keeps the book.
        has("Loot: chests", "close", "key r", "click 570 88", "click 50 140", "click 50 160", "tick", "show");
        // "{" cannot be parsed, and the next check shows the sources from the earlier book are
        // still there.
        PacketDistributor.sendToPlayer((ServerPlayer) Minecraft.getInstance().player.twin, new KnowledgePayloads.Answer("{"));
        has("Loot: chests", "tick", "show");
        has("No non-recipe source", "key escape", "click 410 88", "click 50 140", "click 50 220", "show");
    }

    @Test
    void parse() {
        assertEquals(new Book(List.of(new Article("T", "C", "X")), List.of()), KnowledgeData.parse(q("{'articles':[{'title':'T','chapter':'C','text':'X'}]}")));
        // The three cases are unparseable text, a JSON array instead of an object, and an article
        // without its chapter field.
        for (String bad : List.of("{", "[]", "{'articles':[{'title':'T','text':'X'}]}"))
            assertThrows(RuntimeException.class, () -> KnowledgeData.parse(q(bad)), bad);
    }
}
