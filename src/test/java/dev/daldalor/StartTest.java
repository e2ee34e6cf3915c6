/*
 * Boots the game once, capturing its error stream as the log, and checks the recipe browser policy
 * and the settings screen. decide is tested directly on modes and sets of installed mod ids; the
 * rest drive the game with text commands and read the printed frame. The ordered tests share one
 * game and build on each other: settingsScreen leaves the mode OFF and binds J and K, and
 * logoutClearsClientState ends the session with quit.
 */
package dev.daldalor;

import static dev.daldalor.integration.RecipeViewerPolicy.decide;
import static org.junit.jupiter.api.Assertions.*;

import dev.daldalor.client.ClientStations;
import dev.daldalor.integration.RecipeViewerPolicy.Decision;
import dev.daldalor.integration.RecipeViewerPolicy.Mode;
import dev.daldalor.knowledge.KnowledgeData;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {
    static String log;

    /** Starts the game and returns what it logged. */
    static String boot(String... options) {
        PrintStream err = System.err;
        var out = new ByteArrayOutputStream();
        // The stream is put back in finally, so a failing start still restores it; only what is
        // written to the error stream is returned.
        System.setErr(new PrintStream(out, true));
        try { Game.start(options); } finally { System.setErr(err); }
        return out.toString();
    }

    /** Clicks the settings' "Recipe browser" button: AUTO → ALWAYS_ON → OFF → AUTO. */
    static void cycleMode() { Game.run("config", "click 300 159", "key escape"); }

    /**
     * True when the frame printed by the commands contains the recipe browser's screen line.
     */
    static boolean browser(String... commands) { return Game.run(commands).contains("screen DaldaLorScreen"); }

    /**
     * Reads a private static field of a dev.daldalor.client class by reflection, which is why get
     * receives null.
     */
    static Object field(String type, String name) throws Exception {
        var f = Class.forName("dev.daldalor.client." + type).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @BeforeAll static void start() { log = boot(); }

    /**
     * AUTO enables the browser only when no other viewer is found, ALWAYS_ON always enables it and
     * OFF never does; in every case the viewers found are named, so both nei and notenoughitems
     * give NEI.
     */
    @Test void decisions() {
        assertEquals(new Decision(true, List.of()), decide(Mode.AUTO, id -> false));
        assertEquals(new Decision(false, List.of("REI", "EMI")), decide(Mode.AUTO, Set.of("roughlyenoughitems", "emi")::contains));
        assertEquals(new Decision(true, List.of()), decide(Mode.ALWAYS_ON, id -> false));
        assertEquals(new Decision(true, List.of("JEI", "NEI")), decide(Mode.ALWAYS_ON, Set.of("jei", "nei")::contains));
        assertEquals(new Decision(false, List.of()), decide(Mode.OFF, id -> false));
        assertEquals(new Decision(false, List.of("NEI")), decide(Mode.OFF, "notenoughitems"::equals));
    }

    @Test @Order(1) void startLogsBrowserEnabled() { assertTrue(log.contains("Recipe Tree browser enabled: true; other viewers: []"), log); }

    @Test @Order(2) void settingsScreen() throws Exception {
        // rune keeps the browser's frame from before the settings click; after escaping, a
        // different palette is drawn and the config file holds the VANILLA theme.
        String rune = Game.run("key r", "show"), out = Game.run("config", "click 300 135", "show");
        assertTrue(out.contains("screen DaldaLorSettingsScreen \"Recipe Tree settings\""), out);
        assertTrue(rune.contains("fills #FF554261 #FFEEE7F5"), rune);
        assertTrue(Game.run("key escape", "show").contains("fills #FF373737 #FFC6C6C6"));
        assertTrue(Files.readString(Game.dir.resolve("config/recipe_tree-client.toml")).contains("theme = \"VANILLA\""));
        // OFF while the browser is open (under the settings): it closes on the next tick, R does nothing.
        Game.run("config", "click 300 159", "click 300 159", "key escape");
        assertFalse(browser("show") || browser("key r", "show"));
        // With the mode OFF, the crafting screen shows no Browse entry either.
        assertFalse(Game.run("open crafting", "click 247 140", "show").contains("Browse"));
        // The same button-then-key clicks bind J and K, which, once two escapes have closed the
        // settings, open the shopping list and knowledge screens.
        out = Game.run("close", "config", "click 300 183", "click 377 78", "key j", "click 377 102", "key k", "show");
        assertTrue(out.contains("widget Button \"J\"") && out.contains("widget Button \"K\""), out);
        assertTrue(Game.run("key escape", "key escape", "key j", "show").contains("screen ShoppingListScreen"));
        assertTrue(Game.run("key escape", "key k", "show").contains("screen KnowledgeScreen"));
    }

    /**
     * The state is first checked to be non-empty, so the second check proves that quit emptied the
     * stations' stock, the active planning state and the knowledge book.
     */
    @Test @Order(3) void logoutClearsClientState() throws Exception {
        Game.run("close", "give stick", "key k", "tick");
        assertFalse(ClientStations.stock().isEmpty() || field("ClientPlanningState", "active") == null
                || ((KnowledgeData.Book) field("KnowledgeScreen", "data")).articles().isEmpty());
        Game.run("quit");
        assertTrue(ClientStations.stock().isEmpty() && field("ClientPlanningState", "active") == null
                && ((KnowledgeData.Book) field("KnowledgeScreen", "data")).articles().isEmpty());
    }
}
