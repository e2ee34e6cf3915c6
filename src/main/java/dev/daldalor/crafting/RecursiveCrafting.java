package dev.daldalor.crafting;

import dev.daldalor.browser.RecipeDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/** Plans one craft of a recipe from a stock (on copies), crafting missing inputs with recipes that fit the grid. */
public final class RecursiveCrafting {
    /** item is EMPTY for an ingredient that no item matches. */
    public record Missing(ItemStack item, int count, String reason) {}

    /** output is what all the crafts make together. */
    public record Step(RecipeHolder<?> recipe, int crafts, ItemStack output) {
        @Override
        public String toString() { return output.getCount() + " × " + output.getHoverName().getString(); }
    }

    /** steps are in crafting order: a step's inputs come from earlier steps. */
    public record Result(List<Missing> missing, List<Step> steps, boolean ready) {}

    /** Saved so a failed branch can be undone. */
    private record State(List<ItemStack> stock, List<Missing> missing, List<Step> steps) {}

    private final Level level;
    /** Usable intermediate recipes by result item, in id order so plans are stable. */
    private final Map<Item, List<RecipeHolder<?>>> makers = new HashMap<>();
    /** Items being crafted on the current branch; making one of them again would be a cycle. */
    private final Set<Item> path = new HashSet<>();
    private List<ItemStack> stock;
    private List<Missing> missing = new ArrayList<>();
    private List<Step> steps = new ArrayList<>();

    private RecursiveCrafting(Level level, int size, List<ItemStack> stock) {
        this.level = level;
        this.stock = CraftingTransfer.copy(stock);
        // Only non-special crafting recipes that fit the grid and have a non-empty result become
        // makers.
        level.getRecipeManager().getRecipes().stream().sorted(Comparator.comparing((RecipeHolder<?> h) -> h.id())).forEach(holder -> {
            if (holder.value() instanceof CraftingRecipe recipe && !recipe.isSpecial() && recipe.canCraftInDimensions(size, size)) {
                ItemStack result = result(recipe);
                if (!result.isEmpty()) makers.computeIfAbsent(result.getItem(), item -> new ArrayList<>()).add(holder);
            }
        });
    }

    public static Result plan(Level level, int size, RecipeHolder<?> root, List<ItemStack> stock) {
        RecursiveCrafting planner = new RecursiveCrafting(level, size, stock);
        Recipe<?> recipe = root.value();
        ItemStack output = planner.result(recipe);
        boolean craftable = recipe instanceof CraftingRecipe crafting && !crafting.isSpecial() && crafting.canCraftInDimensions(size, size);
        if (!output.isEmpty()) {
            // A recipe that is too large is still planned for its inputs, so the player sees both
            // problems.
            if (recipe instanceof CraftingRecipe && !craftable) planner.missing.add(new Missing(output.copyWithCount(1), 1, "needs a larger crafting grid"));
            // With the root's item on the path, a branch that needs that item again is seen as a
            // cycle.
            planner.path.add(output.getItem());
        }
        // One of each non-empty ingredient: one craft of the root.
        for (Ingredient input : recipe.getIngredients()) if (!input.isEmpty()) planner.need(input, 1);
        // Equal shortages from different branches are shown as one line.
        List<Missing> merged = new ArrayList<>();
        for (Missing m : planner.missing) {
            // Example: two lines of stick ×1 with the same reason become stick ×2.
            var same = merged.stream().filter(o -> ItemStack.isSameItemSameComponents(o.item(), m.item()) && o.reason().equals(m.reason())).findFirst();
            if (same.isEmpty()) merged.add(m);
            else merged.set(merged.indexOf(same.get()), new Missing(m.item(), same.get().count() + m.count(), m.reason()));
        }
        // ready needs a grid that fits and no shortages.
        return new Result(List.copyOf(merged), List.copyOf(planner.steps), craftable && merged.isEmpty());
    }

    private ItemStack result(Recipe<?> recipe) {
        return recipe.getResultItem(level.registryAccess());
    }

    private void need(Ingredient ingredient, int count) {
        // Stock is used before any crafting.
        count -= take(ingredient, count);
        if (count == 0) return;
        ItemStack[] items = ingredient.getItems();
        // An ingredient with no items, such as an empty tag, cannot be crafted around.
        if (items.length == 0) {
            missing.add(new Missing(ItemStack.EMPTY, count, "no item matches it"));
            return;
        }
        // before is restored between branches. kept is the first branch short only of unrelated
        // items. outer is the first branch short of an item higher on the path.
        State before = save(), kept = null, outer = null;
        for (ItemStack item : items) {
            // Making an item already on the branch would loop.
            if (path.contains(item.getItem())) continue;
            for (RecipeHolder<?> maker : makers.getOrDefault(item.getItem(), List.of())) {
                craft(maker, count);
                List<Missing> added = missing.subList(before.missing().size(), missing.size());
                // The first branch with no new shortage wins, keeping its stock use and steps.
                if (added.isEmpty()) return;
                // A branch short of the item it makes is a cycle: the item itself is reported. One
                // short of an item further up is handed up, so that level drops it the same way;
                // the root (alone on the path) has no level above, so it is dropped here.
                boolean root = path.size() == 1, up = added.stream().anyMatch(m -> path.contains(m.item().getItem()));
                boolean self = up && root || added.stream().anyMatch(m -> m.item().is(item.getItem()));
                if (!self && !up && kept == null) kept = save();
                if (up && !root && outer == null) outer = save();
                restore(before);
            }
        }
        // A failed branch still shows the raw materials and the crafts that would use them.
        if (kept != null || outer != null) restore(kept != null ? kept : outer);
        else missing.add(new Missing(items[0].copyWithCount(1), count, reason(items)));
    }

    private int take(Ingredient ingredient, int count) {
        int taken = 0;
        // Stacks are taken in stock order. The return is at most count.
        for (ItemStack s : stock) if (taken < count && !s.isEmpty() && ingredient.test(s)) {
            int move = Math.min(count - taken, s.getCount());
            s.shrink(move);
            taken += move;
        }
        return taken;
    }

    private void craft(RecipeHolder<?> maker, int count) {
        ItemStack result = result(maker.value());
        // Ceiling division: a count of 5 with 4 per craft gives 2 crafts, and the surplus of 3
        // goes to the stock.
        int crafts = (count + result.getCount() - 1) / result.getCount();
        // The item stays on the path only while its own inputs are planned.
        path.add(result.getItem());
        for (Ingredient input : maker.value().getIngredients()) if (!input.isEmpty()) need(input, crafts);
        path.remove(result.getItem());
        // Only the surplus goes to the stock; count is used by the caller.
        stock.add(result.copyWithCount(crafts * result.getCount() - count));
        // Back-to-back crafts of one recipe become one step.
        if (!steps.isEmpty() && steps.getLast().recipe() == maker) crafts += steps.removeLast().crafts();
        steps.add(new Step(maker, crafts, result.copyWithCount(crafts * result.getCount())));
    }

    /** Names the first station (in browser order) that makes one of items, else says why crafting cannot. */
    private String reason(ItemStack[] items) {
        List<Item> wanted = Arrays.stream(items).map(ItemStack::getItem).toList();
        ResourceLocation station = null;
        boolean crafted = false;
        // Among non-crafting recipes, the lowest category order wins. A station beats crafting,
        // and crafting beats "not in inventory".
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (!wanted.contains(result(holder.value()).getItem())) continue;
            ResourceLocation category = BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType());
            if (holder.value() instanceof CraftingRecipe) crafted = true;
            else if (station == null || RecipeDisplay.categoryOrder(category) < RecipeDisplay.categoryOrder(station)) station = category;
        }
        return station != null ? "made at " + RecipeDisplay.station(station) : crafted ? "not craftable in this grid" : "not in inventory";
    }

    private State save() {
        // The stock is copied here, and again on restore, because later shrinks must not reach a
        // snapshot that may be restored more than once.
        return new State(CraftingTransfer.copy(stock), List.copyOf(missing), List.copyOf(steps));
    }

    private void restore(State state) {
        stock = CraftingTransfer.copy(state.stock());
        missing = new ArrayList<>(state.missing());
        steps = new ArrayList<>(state.steps());
    }
}
