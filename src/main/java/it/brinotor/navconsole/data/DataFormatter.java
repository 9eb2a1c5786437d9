/*
 * Builds a SpannableString from console text, optionally shrinking the unit after the first space
 * to half size.
 */
package it.brinotor.navconsole.data;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Turns a console value such as "12.4 m" into text for a console box: with smallUnit, what follows
 * the first space (the unit) is drawn at half size.
 */
public class DataFormatter {
    public final Context context;

    public DataFormatter(Context context) {
        this.context = context;
    }

    public SpannableString format(String value, boolean smallUnit) {
        SpannableString text = new SpannableString(value);
        int space = value.indexOf(' ');
        if (smallUnit && space >= 0) {
            // For "12.4 m" the space is at index 4, so characters 5 to 6, the "m", get the span;
            // text without a space stays as it is.
            text.setSpan(new RelativeSizeSpan(0.5f), space + 1, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
