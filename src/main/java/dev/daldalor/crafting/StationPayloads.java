/*
 * Carries inventory snapshots to the client and crafting requests to the server. Each server
 * player tick compares the 36 inventory slots with the copy in SENT and sends a Stock payload on
 * any difference; the client passes it to receiver. request plans on a copy of inventory plus
 * grid, replays every planned craft on that copy, then hands the rest to TransferPayload.fill,
 * which alone writes to the live inventory.
 */
package dev.daldalor.crafting;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The client plans on a copy of the 36 inventory slots that the server keeps current; the server crafts. */
@EventBusSubscriber(modid = "recipe_tree", bus = EventBusSubscriber.Bus.MOD)
public final class StationPayloads {
    /** Set by the client to ClientStations::receive; common code cannot name client classes. */
    public static Consumer<List<ItemStack>> receiver = stock -> {};
    /** Last stock sent. Weak keys: a player who rejoins is a new object and is sent it again. */
    private static final Map<Player, List<ItemStack>> SENT = new WeakHashMap<>();

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("recipe_tree", path);
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("3");
        // enqueueWork moves each handler off the network thread onto the main game thread, where
        // inventories may be touched.
        registrar.playToClient(Stock.TYPE, Stock.CODEC, (payload, context) -> context.enqueueWork(() -> receiver.accept(payload.items())));
        registrar.playToServer(TransferPayload.TYPE, TransferPayload.CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) TransferPayload.handle(player, payload);
        }));
        registrar.playToServer(Request.TYPE, Request.CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) request(player, payload);
        }));
    }

    /** Crafts the plan's steps, then fills the grid; on copies, so a failure changes nothing. */
    static boolean request(ServerPlayer player, Request payload) {
        var menu = player.containerMenu;
        var holder = player.level().getRecipeManager().byKey(payload.recipe());
        int width = CraftingTransfer.width(menu);
        // Fails when the player's open menu is no longer the one the client saw, has no square
        // crafting grid, or the id is unknown or not a crafting recipe.
        if (menu.containerId != payload.containerId() || width == 0 || holder.isEmpty() || !(holder.get().value() instanceof CraftingRecipe recipe)) return false;
        // The inventory's 36 slots, then the grid's cells.
        List<ItemStack> pool = CraftingTransfer.copy(player.getInventory().items);
        CraftingTransfer.inputs(menu).forEach(slot -> pool.add(slot.getItem().copy()));
        // Grid contents count as stock here, so items already laid in the grid can feed the plan.
        var plan = RecursiveCrafting.plan(player.level(), width, holder.get(), pool);
        if (!plan.ready()) return false;
        // A view of pool's first 36 entries: crafted results go only into these slots, while
        // ingredients may still be taken from the grid part.
        List<ItemStack> inventory = pool.subList(0, 36);
        for (var step : plan.steps()) {
            CraftingRecipe made = (CraftingRecipe) step.recipe().value();
            for (int n = 0; n < step.crafts(); n++) {
                for (Ingredient input : made.getIngredients()) {
                    if (input.isEmpty()) continue;
                    // Each non-empty ingredient takes one item from the first matching stack, in
                    // the inventory or the grid copy.
                    ItemStack found = pool.stream().filter(s -> !s.isEmpty() && input.test(s)).findFirst().orElse(null);
                    if (found == null) return false;
                    found.shrink(1);
                }
                // Results that cannot fit in the inventory copy abort the whole request.
                if (!CraftingTransfer.insert(inventory, made.getResultItem(player.registryAccess()).copy())) return false;
            }
        }
        // The root recipe is laid in for one craft, using what is left of the copied inventory and
        // grid.
        return TransferPayload.fill(player, recipe, inventory, pool.subList(36, pool.size()), false);
    }

    /** No bus given: player ticks are on the game bus. */
    @EventBusSubscriber(modid = "recipe_tree")
    public static final class Sync {
        @SubscribeEvent
        public static void tick(PlayerTickEvent.Post event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            List<ItemStack> items = player.getInventory().items, last = SENT.get(player);
            // ItemStack.matches compares item, count and components, so any slot change sends;
            // with no earlier copy, last is null and the stock is sent.
            if (last != null && IntStream.range(0, items.size()).allMatch(i -> ItemStack.matches(last.get(i), items.get(i)))) return;
            // A snapshot, so later changes to the live stacks still show up as differences on the
            // next tick.
            List<ItemStack> copy = items.stream().map(ItemStack::copy).toList();
            SENT.put(player, copy);
            PacketDistributor.sendToPlayer(player, new Stock(copy));
        }
    }

    public record Stock(List<ItemStack> items) implements CustomPacketPayload {
        public static final Type<Stock> TYPE = new Type<>(id("station_stock"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Stock> CODEC = StreamCodec.composite(
                ItemStack.OPTIONAL_LIST_STREAM_CODEC, Stock::items, Stock::new);

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Request(int containerId, ResourceLocation recipe) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(id("craft_request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Request::containerId,
                ResourceLocation.STREAM_CODEC, Request::recipe,
                Request::new);

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
