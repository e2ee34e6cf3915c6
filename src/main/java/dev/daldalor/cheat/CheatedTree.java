/*
 * Registers a single-stack epic item that opens a client-side cheat view, and handles the
 * inventory edits that view sends back. Using the item on the server sends an Open payload, which
 * the client hands to the replaceable `open` callback. Move payloads run on the server thread and
 * are accepted only from a non-spectator who has the item and has only their own inventory menu
 * open. The slot number in a Move selects the action, and each change that succeeds ends in
 * `sync`, which pushes the inventory and the cursor stack back to the client.
 */
package dev.daldalor.cheat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Listens on the mod bus, where the creative tab and payload registration events are posted.
 */
@EventBusSubscriber(modid = "recipe_tree", bus = EventBusSubscriber.Bus.MOD)
public final class CheatedTree {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("recipe_tree");
    /**
     * Use fails unless this item is in the used hand; only the server side sends Open, with token
     * 0.
     */
    public static final DeferredItem<Item> ITEM = ITEMS.register("cheated_recipe_tree", () -> new Item(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)) {
        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            if (!player.getItemInHand(hand).is(this)) return InteractionResultHolder.fail(player.getItemInHand(hand));
            if (player instanceof ServerPlayer server) PacketDistributor.sendToPlayer(server, new Open(0));
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
    });
    /**
     * Receives the token of each Open payload on the client; the default does nothing until a
     * consumer is assigned.
     */
    public static IntConsumer open = token -> {
    };

    public static boolean possesses(Player player) {
        // This check gates every Move, so losing the item stops all edits.
        return player.getInventory().contains(new ItemStack(ITEM.get()));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("recipe_tree", path);
    }

    @SubscribeEvent
    public static void tab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) event.accept(ITEM);
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under protocol version "3"; both handlers use enqueueWork so the
        // work runs on the main thread rather than the network thread.
        PayloadRegistrar registrar = event.registrar("3");
        registrar.playToClient(Open.TYPE, Open.CODEC, (payload, context) -> context.enqueueWork(() -> open.accept(payload.token())));
        registrar.playToServer(Move.TYPE, Move.CODEC, (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) move(player, payload);
        }));
    }

    public static boolean move(ServerPlayer player, Move payload) {
        // Rejected while another container is open, so edits only touch the player's own
        // inventory.
        if (player.isSpectator() || !possesses(player) || player.containerMenu != player.inventoryMenu) return false;
        ItemStack carried = player.containerMenu.getCarried();
        // Slot -2 deletes the carried stack, but never the tree itself and never an empty cursor.
        if (payload.slot == -2) {
            if (carried.isEmpty() || carried.is(ITEM.get())) return false;
            player.containerMenu.setCarried(ItemStack.EMPTY);
            sync(player);
            return true;
        }
        // Slot -3 stores the carried stack in the inventory; Inventory.add shrinks the stack by
        // what fit, and the rest is dropped. With nothing carried this just resyncs.
        if (payload.slot == -3) {
            if (!carried.isEmpty()) {
                ItemStack remainder = carried.copy();
                player.getInventory().add(remainder);
                if (!remainder.isEmpty()) player.drop(remainder, false);
                player.containerMenu.setCarried(ItemStack.EMPTY);
            }
            sync(player);
            return true;
        }
        if (payload.slot >= 0) {
            // Only the 36 main inventory slots are editable; higher indices, such as armour, are
            // refused.
            if (payload.slot >= 36) return false;
            ItemStack slot = player.getInventory().getItem(payload.slot);
            if (slot.is(ITEM.get()) || carried.is(ITEM.get())) return false; // the tree itself is never moved
            // With stack set, bulk empties the slot and a single click removes one item.
            if (payload.stack) {
                if (slot.isEmpty()) return false;
                if (payload.bulk) player.getInventory().setItem(payload.slot, ItemStack.EMPTY);
                else slot.shrink(1);
            } else if (!carried.isEmpty() && !slot.isEmpty() && ItemStack.isSameItemSameComponents(carried, slot)) {
                // Merges as far as the slot allows: carrying 10 onto a slot of 60 out of 64 moves
                // 4 and leaves 6 on the cursor.
                int moved = Math.min(carried.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                carried.shrink(moved);
            } else {
                // Swap the carried stack with the slot's stack.
                player.getInventory().setItem(payload.slot, carried.copy());
                player.containerMenu.setCarried(slot.copy());
            }
            sync(player);
            return true;
        }
        // The remaining actions create or remove items and need an empty cursor.
        if (!carried.isEmpty()) return false;
        if (payload.slot == -4) {
            // Slot -4 removes one item from the first matching stack in the main inventory.
            for (ItemStack stored : player.getInventory().items) {
                if (!stored.isEmpty() && !stored.is(ITEM.get()) && ItemStack.isSameItemSameComponents(stored, payload.item)) {
                    stored.shrink(1);
                    sync(player);
                    return true;
                }
            }
            return false;
        }
        if (payload.slot <= -5 && payload.slot >= -40) {
            // Slots -5 to -40 map to inventory indices 0 to 35 (-5 is 0, -40 is 35) and duplicate
            // one item from that slot.
            ItemStack stored = player.getInventory().getItem(-5 - payload.slot);
            if (stored.isEmpty() || stored.is(ITEM.get())) return false;
            return insert(player, stored.copyWithCount(1));
        }
        if (payload.slot != -1 || payload.item.isEmpty() || !payload.item.isItemEnabled(player.level().enabledFeatures())) return false;

        // Only the item's default instance or an entry of the creative search tab can be created.
        CreativeModeTabs.tryRebuildTabContents(player.level().enabledFeatures(), player.canUseGameMasterBlocks(), player.registryAccess());
        ItemStack source = null;
        ItemStack def = payload.item.getItem().getDefaultInstance();
        if (ItemStack.isSameItemSameComponents(def, payload.item)) source = def;
        if (source == null) {
            for (ItemStack candidate : CreativeModeTabs.searchTab().getDisplayItems()) {
                if (ItemStack.isSameItemSameComponents(candidate, payload.item)) {
                    source = candidate.copyWithCount(1);
                    break;
                }
            }
        }
        if (source == null) return false;
        // Bulk creates a full stack at the item's own maximum, for example 16 ender pearls;
        // otherwise 1.
        int amount = payload.bulk ? source.getMaxStackSize() : 1;
        ItemStack created = source.copyWithCount(amount);
        if (!payload.stack) {
            player.containerMenu.setCarried(created);
            sync(player);
            return true;
        }
        return insert(player, created);
    }

    /**
     * Works on copies in two passes: the first tops up matching stacks and the second fills empty
     * slots, each capped at the lesser of 64 and the item's maximum. Inserting 64 cobblestone with
     * 50 in one slot moves 14 there, then puts 50 in the first empty slot. The inventory is
     * written only if everything fits.
     */
    private static boolean insert(ServerPlayer player, ItemStack value) {
        List<ItemStack> slots = new ArrayList<>(player.getInventory().items.stream().map(ItemStack::copy).toList());
        ItemStack remainder = value.copy();
        // Works on copies: the first pass tops up matching stacks, the second fills empty slots.
        for (int pass = 0; pass < 2; ++pass) for (int i = 0; i < 36 && !remainder.isEmpty(); ++i) {
            ItemStack slot = slots.get(i);
            // `&&` binds tighter than `||`: pass 0 skips empty slots and pass 1 skips filled ones.
            if (pass == 0 && slot.isEmpty() || pass == 1 && !slot.isEmpty()) continue;
            if (!slot.isEmpty() && !ItemStack.isSameItemSameComponents(slot, remainder)) continue;
            int move = Math.min(remainder.getCount(), Math.min(64, remainder.getMaxStackSize()) - slot.getCount());
            if (move <= 0) continue;
            if (slot.isEmpty()) {
                slots.set(i, remainder.copyWithCount(move));
            } else {
                slot.grow(move);
            }
            remainder.shrink(move);
        }
        if (!remainder.isEmpty()) return false; // all or nothing: a partial fit changes nothing
        for (int i = 0; i < 36; ++i) player.getInventory().setItem(i, slots.get(i));
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
        return true;
    }

    /**
     * broadcastChanges sends the slot updates; the cursor stack goes separately through container
     * id -1 and slot -1, with a fresh state id so the client accepts it.
     */
    private static void sync(ServerPlayer player) {
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
        player.connection.send(new ClientboundContainerSetSlotPacket(-1, player.containerMenu.incrementStateId(), -1, player.containerMenu.getCarried()));
    }

    /**
     * Server-to-client request to open the cheat view, carrying one VarInt token.
     */
    public record Open(int token) implements CustomPacketPayload {
        public static final Type<Open> TYPE = new Type<>(id("open_cheated"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, Open::token, Open::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client-to-server edit; the slot number selects the action described in `move`. The
     * three-argument constructor sets bulk equal to stack. The item uses the optional codec, so an
     * empty item can be sent.
     */
    public record Move(int slot, ItemStack item, boolean stack, boolean bulk) implements CustomPacketPayload {
        public Move(int slot, ItemStack item, boolean stack) {
            this(slot, item, stack, stack);
        }
        public static final Type<Move> TYPE = new Type<>(id("cheated_move"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Move> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Move::slot,
                ItemStack.OPTIONAL_STREAM_CODEC, Move::item,
                ByteBufCodecs.BOOL, Move::stack,
                ByteBufCodecs.BOOL, Move::bulk,
                Move::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
