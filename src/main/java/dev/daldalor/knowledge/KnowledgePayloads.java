package dev.daldalor.knowledge;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import dev.daldalor.DaldaLor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The client asks, the server answers with its book: every data pack's
 * data/<namespace>/recipe_tree/knowledge/*.json, merged.
 */
@EventBusSubscriber(modid = "recipe_tree", bus = EventBusSubscriber.Bus.MOD)
public final class KnowledgePayloads {
    private static final Gson GSON = new Gson();
    /** Set by the client to KnowledgeScreen::receive; common code cannot name client classes. */
    public static Consumer<String> receiver = json -> {
    };
    /** The merged book as JSON, replaced on every data-pack reload. */
    private static String book = "{}";

    private KnowledgePayloads() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("recipe_tree", path);
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string. Change it whenever Query or Answer
        // changes shape.
        PayloadRegistrar registrar = event.registrar("1");
        // enqueueWork moves the reply from the network thread to the main thread, which is the
        // thread the reload writes book on.
        registrar.playToServer(Query.TYPE, Query.CODEC, (payload, context) -> context.enqueueWork(() -> {
            // Query's token is never read; every query gets the whole current book. Players that
            // are not ServerPlayer get no answer.
            if (context.player() instanceof ServerPlayer player) PacketDistributor.sendToPlayer(player, new Answer(book));
        }));
        // receiver is a no-op until the client sets it, so an answer that arrives before then is
        // dropped.
        registrar.playToClient(Answer.TYPE, Answer.CODEC, (payload, context) -> context.enqueueWork(() -> receiver.accept(payload.json())));
    }

    /** No bus given: data-pack reload listeners are added on the game bus. */
    @EventBusSubscriber(modid = "recipe_tree")
    public static final class Reload {
        private Reload() {
        }

        @SubscribeEvent
        public static void listen(AddReloadListenerEvent event) {
            // The folder path is relative to each data/<namespace>/ directory. Files with the same
            // id from a higher pack replace lower ones before apply sees them.
            event.addListener(new SimpleJsonResourceReloadListener(GSON, "recipe_tree/knowledge") {
                @Override
                protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
                    List<KnowledgeData.Article> articles = new ArrayList<>();
                    List<KnowledgeData.Source> sources = new ArrayList<>();
                    // Sorted by file id so the merged order does not depend on pack loading order.
                    new TreeMap<>(files).forEach((file, json) -> {
                        try {
                            // Re-serialising the element sends it through the same parse the
                            // client uses, so every file meets the client's rules.
                            KnowledgeData.Book part = KnowledgeData.parse(json.toString());
                            articles.addAll(part.articles());
                            sources.addAll(part.sources());
                        } catch (RuntimeException e) {
                            // One broken file is skipped whole instead of emptying the book.
                            DaldaLor.LOGGER.warn("Skipping invalid knowledge file {}", file, e);
                        }
                    });
                    // The field is replaced only after every file is read, so a query never sees a
                    // half-merged book. With no files it becomes empty article and source lists,
                    // not "{}".
                    book = GSON.toJson(new KnowledgeData.Book(articles, sources));
                }
            });
        }
    }

    public record Query(int token) implements CustomPacketPayload {
        public static final Type<Query> TYPE = new Type<>(id("knowledge_query"));
        /**
         * The token travels as a VAR_INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Query> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, Query::token, Query::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** The server's book as JSON, in the format KnowledgeData.parse reads. */
    public record Answer(String json) implements CustomPacketPayload {
        public static final Type<Answer> TYPE = new Type<>(id("knowledge_book"));
        // A whole book may outgrow STRING_UTF8's 32767 characters; a payload allows up to 1 MiB.
        public static final StreamCodec<RegistryFriendlyByteBuf, Answer> CODEC = StreamCodec.composite(ByteBufCodecs.stringUtf8(262144), Answer::json, Answer::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
