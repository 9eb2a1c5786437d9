/*
 * An immutable holder for one parse outcome. The lists are returned as given, so callers share
 * them with the producer.
 */
package it.brinotor.gpx;

import java.util.ArrayList;

import uv.models.Marker;

/**
 * One parsed GPX file waiting to be confirmed (GpxImportActivity) and saved (GpxDbService).
 */
public class GpxParseResult {
    public final GpxImportError error;
    /**
     * GpxFileImport leaves routes and markers null for IMPORT_ALREADY_IN_PROGRESS, and always
     * leaves tracks null.
     */
    private final ArrayList<ParsedItem> routes;
    private final ArrayList<Marker> markers;
    private final ArrayList<ParsedItem> tracks;

    public GpxParseResult(GpxImportError error, ArrayList<ParsedItem> routes, ArrayList<Marker> markers,
                          ArrayList<ParsedItem> tracks) {
        this.error = error;
        this.routes = routes;
        this.markers = markers;
        this.tracks = tracks;
    }

    public final ArrayList<ParsedItem> getRoutes() {
        return routes;
    }

    public final ArrayList<Marker> getMarkers() {
        return markers;
    }

    public final ArrayList<ParsedItem> getTracks() {
        return tracks;
    }
}
