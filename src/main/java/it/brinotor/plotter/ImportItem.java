/*
 * Pairs a marker ImportAction with a route ImportAction, read from the markers and routes keys;
 * both start as empty actions.
 */
package it.brinotor.plotter;

import com.google.gson.annotations.SerializedName;

/**
 * The "import" part of a sync state: markers and routes coming from a plotter.
 */
public class ImportItem {
    @SerializedName("markers")
    public ImportAction<GpxWaypoint> mMarkers = new ImportAction<>();
    @SerializedName("routes")
    public ImportAction<GpxRoute> mRotues = new ImportAction<>();
}
