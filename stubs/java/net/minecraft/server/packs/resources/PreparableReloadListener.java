// Stand-in for Minecraft's PreparableReloadListener: one synchronous reload step (the game splits it over executors).
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    void reload(ResourceManager manager, ProfilerFiller profiler);
}
