/*
 * Picks the coarsest form that fits: seconds below the threshold, then rounded minutes, then hours
 * with minutes, then days with hours. Both format overloads end in formatDuration.
 */
package it.brinotor.formatter;

import java.util.Locale;

/**
 * Formats a duration given in seconds in its short form: "45s", "12m", "1h 05m", "2d 03h". A missing
 * or negative duration reads "--:--".
 */
public class ShortDurationFormatter {
    private static final String NO_VALUE = "--:--";

    /** Durations below this many seconds keep their seconds ("45s"); 0 shows whole minutes only. */
    private final int secondsThreshold;

    public ShortDurationFormatter() {
        this(60);
    }

    public ShortDurationFormatter(int secondsThreshold) {
        this.secondsThreshold = secondsThreshold;
    }

    public CharSequence format(Float seconds) {
        // A Float is first rounded to whole seconds, so 44.6 becomes 45 and reads "45s".
        if (seconds == null || seconds.isNaN() || seconds < 0) return NO_VALUE;
        return formatDuration(Math.round(seconds));
    }

    public CharSequence format(long seconds) {
        return formatDuration(seconds);
    }

    public CharSequence formatDuration(long seconds) {
        if (seconds < 0) return NO_VALUE;
        if (seconds < secondsThreshold) return String.format(Locale.US, "%ds", seconds);
        // Rounds to the nearest minute, with halves going up: 89 s gives "1m" and 90 s gives "2m".
        // Seconds are dropped from here on.
        long minutes = (seconds + 30) / 60;
        if (minutes < 60) return String.format(Locale.US, "%dm", minutes);
        long hours = minutes / 60;
        // For example, 3629 s rounds to 60 minutes and reads "1h 00m".
        if (hours < 24) return String.format(Locale.US, "%dh %02dm", hours, minutes % 60);
        // For example, 93780 s is 1563 minutes, or 26 hours, so it reads "1d 02h". Leftover
        // minutes are not shown.
        return String.format(Locale.US, "%dd %02dh", hours / 24, hours % 24);
    }
}
