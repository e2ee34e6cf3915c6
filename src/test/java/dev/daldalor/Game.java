package dev.daldalor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/** The stand-in game, started once per test JVM as the README starts it, and driven by its commands. */
public final class Game {
    public static Path dir;
    private static Main main;

    private Game() {
    }

    /** Starts the game in a new folder with the given options; later calls return the same game. */
    public static synchronized Main start(String... options) {
        // Synchronized with the null check so the game boots once per JVM. Options passed to later
        // calls are ignored.
        if (main == null) try {
            dir = Files.createTempDirectory("recipe_tree");
            // --gameDir goes first so every run uses a new empty folder. dir is where tests drop
            // data packs.
            main = Main.boot(Stream.concat(Stream.of("--gameDir", dir.toString()), Stream.of(options)).toArray(String[]::new));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return main;
    }

    /** Runs the commands in order and returns all they printed. */
    public static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        // Calling start() for each command lets run() work without a prior start.
        for (String command : commands) out.append(start().run(command)).append('\n');
        return out.toString();
    }
}
