// Stand-in for Minecraft's SimpleJsonResourceReloadListener: parses data/<ns>/<directory>/**.json and hands them to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> object, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        manager.listResources(directory, ".json").forEach((location, text) -> {
            String path = location.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(location.getNamespace(), path.substring(directory.length() + 1, path.length() - 5));
            try {
                JsonElement json = gson.fromJson(text, JsonElement.class);
                if (json != null) files.put(id, json);
            } catch (JsonParseException e) {
                // As in the game: one unreadable file is skipped and logged, the rest still load.
                System.err.println("Couldn't parse data file " + id + " from " + location + ": " + e.getMessage());
            }
        });
        apply(files, manager, profiler);
    }
}
