// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: lets mods add stacks to a creative tab as it is built.
package net.neoforged.neoforge.event;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
	private final ResourceKey<CreativeModeTab> tabKey;
	private final List<ItemStack> entries = new ArrayList<>();

	public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }
	public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
	public List<ItemStack> getEntries() { return entries; } // the stacks added so far, in order
	/**
	 * Duplicates are kept here; NeoForge rejects repeated stacks.
	 */
	public void accept(ItemStack stack) { entries.add(stack); }
	public void accept(ItemLike item) { accept(new ItemStack(item)); } // also takes a DeferredItem
}
