package dev.daldalor.crafting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** Plans how a crafting recipe is laid into a menu's square grid from the stock and the grid. */
public final class CraftingTransfer {
    /** grid holds one stack per cell in row order; stock is the stock after the transfer. */
    public record Plan(List<ItemStack> grid, List<ItemStack> stock) {}

    public static int width(AbstractContainerMenu menu) {
        // The first crafting slot decides the width. A non-square grid gives 0, which plan and
        // request treat as no usable grid.
        for (Slot slot : menu.slots) if (slot.container instanceof CraftingContainer grid) return grid.getWidth() == grid.getHeight() ? grid.getWidth() : 0;
        return 0;
    }

    public static List<Slot> inputs(AbstractContainerMenu menu) {
        // Container order is row order, whatever order the menu added the slots in.
        return menu.slots.stream().filter(slot -> slot.container instanceof CraftingContainer)
                .sorted(Comparator.comparingInt(Slot::getContainerSlot)).toList();
    }

    public static List<Ingredient> layout(CraftingRecipe recipe, int width) {
        // Shaped recipes sit at the top-left corner: input i goes to row i / w and column i % w.
        // Example: w = 2 in a 3-wide grid, i = 3 gives row 1, column 1, which is cell 4. Shapeless
        // inputs fill cells in order.
        List<Ingredient> cells = new ArrayList<>(Collections.nCopies(width * width, Ingredient.EMPTY));
        List<Ingredient> ingredients = recipe.getIngredients();
        for (int i = 0; i < ingredients.size(); i++)
            cells.set(recipe instanceof ShapedRecipe shaped ? i / shaped.getWidth() * width + i % shaped.getWidth() : i, ingredients.get(i));
        return cells;
    }

    /** On copies; null when an input is missing, the recipe does not fit or the old grid cannot go back. */
    public static Plan plan(CraftingRecipe recipe, int width, List<ItemStack> stock, List<ItemStack> grid, boolean max) {
        // Special recipes build their result from the actual inputs, so they get no plan.
        if (width == 0 || recipe.isSpecial() || !recipe.canCraftInDimensions(width, width)) return null;
        // With max, attempts start at the largest stack size among the stacks, for example 64.
        // Empty lists start at 1.
        int top = max ? Stream.concat(stock.stream(), grid.stream()).mapToInt(ItemStack::getMaxStackSize).max().orElse(1) : 1;
        // Counted down, not searched: fewer crafts can leave more to put back, so fewer may fail
        // where more fit.
        for (int crafts = top; crafts > 0; crafts--) {
            // Each attempt gets fresh copies, so a failed count leaves nothing behind for the
            // next.
            Plan plan = attempt(layout(recipe, width), copy(stock), copy(grid), crafts);
            if (plan != null) return plan;
        }
        return null;
    }

    private static Plan attempt(List<Ingredient> cells, List<ItemStack> pool, List<ItemStack> held, int crafts) {
        List<ItemStack> out = new ArrayList<>(Collections.nCopies(cells.size(), ItemStack.EMPTY));
        for (int i = 0; i < cells.size(); i++) {
            Ingredient ingredient = cells.get(i);
            if (ingredient.isEmpty()) continue;
            // The cell's own item first, then the stock in order, then the rest of the grid.
            List<ItemStack> sources = new ArrayList<>(List.of(held.get(i)));
            sources.addAll(pool);
            for (int j = 0; j < held.size(); j++) if (j != i) sources.add(held.get(j));
            ItemStack kind = null;
            for (ItemStack s : sources)
                if (!s.isEmpty() && ingredient.test(s) && s.getMaxStackSize() >= crafts && sources.stream()
                        .filter(o -> ItemStack.isSameItemSameComponents(o, s)).mapToInt(ItemStack::getCount).sum() >= crafts) {
                    kind = s.copyWithCount(crafts);
                    break;
                }
            if (kind == null) return null;
            int need = crafts;
            // Draws in the same order as the search, so the cell's own stack is used first and a
            // correct cell stays in place.
            for (ItemStack s : sources) if (need > 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, kind)) {
                int take = Math.min(need, s.getCount());
                s.shrink(take);
                need -= take;
            }
            out.set(i, kind);
        }
        // What is left in the old grid goes back to the stock. If any of it does not fit, the
        // attempt fails.
        for (ItemStack s : held) if (!s.isEmpty() && !insert(pool, s)) return null;
        // Stacks shrunk to zero become EMPTY.
        pool.replaceAll(s -> s.isEmpty() ? ItemStack.EMPTY : s);
        return new Plan(out, pool);
    }

    static List<ItemStack> copy(List<ItemStack> stacks) {
        return new ArrayList<>(stacks.stream().map(ItemStack::copy).toList());
    }

    /** As the inventory does: tops up matching stacks, then fills empty slots. */
    static boolean insert(List<ItemStack> slots, ItemStack stack) {
        int left = stack.getCount();
        for (int pass = 0; pass < 2; pass++) for (int i = 0; i < slots.size() && left > 0; i++) {
            ItemStack slot = slots.get(i);
            if (pass == 0 ? slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack) : !slot.isEmpty()) continue;
            // In pass 0, a slot of 60 with a maximum of 64 takes at most 4.
            int move = Math.min(left, stack.getMaxStackSize() - (pass == 0 ? slot.getCount() : 0));
            if (move <= 0) continue;
            if (pass == 0) slot.grow(move);
            else slots.set(i, stack.copyWithCount(move));
            left -= move;
        }
        // On false, the slots may already be partly changed, so callers pass copies.
        return left == 0;
    }
}
