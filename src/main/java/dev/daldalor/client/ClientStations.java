package dev.daldalor.client;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The client's copy of the player's 36 inventory slots, as the server last sent them. */
public final class ClientStations {
    private static List<ItemStack> stock = List.of();

    private ClientStations() {
    }

    public static void receive(List<ItemStack> items) {
        // Copies are kept, so later changes to the stacks passed in do not reach this list.
        stock = items.stream().map(ItemStack::copy).toList();
    }

    /** Copies, so callers may plan on them freely. */
    public static List<ItemStack> stock() {
        return stock.stream().map(ItemStack::copy).toList();
    }

    public static void reset() {
        // After a reset, stock() returns an empty list until the server sends again.
        stock = List.of();
    }
}
