/*
 * Declares one method that builds a SpannableString from a track string.
 */
package it.brinotor.formatter;

import android.text.SpannableString;

public interface SpannableProvider {
    SpannableString createSpannable(String track);
}
