package dev.daldalor.browser;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SmithingRecipe;

/** Finds the recipes that make an item, or that use it. */
public final class RecipeLookup {
    private RecipeLookup() {
    }

    /**
     * uses false: recipes whose result is the stack's item, with components ignored. uses true:
     * recipes with an input that accepts the stack. Each call scans every recipe.
     */
    public static List<RecipeHolder<?>> find(RecipeManager manager, HolderLookup.Provider registries, ItemStack stack, boolean uses) {
        return manager.getRecipes().stream()
                .filter(holder -> uses ? accepts(holder.value(), stack) : holder.value().getResultItem(registries).is(stack.getItem()))
                // Stations in the browser's fixed order, then a stable order within each.
                .sorted(Comparator.comparingInt((RecipeHolder<?> holder) ->
                                RecipeDisplay.categoryOrder(BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType())))
                        .thenComparing(holder -> holder.id().toString()))
                .toList();
    }

    private static boolean accepts(Recipe<?> recipe, ItemStack stack) {
        // Smithing recipes keep their inputs out of getIngredients, so ask each position.
        if (recipe instanceof SmithingRecipe smithing) {
            // A match in any of the three positions counts as a use.
            return smithing.isTemplateIngredient(stack) || smithing.isBaseIngredient(stack) || smithing.isAdditionIngredient(stack);
        }
        // Only ingredients the recipe reports are tested, so a recipe with no ingredients is never
        // a use.
        return recipe.getIngredients().stream().anyMatch(ingredient -> ingredient.test(stack));
    }
}
