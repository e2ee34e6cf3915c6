package dev.daldalor.planning;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.UUID;

/** Where a player's planning state lives: inside the world, or per server under the game directory. */
public final class PlanningPaths {
    private PlanningPaths() {
    }

    public static Path world(Path worldRoot, UUID player) {
        // The file is named by the player UUID's string form.
        return worldRoot.resolve("recipe_tree").resolve(player + ".json");
    }

    public static Path server(Path gameDirectory, String address, UUID player) {
        return gameDirectory.resolve("recipe_tree").resolve("servers").resolve(folder(address)).resolve(player + ".json");
    }

    /**
     * A readable part cut to a safe alphabet, plus a hash of the exact address: the hash keeps
     * addresses that clean up alike (case, port separators) apart and the name never reserved.
     */
    private static String folder(String address) {
        // Lowercasing comes first, so "Host:25565" becomes "host_25565". Any character outside
        // a-z, 0-9, '.' and '-' becomes one '_'.
        String readable = address.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9.-]", "_");
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(address.getBytes(StandardCharsets.UTF_8));
            // The readable part is at most 32 characters, then "_" and 16 hex digits from the
            // first 8 hash bytes: 49 characters at most. The hash uses the address as given, so
            // "A" and "a" get different folders.
            return readable.substring(0, Math.min(32, readable.length())) + "_" + HexFormat.of().formatHex(hash, 0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e); // every Java runtime has SHA-256
        }
    }
}
