package dev.daldalor.crafting;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

/** Asks the server to fill the open menu's crafting grid with one recipe; max fills as many crafts as fit. */
public record TransferPayload(int containerId, ResourceLocation recipe, boolean max) implements CustomPacketPayload {
    public static final Type<TransferPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recipe_tree", "transfer"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TransferPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, TransferPayload::containerId,
            ResourceLocation.STREAM_CODEC, TransferPayload::recipe,
            ByteBufCodecs.BOOL, TransferPayload::max,
            TransferPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** The client only asked; the server plans again against its own inventory and grid. */
    static void handle(ServerPlayer player, TransferPayload payload) {
        var holder = player.level().getRecipeManager().byKey(payload.recipe());
        // A container that does not match, or a recipe that is missing or not a crafting recipe,
        // is ignored without reply.
        if (player.containerMenu.containerId == payload.containerId() && holder.isPresent() && holder.get().value() instanceof CraftingRecipe recipe)
            fill(player, recipe, player.getInventory().items, CraftingTransfer.inputs(player.containerMenu).stream().map(Slot::getItem).toList(), payload.max());
    }

    /** Applies the plan for stock (the 36 inventory slots) and grid, or changes nothing; plan works on copies. */
    static boolean fill(ServerPlayer player, CraftingRecipe recipe, List<ItemStack> stock, List<ItemStack> grid, boolean max) {
        var menu = player.containerMenu;
        var plan = CraftingTransfer.plan(recipe, CraftingTransfer.width(menu), stock, grid, max);
        if (plan == null) return false;
        List<Slot> slots = CraftingTransfer.inputs(menu);
        // Plan stock index i is written to inventory slot i.
        for (int i = 0; i < plan.stock().size(); i++) player.getInventory().setItem(i, plan.stock().get(i));
        // Grid cells are in the same row order as inputs.
        for (int i = 0; i < slots.size(); i++) slots.get(i).set(plan.grid().get(i));
        player.getInventory().setChanged();
        // Recomputes the result slot and sends the changed slots.
        menu.slotsChanged(slots.getFirst().container);
        menu.broadcastChanges();
        return true;
    }
}
