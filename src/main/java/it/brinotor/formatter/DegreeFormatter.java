package it.brinotor.formatter;

import java.util.Locale;

/**
 * Formats a course or bearing in degrees (0-359, with one decimal when asked). A missing value
 * reads "--".
 */
public class DegreeFormatter {
    /** The size of the degree sign against the digits, for callers that draw it apart. */
    public final float signProportion;
    public final boolean decimals;

    public DegreeFormatter(float signProportion, boolean decimals) {
        this.signProportion = signProportion;
        this.decimals = decimals;
    }

    public String format(Float degrees) {
        if (degrees == null || degrees.isNaN()) return "--";
        float value = ((degrees % 360) + 360) % 360;
        return decimals ? String.format(Locale.US, "%.1f°", value) : String.format(Locale.US, "%03d°", Math.round(value) % 360);
    }
}
