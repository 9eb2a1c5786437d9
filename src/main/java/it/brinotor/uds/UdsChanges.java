/*
 * The Gson target for the list-of-changes reply, read by UdsHelper.parseChanges.
 */
package it.brinotor.uds;

import com.google.gson.annotations.SerializedName;

/**
 * The server's list of changes since a sync date (JSON): the new sync date, the archive version
 * (a newer one forces a full sync) and the changed objects.
 */
public class UdsChanges {
    @SerializedName("lastSyncDate")
    private double lastSyncDate;
    @SerializedName("archiveVersion")
    private Double archiveVersion;
    @SerializedName("objects")
    private UdsObject[] objects = new UdsObject[0];

    public double getLastSyncDate() {
        return lastSyncDate;
    }

    public Double getArchiveVersion() {
        return archiveVersion;
    }

    public UdsObject[] getObjects() {
        // A null array in the reply reads as an empty one, so callers can loop without a check.
        return objects != null ? objects : new UdsObject[0];
    }
}
