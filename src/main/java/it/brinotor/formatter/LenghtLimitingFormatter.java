/*
 * Text for a length shown in a narrow field.
 */
package it.brinotor.formatter;

import java.util.Locale;

/**
 * Formats a length in the user's distance unit in a narrow box: the fewer decimals the longer the
 * number (1 below 100, none above). A missing length reads "--".
 */
public class LenghtLimitingFormatter {

    public CharSequence format(Float length, int units) {
        if (length == null || length.isNaN()) return "--";
        // For example, 12.34 with units 2 gives "12.3 nm" and 250 gives "250 nm". The default
        // locale sets the decimal mark.
        int decimals = length < 100 ? 1 : 0;
        return String.format(Locale.getDefault(), "%." + decimals + "f %s", length, LengthFormatter.unitLabel(units));
    }
}
