// Stand-in for Minecraft's Player: inventory, menus and hands; the client and server players are twins sharing them.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
	private final Level level;
	private final UUID uuid;
	private final String name;
	private final Inventory inventory;
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public Player twin; // stand-in: the same player on the other side, or null before it exists

	protected Player(Level level, UUID uuid, String name, Player twin) { // with a twin: share its inventory and menus
		this.level = level;
		this.uuid = uuid;
		this.name = name;
		inventory = twin == null ? new Inventory(this) : twin.inventory;
		inventoryMenu = twin == null ? new InventoryMenu(inventory, true, this) : twin.inventoryMenu;
		containerMenu = twin == null ? inventoryMenu : twin.containerMenu;
		if (twin != null) (this.twin = twin).twin = this;
	}

	public Inventory getInventory() { return inventory; }
	public Level level() { return level; }
	public RegistryAccess registryAccess() { return level.registryAccess(); }
	public UUID getUUID() { return uuid; }
	public Component getName() { return Component.literal(name); }
	public ItemStack getItemInHand(InteractionHand hand) { return inventory.getSelected(); }
	public boolean spectator; // stand-in for the game mode, set by tests
	public boolean isSpectator() { return spectator; }
	/**
	 * Minecraft also requires creative mode and permission level 2.
	 */
	public boolean canUseGameMasterBlocks() { return true; } // the integrated server's player may cheat
	public void drop(ItemStack stack, boolean includeThrowerName) {} // there is no world to drop into: the stack is gone

	/** Stand-in: opens a menu on both twins. */
	public void setMenu(AbstractContainerMenu menu) {
		containerMenu = menu;
		if (twin != null) twin.containerMenu = menu;
	}

	/** Gives back the menu's cursor and grid items, then returns to the inventory menu. */
	public void closeContainer() {
		containerMenu.removed(this);
		setMenu(inventoryMenu);
	}
}
