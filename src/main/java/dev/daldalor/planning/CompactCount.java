package dev.daldalor.planning;

/** Short counts for the HUD: 999, 1.5k, 12k, 3.4M. */
public final class CompactCount {
    private static final String UNITS = "kMGTPE";

    private CompactCount() {
    }

    public static String format(long value) {
        // Negative values also take this branch and are printed in full.
        if (value < 1000) return Long.toString(value);
        int unit = 0;
        long scale = 1000;
        // For 3,400,000 the loop ends with scale 1,000,000 and unit 1 ("M"), giving whole 3 and
        // tenth 4, so "3.4M". The loop stops by scale 10^18, so scale never overflows:
        // Long.MAX_VALUE gives "9.2E".
        while (value / scale >= 1000) {
            scale *= 1000;
            unit++;
        }
        long whole = value / scale;
        // Rounded down, so the HUD never shows more than is there; one decimal only below 10.
        long tenth = value / (scale / 10) % 10;
        // A zero tenth is dropped, so 1,000 gives "1k" and 12,345 gives "12k".
        return whole + (whole < 10 && tenth > 0 ? "." + tenth : "") + UNITS.charAt(unit);
    }
}
