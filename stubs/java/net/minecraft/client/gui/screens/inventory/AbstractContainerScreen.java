// Stand-in for Minecraft's AbstractContainerScreen: draws a menu's slots, finds the slot under the mouse and sends slot clicks to the (shared) menu.
package net.minecraft.client.gui.screens.inventory;

import dev.daldalor.mixin.ContainerPosition;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

// Implementing ContainerPosition stands in for the mod's accessor mixin (recipe_tree.mixins.json).
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements ContainerPosition {
	protected final T menu;
	protected int imageWidth = 176, imageHeight = 166, leftPos, topPos, titleLabelX = 8, titleLabelY = 6;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	/** Stand-in: places the container beside the recipe book and adds the book's toggle button at (leftPos + x, height / 2 + y). */
	protected void addRecipeBookButton(RecipeBookComponent recipeBook, int x, int y) {
		leftPos = recipeBook.updateScreenPosition(width, imageWidth);
		addRenderableWidget(new ImageButton(leftPos + x, height / 2 + y, 20, 18, RecipeBookComponent.RECIPE_BUTTON_SPRITES, button -> {
			recipeBook.toggleVisibility();
			leftPos = recipeBook.updateScreenPosition(width, imageWidth);
			button.setPosition(leftPos + x, height / 2 + y);
		}));
	}

	@Override
	public void daldaLor$left(int left) { leftPos = left; }

	public T getMenu() { return menu; }
	public int getGuiLeft() { return leftPos; }
	public int getGuiTop() { return topPos; }
	public int getXSize() { return imageWidth; }
	public int getYSize() { return imageHeight; }

	public Slot getSlotUnderMouse() { return slotAt(minecraft.mouseHandler.xpos(), minecraft.mouseHandler.ypos()); }

	private Slot slotAt(double x, double y) {
		for (Slot slot : menu.slots) {
			int sx = leftPos + slot.x, sy = topPos + slot.y;
			if (slot.isActive() && x >= sx - 1 && x < sx + 17 && y >= sy - 1 && y < sy + 17) return slot;
		}
		return null;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.render(g, mouseX, mouseY, partialTick);
		g.pose().pushPose();
		g.pose().translate(leftPos, topPos, 0);
		g.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
		for (Slot slot : menu.slots) if (slot.isActive()) g.renderItem(slot.getItem(), slot.x, slot.y);
		NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, g, mouseX, mouseY));
		g.pose().popPose();
		ItemStack carried = menu.getCarried();
		Slot hovered = slotAt(mouseX, mouseY);
		if (!carried.isEmpty()) g.renderItem(carried, mouseX - 8, mouseY - 8);
		else if (hovered != null && hovered.hasItem()) g.renderTooltip(font, hovered.getItem(), mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		Slot slot = slotAt(mouseX, mouseY);
		// Shift-clicks, drags, middle clicks and number-key swaps are not handled; Minecraft turns
		// them into other click types.
		if (slot == null || button > 1) return false;
		// Client and server share the menu, so the click is applied directly.
		menu.clicked(slot.index, button, ClickType.PICKUP, minecraft.player);
		return true;
	}

	/** Leaving the screen closes its container: the menu hands back what it held and the player returns to the inventory menu. */
	@Override
	public void removed() {
		// Minecraft closes the container in onClose() and only calls menu.removed() here; this
		// stub closes it whenever the screen is removed.
		if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer();
	}
}
