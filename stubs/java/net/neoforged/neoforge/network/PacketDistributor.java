// Stand-in for NeoForge's PacketDistributor: passes each payload through its registered codec, then runs its handler on the other side.
package net.neoforged.neoforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {
    private static final Map<ResourceLocation, Route<?>> TO_SERVER = new HashMap<>(), TO_CLIENT = new HashMap<>();

    /**
     * Unlike NeoForge, nothing crosses a connection: the payload is encoded, decoded and handled
     * before this call returns.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(TO_SERVER, payload, Minecraft.getInstance().player.twin);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(TO_CLIENT, payload, player.twin);
    }

    /** Stand-in for the registrar's bookkeeping: one codec and handler per payload id and direction. */
    public static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if ((toServer ? TO_SERVER : TO_CLIENT).putIfAbsent(type.id(), new Route<>(codec, handler)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
    }

    private static void deliver(Map<ResourceLocation, Route<?>> routes, CustomPacketPayload payload, Player receiver) {
        Route<?> route = routes.get(payload.type().id());
        if (route == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for " + (routes == TO_SERVER ? "the server" : "the client"));
        if (receiver != null) route.deliver(payload, receiver); // no receiver: the other side has left, as with a closed connection
    }

    private record Route<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            handler.handle(codec.decode(buffer), new Context(receiver));
        }
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the caller's thread, whereas NeoForge queues it for the
            // main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
