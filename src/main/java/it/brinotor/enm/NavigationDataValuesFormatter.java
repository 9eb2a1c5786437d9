/*
 * Builds the speed text as a styled string: the number to one decimal, a space, then the unit
 * drawn at half size. The unit follows the distance unit setting read from the SettingsData
 * singleton.
 */
package it.brinotor.enm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.Locale;

import it.brinotor.settings.SettingsData;

/**
 * Formats the navigation values of the route console and its dialogs. A speed is given in the
 * unit of the user's distance setting (knots, km/h or mph); the unit is drawn smaller.
 */
public class NavigationDataValuesFormatter {

    public static SpannableStringBuilder formatSpeed(Float speed) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null or NaN speeds show a placeholder instead of a number, so a missing fix never prints
        // "NaN".
        if (speed == null || speed.isNaN()) return builder.append("--");
        int units = SettingsData.getInstance().getDistanceUnits();
        // Uses the device locale, so 12.34 reads "12.3" or "12,3" depending on the decimal
        // separator.
        builder.append(String.format(Locale.getDefault(), "%.1f", speed)).append(' ');
        int start = builder.length();
        builder.append(units == 2 ? "kn" : units == 3 ? "mph" : "km/h");
        // The span covers only the unit text: start is taken after the number and the space.
        // EXCLUSIVE_EXCLUSIVE keeps later appended text out of the half size.
        builder.setSpan(new RelativeSizeSpan(0.5f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
