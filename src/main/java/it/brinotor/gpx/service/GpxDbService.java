/*
 * Saves one parsed GPX import into the archive on a background thread. Each intent polls one
 * GpxParseResult from the shared dbQueue, which GpxImportActivity fills just before starting this
 * service. The result's routes are handled first, then its markers, then its tracks. Each item
 * sits in its own try block, so a failing item is logged and skipped while the rest continue.
 * Items in every section get their name adjusted before they are saved. At the end an
 * ACTION_UPDATE_ARCHIVE_LIST local broadcast tells listeners that the archive list changed.
 */
package it.brinotor.gpx.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.gpx.GpxParseResult;
import it.brinotor.gpx.ParsedItem;
import it.brinotor.uds.GpxParser;
import it.brinotor.utils.GRMNLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import uv.middleware.UVResource;
import uv.models.Marker;

public class GpxDbService extends IntentService {
    public static final int zeroValue = 0;

    public GpxDbService(String name) {
        // Both constructors name the worker thread GPX_SERVICE_THREAD. IntentService calls
        // onHandleIntent on that thread for one intent at a time.
        super("GPX_SERVICE_THREAD");
    }

    public GpxDbService() {
        super("GPX_SERVICE_THREAD");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // The data comes from the shared queue, not from the intent's extras. If nothing is
        // queued, the method logs and returns before any import and before the broadcast.
        final GpxParseResult result = BrinotorApplication.instance.getGpxImportState().dbQueue.poll();
        if (result == null) {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "GpxParseResult is null");
            return;
        }

        // A null list is logged and skipped, and the marker and track sections still run
        // afterwards.
        final ArrayList<ParsedItem> routes = result.getRoutes();
        if (routes == null) {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "Array is null, returning");
        } else {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "Importing " + routes.size() + " routes");
            for (final ParsedItem route : routes) {
                BufferedReader reader = null;
                try {
                    File inf;
                    inf = new File(route.getFilePath());
                    // Reads the whole route file into one string. readLine drops line terminators,
                    // so the lines are joined without separators before they reach
                    // GpxParser.parseRoute.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(inf)));
                    String sCurrentLine;
                    StringBuilder geoStr = new StringBuilder();
                    sCurrentLine = reader.readLine();
                    while (sCurrentLine != null) {
                        geoStr.append(sCurrentLine);
                        sCurrentLine = reader.readLine();
                    }
                    final GeoItems importedGeoItems = GpxParser.parseRoute(geoStr.toString());
                    // Runs before saveItem, so any name change it makes is the name that gets
                    // stored.
                    importedGeoItems.makeUniqueName(getApplicationContext());
                    importedGeoItems.saveItem(getApplicationContext(), true);

                } catch (final Exception e) {
                    Objects.toString(route);
                    Constants.Companion.logException();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Constants.Companion.logException();
                        }
                    }
                }
            }
        }

        final ArrayList<Marker> markers = result.getMarkers();
        if (markers == null) {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "Array is null, returning");
        } else {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "Importing " + markers.size() + " markers");
            for (final Marker marker : markers) {
                try {
                    String name = marker.name;
                    // TextUtils.isEmpty is true for both null and empty names, and either one gets
                    // a default item name.
                    if (TextUtils.isEmpty(name)) {
                        name = DBUtils.getDefaultItemName(getApplicationContext(), 0);
                    }
                    final GeoIcon importedIcon = new GeoIcon(
                            Math.round(marker.lat), Math.round(marker.lon
                    ), -1, UVResource.Pin.getId(), name, Long.toString(marker.time * 1000L));
                    importedIcon.makeUniqueName(getApplicationContext());
                    importedIcon.saveItem(getApplicationContext(), true);
                } catch (final Exception e) {
                    Objects.toString(marker);
                    Constants.Companion.logException();
                }
            }
        }

        ArrayList<ParsedItem> tracks = result.getTracks();
        if (tracks == null) {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "Array is null, returning");
        } else {
            GRMNLog.Companion.log("it.brinotor.gpx.service.GpxDbService", "Importing " + tracks.size() + " tracks");
            for (final ParsedItem track : tracks) {
                try {
                    String uuid = track.getUuid();
                    String name = track.getName();
                    // importTrack reads the track from its file path. A null result is skipped
                    // without saving and counts as no failure.
                    final GeoItems importedTrack = GpxParser.importTrack(uuid, name, track.getFilePath());
                    if (importedTrack != null) {
                        importedTrack.makeUniqueName(getApplicationContext());
                        importedTrack.saveItem(getApplicationContext(), true);
                    }
                } catch (final Exception e) {
                    Objects.toString(track);
                    Constants.Companion.logException();
                }
            }
        }
        // Sent after all three sections, even when every item failed or every list was null.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ACTION_UPDATE_ARCHIVE_LIST"));
    }
}
