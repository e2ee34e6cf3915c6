// Stand-in for Minecraft's MinecraftServer: world folder, data-pack reload, recipes, players and ticks.
package net.minecraft.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.data.recipes.VanillaRecipes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class MinecraftServer {
    private final Path worldDir;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld;
    /** Stand-in for the player list. */
    public final List<ServerPlayer> players = new ArrayList<>();

    protected MinecraftServer(Path worldDir) throws Exception {
        this.worldDir = worldDir;
        Files.createDirectories(worldDir);
        overworld = new ServerLevel(recipeManager);
        reloadResources();
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Stand-in: reloads the data packs (classpath `data/`, then the world's datapacks/<pack>/data/) and the recipes. */
    public void reloadResources() throws Exception {
        List<Path> roots = new ArrayList<>(ModLoader.resources("data"));
        Path packs = worldDir.resolve("datapacks");
        if (Files.isDirectory(packs)) try (Stream<Path> list = Files.list(packs)) {
            // Every world pack folder that has a data folder loads, in name order; the game loads
            // only the enabled packs.
            list.sorted().map(pack -> pack.resolve("data")).filter(Files::isDirectory).forEach(roots::add);
        }
        ResourceManager manager = new ResourceManager(roots);
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        // Each listener reloads in turn on this thread, with a profiler that records nothing.
        for (PreparableReloadListener listener : NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners())
            listener.reload(manager, profiler);
        // The stand-in's recipes are code, not data-pack JSON.
        recipeManager.replaceRecipes(VanillaRecipes.all());
    }

    public void tickServer() {
        // Only each player's PlayerTickEvent.Post is posted; the game also ticks the worlds and
        // posts Pre.
        for (ServerPlayer player : List.copyOf(players)) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }
}
