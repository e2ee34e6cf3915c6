/*
 * Converts a recipe into a display model: a station name and icon for its type, input slots placed
 * on a grid, each cycling through its accepted items, an output stack, and short kind and detail
 * labels. `of` picks the slot layout by recipe class. It can pin one slot to an item the caller
 * prefers. Rendering code then walks the inputs in 3 by 3 pages through `inputPages` and
 * `inputAt`.
 */
package dev.daldalor.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingTrimRecipe;

/** Inputs are shown three by three; larger grids are split into pages. */
public record RecipeDisplay(ResourceLocation id, ResourceLocation category, String station, ItemStack stationIcon, List<Slot> inputs, ItemStack output, String kind, String details) {
    public record Slot(int column, int row, List<ItemStack> alternatives) {
        public Slot {
            // Copies each alternative so the display never shares stacks with the recipe or the
            // caller.
            alternatives = alternatives.stream().map(ItemStack::copy).toList();
        }

        public ItemStack at(long seconds) {
            // Cycles through the alternatives once per second; floorMod keeps negative seconds in
            // range, and a slot with no alternatives shows an empty stack.
            return alternatives.isEmpty() ? ItemStack.EMPTY : alternatives.get(Math.floorMod(seconds, alternatives.size()));
        }
    }

    public static RecipeDisplay of(RecipeHolder<?> holder, HolderLookup.Provider registries) {
        return of(holder, registries, ItemStack.EMPTY);
    }

    /**
     * Slots are added in the same order as recipe.getIngredients(), and for smithing in template,
     * base, addition order, so the preferred-input search below can use its index directly as a
     * slot index.
     */
    public static RecipeDisplay of(RecipeHolder<?> holder, HolderLookup.Provider registries, ItemStack preferredInput) {
        Recipe<?> recipe = holder.value();
        ResourceLocation category = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType());
        List<Slot> slots = new ArrayList<>();
        String kind = "Ingredients";
        String details = "";
        if (recipe instanceof ShapedRecipe shaped) {
            kind = "Shaped " + shaped.getWidth() + " × " + shaped.getHeight();
            // Shaped ingredients are stored row by row, so index i lands at column i % width and
            // row i / width; in a 2 × 3 recipe, index 3 is column 1, row 1.
            for (int i = 0; i < shaped.getIngredients().size(); i++) slots.add(slot(i % shaped.getWidth(), i / shaped.getWidth(), shaped.getIngredients().get(i)));
        } else if (recipe instanceof SmithingRecipe smithing) {
            kind = "Template · Base · Addition";
            // Smithing ingredients are tested against every registered item except air, so
            // building this display scans the whole item registry three times.
            List<ItemStack> items = BuiltInRegistries.ITEM.stream().filter(item -> item != Items.AIR).map(ItemStack::new).toList();
            // Each slot lists every registered item the recipe accepts in that position.
            slots.add(new Slot(0, 0, items.stream().filter(smithing::isTemplateIngredient).toList()));
            slots.add(new Slot(1, 0, items.stream().filter(smithing::isBaseIngredient).toList()));
            slots.add(new Slot(2, 0, items.stream().filter(smithing::isAdditionIngredient).toList()));
            details = "Retains applicable input components";
        } else {
            // Shapeless, cooking and other recipes are laid out three per row in ingredient order.
            kind = recipe instanceof ShapelessRecipe ? "Shapeless" : recipe instanceof AbstractCookingRecipe ? "Cooking" : "Ingredients";
            int i = 0;
            for (Ingredient ingredient : recipe.getIngredients()) {
                slots.add(slot(i % 3, i / 3, ingredient));
                i++;
            }
        }
        // When a preferred input is given, the first slot that accepts it shows only that item
        // instead of cycling.
        if (!preferredInput.isEmpty()) {
            int preferredSlot = -1;
            if (!(recipe instanceof SmithingRecipe smithing)) {
                NonNullList<Ingredient> requirements = recipe.getIngredients();
                for (int i = 0; i < requirements.size(); ++i) {
                    if (requirements.get(i).test(preferredInput)) {
                        preferredSlot = i;
                        break;
                    }
                }
            } else if (smithing.isTemplateIngredient(preferredInput)) {
                preferredSlot = 0;
            } else if (smithing.isBaseIngredient(preferredInput)) {
                preferredSlot = 1;
            } else if (smithing.isAdditionIngredient(preferredInput)) {
                preferredSlot = 2;
            }

            if (preferredSlot >= 0) {
                Slot original = slots.get(preferredSlot);
                // Keeps the count of the matching alternative, so a slot that needs several of an
                // item still shows that amount; with no exact match the count is 1.
                int count = original.alternatives().stream()
                        .filter(candidate -> ItemStack.isSameItemSameComponents(candidate, preferredInput))
                        .findFirst()
                        .map(ItemStack::getCount)
                        .orElse(1);
                slots.set(preferredSlot, new Slot(original.column(), original.row(), List.of(preferredInput.copyWithCount(count))));
            }
        }
        // Cooking time is in ticks, divided by 20 for seconds: 200 ticks reads as "10.0 seconds".
        if (recipe instanceof AbstractCookingRecipe cooking) details = String.format(Locale.ROOT, "%.1f seconds · %s XP", cooking.getCookingTime() / 20.0, cooking.getExperience());
        // Trim recipes get no output, because their result is the input armour with a trim
        // applied.
        ItemStack output = recipe instanceof SmithingTrimRecipe ? ItemStack.EMPTY : recipe.getResultItem(registries).copy();
        // This overrides any cooking or smithing detail whenever there is no output to show.
        if (output.isEmpty()) details = "Result depends on the input; no fixed output provided";
        return new RecipeDisplay(holder.id(), category, station(category), icon(category), List.copyOf(slots), output, kind, details);
    }

    public int columns() {
        // The highest column index plus one; an empty input list still counts as one column.
        return inputs.stream().mapToInt(Slot::column).max().orElse(0) + 1;
    }

    public int rows() {
        return inputs.stream().mapToInt(Slot::row).max().orElse(0) + 1;
    }

    public int inputPages() {
        // Ceiling of columns / 3 times ceiling of rows / 3: a 5 by 4 grid needs 2 × 2 = 4 pages.
        return ((columns() + 2) / 3) * ((rows() + 2) / 3);
    }

    public ItemStack inputAt(int page, int localColumn, int localRow, long seconds) {
        // Pages are numbered row-major across the page grid: with 2 pages across, page 3 starts at
        // column 3, row 3, so local (1, 0) reads slot (4, 3); a position with no slot is empty.
        int pagesAcross = (columns() + 2) / 3;
        int column = page % pagesAcross * 3 + localColumn;
        int row = page / pagesAcross * 3 + localRow;
        return inputs.stream().filter(slot -> slot.column() == column && slot.row() == row).findFirst().map(slot -> slot.at(seconds)).orElse(ItemStack.EMPTY);
    }

    private static Slot slot(int column, int row, Ingredient ingredient) {
        return new Slot(column, row, List.of(ingredient.getItems()));
    }

    /**
     * Maps vanilla recipe types to their station name; any other type shows its registry id.
     */
    public static String station(ResourceLocation category) {
        return switch (category.toString()) {
            case "minecraft:crafting" -> "Crafting Table";
            case "minecraft:smelting" -> "Furnace";
            case "minecraft:blasting" -> "Blast Furnace";
            case "minecraft:smoking" -> "Smoker";
            case "minecraft:campfire_cooking" -> "Campfire";
            case "minecraft:stonecutting" -> "Stonecutter";
            case "minecraft:smithing" -> "Smithing Table";
            default -> category.toString();
        };
    }

    /**
     * Unknown recipe types fall back to a book icon.
     */
    private static ItemStack icon(ResourceLocation category) {
        return switch (category.toString()) {
            case "minecraft:crafting" -> new ItemStack(Items.CRAFTING_TABLE);
            case "minecraft:smelting" -> new ItemStack(Items.FURNACE);
            case "minecraft:blasting" -> new ItemStack(Items.BLAST_FURNACE);
            case "minecraft:smoking" -> new ItemStack(Items.SMOKER);
            case "minecraft:campfire_cooking" -> new ItemStack(Items.CAMPFIRE);
            case "minecraft:stonecutting" -> new ItemStack(Items.STONECUTTER);
            case "minecraft:smithing" -> new ItemStack(Items.SMITHING_TABLE);
            default -> new ItemStack(Items.BOOK);
        };
    }

    /**
     * Sort key that puts vanilla stations in a fixed order; every other type sorts after them with
     * 100.
     */
    public static int categoryOrder(ResourceLocation category) {
        return switch (category.toString()) {
            case "minecraft:crafting" -> 0;
            case "minecraft:smelting" -> 1;
            case "minecraft:blasting" -> 2;
            case "minecraft:smoking" -> 3;
            case "minecraft:campfire_cooking" -> 4;
            case "minecraft:stonecutting" -> 5;
            case "minecraft:smithing" -> 6;
            default -> 100;
        };
    }
}
