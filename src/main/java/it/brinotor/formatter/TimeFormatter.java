/*
 * Turns epoch milliseconds into a clock string in the device's time style.
 */
package it.brinotor.formatter;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a moment (epoch milliseconds) as a clock time in the device's 12 or 24 hour form.
 */
public class TimeFormatter {
    private final DateFormat format;

    public TimeFormatter(Context context) {
        // The pattern is read once here. A later change to the device's 12/24-hour setting only
        // shows in a newly built formatter.
        format = android.text.format.DateFormat.getTimeFormat(context);
    }

    public String format(long millis) {
        return format.format(new Date(millis));
    }
}
