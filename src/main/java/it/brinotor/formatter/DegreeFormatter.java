/*
 * Turns an optional angle into display text, normalised into one turn.
 */
package it.brinotor.formatter;

import java.util.Locale;

/**
 * Formats a course or bearing in degrees (0-359, with one decimal when asked). A missing value
 * reads "--".
 */
public class DegreeFormatter {
    public final boolean decimals;

    /** signProportion (the degree sign's size against the digits) is not used: the sign is drawn as text. */
    public DegreeFormatter(float signProportion, boolean decimals) {
        this.decimals = decimals;
    }

    public String format(Float degrees) {
        if (degrees == null || degrees.isNaN()) return "--";
        // Brings any angle into 0–360. For example, -10 gives 350 and 725 gives 5. Adding 360
        // before the second % undoes Java's negative remainders.
        float value = ((degrees % 360) + 360) % 360;
        // Whole degrees are padded to three digits, so 7 gives "007°". Rounding can reach 360, and
        // % 360 turns 359.6 into "000°".
        return decimals ? String.format(Locale.US, "%.1f°", value) : String.format(Locale.US, "%03d°", Math.round(value) % 360);
    }
}
