/*
 * Checks planning helpers without the game: count shortening, per-server folder naming and how the
 * JSON state file loads.
 */
package dev.daldalor.planning;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.LongStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlanningFilesTest {
    /**
     * 1560 gives 1.5k and 999,999 gives 999k, so the last digit is cut, not rounded.
     */
    @Test void compactBands() {
        assertEquals(List.of("999", "1k", "1.5k", "12k", "999k", "3.4M"), LongStream.of(999, 1000, 1560, 12_345, 999_999, 3_400_000)
                .mapToObj(CompactCount::format).toList());
    }

    /**
     * Addresses that differ only in letter case, in ':' against '_', or that hold '../' each get
     * their own folder, and all sit directly under recipe_tree/servers.
     */
    @Test void serverFolders(@TempDir Path d) {
        UUID u = UUID.randomUUID();
        Set<Path> folders = Set.of("a.net:1", "A.net:1", "a.net_1", "../x").stream()
                .map(a -> PlanningPaths.server(d, a, u).getParent()).collect(java.util.stream.Collectors.toSet());
        assertEquals(4, folders.size());
        for (Path p : folders) assertEquals(d.resolve("recipe_tree/servers"), p.getParent());
    }

    /**
     * A missing file loads as empty, while malformed JSON throws instead of being treated as
     * empty.
     */
    @Test void stateFile(@TempDir Path d) throws Exception {
        JsonStateFile f = new JsonStateFile(d.resolve("a.json"));
        assertTrue(f.load().isEmpty());
        Files.writeString(f.path(), "{oops");
        assertThrows(RuntimeException.class, f::load);
    }
}
