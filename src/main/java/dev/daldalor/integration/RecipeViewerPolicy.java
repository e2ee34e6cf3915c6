package dev.daldalor.integration;

import java.util.List;
import java.util.function.Predicate;

/** Decides whether Recipe Tree's own browser runs beside other recipe viewers. */
public final class RecipeViewerPolicy {
    /** Each viewer's name followed by the mod ids it is known under. */
    private static final List<List<String>> VIEWERS = List.of(
            List.of("JEI", "jei"),
            List.of("REI", "roughlyenoughitems", "rei"),
            List.of("EMI", "emi"),
            List.of("NEI", "nei", "notenoughitems"));

    public enum Mode { AUTO, ALWAYS_ON, OFF }

    public record Decision(boolean browserEnabled, List<String> detectedViewers) {
    }

    private RecipeViewerPolicy() {
    }

    /**
     * AUTO turns the browser on only when no other viewer is loaded. detectedViewers keeps the
     * order of VIEWERS in every mode, so OFF and ALWAYS_ON still report what was found.
     */
    public static Decision decide(Mode mode, Predicate<String> loaded) {
        // subList(1, …) skips the display name, so "JEI" is never tested as a mod id. A viewer
        // matching several ids is still listed once.
        List<String> found = VIEWERS.stream()
                .filter(viewer -> viewer.subList(1, viewer.size()).stream().anyMatch(loaded))
                .map(List::getFirst).toList();
        boolean enabled = switch (mode) {
            case AUTO -> found.isEmpty();
            case ALWAYS_ON -> true;
            case OFF -> false;
        };
        return new Decision(enabled, found);
    }
}
