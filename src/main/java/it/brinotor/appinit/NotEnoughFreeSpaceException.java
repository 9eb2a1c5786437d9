/*
 * IOException for a storage-space shortage that formats the byte counts as megabytes into two
 * texts: a detailed one appended to getMessage for logs, and a shorter total meant for the user.
 */
package it.brinotor.appinit;

import java.io.IOException;
import java.util.Locale;

public class NotEnoughFreeSpaceException extends IOException {
    private static final long serialVersionUID = -8086924661364195806L;
    private final String spaceStatsForLog;
    private final String spaceStatsForUser;
    /**
     * Uses 1024-based units, so 1572864 bytes prints as 1.50 MB.
     */
    private final float B_IN_MB = 1024f * 1024f;

    public NotEnoughFreeSpaceException(String message, long availableBytes, long neededBytesMinimum, long neededBytesAdditional) {
        super(message);
        // The default locale can change the decimal separator, for example 1,50 instead of 1.50.
        spaceStatsForLog = String.format(Locale.getDefault(), "free %.2f MB, need %.2f MB + %.2f MB = %.2f MB",
                availableBytes / B_IN_MB,
                neededBytesMinimum / B_IN_MB, neededBytesAdditional / B_IN_MB,
                (neededBytesMinimum + neededBytesAdditional) / B_IN_MB);
        spaceStatsForUser = String.format(Locale.getDefault(), "Current free space is %.2f MB, need %.2f MB.",
                availableBytes / B_IN_MB,
                (neededBytesMinimum + neededBytesAdditional) / B_IN_MB);
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " " + spaceStatsForLog;
    }

    public String getSpaceStatsForLog() {
        return spaceStatsForLog;
    }

    public String getSpaceStatsForUser() {
        return spaceStatsForUser;
    }
}
