/*
 * Turns a number already in the user's unit into text. unitLabel is shared with
 * LenghtLimitingFormatter.
 */
package it.brinotor.formatter;

import java.util.Locale;

/**
 * Formats a length given in the user's distance unit (1 km, 2 nautical miles, 3 statute miles)
 * with one decimal and the unit.
 */
public class LengthFormatter {

    public String format(float length, int units) {
        return String.format(Locale.getDefault(), "%.1f %s", length, unitLabel(units));
    }

    public static String unitLabel(int units) {
        // Any code other than 2 or 3, including unknown values, reads "km".
        return units == 2 ? "nm" : units == 3 ? "mi" : "km";
    }
}
