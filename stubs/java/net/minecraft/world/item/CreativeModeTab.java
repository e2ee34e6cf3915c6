// Stand-in for Minecraft's CreativeModeTab: a named list of stacks shown in creative mode.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
	private final Component displayName;
	List<ItemStack> displayItems = List.of(); // filled by CreativeModeTabs.tryRebuildTabContents

	CreativeModeTab(Component displayName) { this.displayName = displayName; }
	public Component getDisplayName() { return displayName; }
	public Collection<ItemStack> getDisplayItems() { return displayItems; }
	public boolean contains(ItemStack stack) { return displayItems.stream().anyMatch(shown -> ItemStack.isSameItemSameComponents(shown, stack)); }
}
