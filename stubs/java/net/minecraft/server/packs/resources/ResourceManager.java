// Stand-in for Minecraft's ResourceManager: the `data` folders of the loaded packs, later packs winning.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> roots;

    public ResourceManager(List<Path> roots) {
        this.roots = roots;
    }

    /** Texts of data/<ns>/<directory>/**<suffix>, keyed ns:<directory>/<relative path>. */
    public Map<ResourceLocation, String> listResources(String directory, String suffix) {
        // Returns file texts, where the game's listResources takes a path filter and returns
        // Resource handles.
        Map<ResourceLocation, String> found = new TreeMap<>();
        try {
            for (Path root : roots) {
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(root)) {
                    namespaces = list.filter(Files::isDirectory).toList();
                }
                for (Path ns : namespaces) {
                    Path dir = ns.resolve(directory);
                    if (!Files.isDirectory(dir)) continue;
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(dir)) {
                        files = walk.filter(file -> file.toString().endsWith(suffix) && Files.isRegularFile(file)).toList();
                    }
                    for (Path file : files) {
                        String path = directory + "/" + dir.relativize(file).toString().replace('\\', '/');
                        found.put(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), path), Files.readString(file));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
