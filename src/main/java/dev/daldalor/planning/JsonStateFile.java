package dev.daldalor.planning;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Optional;

/** One JSON object on disk, replaced whole on save so a crash never leaves half a file. */
public record JsonStateFile(Path path) {
    /** Empty when there is no file; throws when it cannot be read or is not a JSON object. */
    public Optional<JsonObject> load() throws IOException {
        // Only the target is read; a leftover .tmp file is ignored.
        if (!Files.exists(path)) return Optional.empty();
        return Optional.of(JsonParser.parseString(Files.readString(path)).getAsJsonObject());
    }

    public void save(JsonObject root) throws IOException {
        // The path must have a parent folder; a bare file name has none, and createDirectories is
        // handed null.
        Files.createDirectories(path.getParent());
        // The temporary file sits beside the target, so the move stays on one file system, which
        // ATOMIC_MOVE needs.
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        Files.writeString(temporary, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        // Readers see either the old file or the new one. If the move throws, the target is
        // untouched and the .tmp file is left behind.
        Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
