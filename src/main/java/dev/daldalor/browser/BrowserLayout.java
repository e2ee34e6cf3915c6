/*
 * Computes pixel boxes for the browser's recipe pane and item catalog from the window size, plus
 * how many 20-pixel item cells fit in the catalog. `fit` centres a layout of at most 940 pixels
 * and puts the two panes side by side only when the usable width is at least 420; otherwise both
 * panes share one box. `workspace` pins a fixed recipe pane to the left inset and gives the rest
 * to the catalog. `catalogCell` and `capacity` then index that grid row by row.
 */
package dev.daldalor.browser;

/** A two-pane layout: a recipe pane and a catalog pane of item cells. */
public record BrowserLayout(Box recipe, Box catalog, boolean sideBySide, int columns, int rows) {
    private static final int PAD = 8, GAP = 8, SIZE = 20;

    public record Box(int x, int y, int width, int height) {
        public boolean contains(double px, double py) {
            return px >= x && py >= y && px < x + width && py < y + height;
        }
    }

    public static BrowserLayout fit(int windowWidth, int windowHeight) {
        return fit(windowWidth, windowHeight, 0);
    }

    public static BrowserLayout fit(int windowWidth, int windowHeight, int leftInset) {
        // Clamped to 1 so very small windows still give positive sizes; for example, fit(800, 600,
        // 0) gives a recipe box of (8, 8, 220, 238), a catalog of (236, 8, 556, 584), 27 columns
        // and 25 rows.
        int availableWidth = Math.max(1, windowWidth - leftInset - PAD * 2);
        int availableHeight = Math.max(1, windowHeight - PAD * 2);
        boolean wide = windowWidth - leftInset >= 420;
        int maximumWidth = Math.min(940, availableWidth);
        int left = leftInset + (windowWidth - leftInset - maximumWidth) / 2;
        int recipeWidth = wide ? 220 : Math.min(420, maximumWidth);
        int recipeX = wide ? left : leftInset + (windowWidth - leftInset - recipeWidth) / 2;
        Box recipe = new Box(recipeX, PAD, recipeWidth, Math.min(238, availableHeight));
        // In narrow mode the catalog reuses the recipe box, so both panes overlap.
        Box catalog = wide ? new Box(left + recipeWidth + GAP, PAD, maximumWidth - recipeWidth - GAP, availableHeight) : recipe;
        return new BrowserLayout(recipe, catalog, wide, Math.max(1, (catalog.width - PAD * 2) / SIZE), Math.max(1, (catalog.height - 80) / SIZE));
    }

    /** Recipe pane on the left, catalog grid on the right. */
    public static BrowserLayout workspace(int windowWidth, int windowHeight, int leftInset) {
        Box recipe = new Box(leftInset + PAD, PAD, 180, 154);
        int catalogX = recipe.x + recipe.width + GAP;
        Box catalog = new Box(catalogX, PAD, Math.max(174, windowWidth - catalogX - PAD), Math.max(104, windowHeight - PAD * 2));
        // The minimum catalog size of 174 by 104 keeps this at least 7 columns and 1 row without
        // clamping.
        return new BrowserLayout(recipe, catalog, true, (catalog.width - PAD * 2) / SIZE, (catalog.height - 80) / SIZE);
    }

    public Box catalogCell(int index) {
        // Cells are laid out row-major on a 20-pixel pitch, each 18 pixels square, starting 52
        // pixels below the catalog top; index 27 with 27 columns is the first cell of the second
        // row.
        return new Box(catalog.x + PAD + index % columns * SIZE, catalog.y + 52 + index / columns * SIZE, 18, 18);
    }

    public int capacity() {
        return columns * rows;
    }
}
