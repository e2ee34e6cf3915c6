// Stand-in for Minecraft's IntegratedServer: the server the client runs in-process for its world.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir) throws Exception {
        super(worldDir);
    }
}
