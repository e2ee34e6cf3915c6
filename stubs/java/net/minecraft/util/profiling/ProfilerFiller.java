// Stand-in for Minecraft's ProfilerFiller: reload listeners receive one; the stand-in profiles nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
