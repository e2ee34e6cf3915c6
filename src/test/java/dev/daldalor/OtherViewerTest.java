/*
 * Boots a second game with JEI installed and checks that the log reports the browser off with JEI
 * named; from AUTO, one mode cycle (ALWAYS_ON) lets R open it and the next (OFF) stops it.
 */
package dev.daldalor;

import static dev.daldalor.StartTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/** A second game, started with JEI installed. */
class OtherViewerTest {
    @BeforeAll static void start() { log = boot("--mods", "jei"); }

    @Test void startNamesViewer() { assertTrue(log.contains("Recipe Tree browser enabled: false; other viewers: [JEI]"), log); }

    @Test void policy() {
        assertFalse(browser("key r", "show"));
        cycleMode();
        assertTrue(browser("key r", "show"));
        Game.run("close");
        cycleMode();
        assertFalse(browser("key r", "show"));
    }
}
