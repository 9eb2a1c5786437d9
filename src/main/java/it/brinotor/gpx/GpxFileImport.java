/*
 * Reads one GPX document from a content Uri on the calling thread. It builds markers from the
 * waypoints and writes one cached route file per route, then offers a single GpxParseResult to
 * uiQueue. The shared importInProgress flag gates entry: queue sets it and never clears it,
 * leaving that to whoever ends the import. Coordinates pass through NavManager.latLongToMm, and
 * text() reads the names, descriptions and times.
 */
package it.brinotor.gpx;

import android.content.Context;
import android.net.Uri;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.GeoItems;
import it.brinotor.nativelib.NavManager;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ISO8601DateParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.text.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uv.models.Marker;

/**
 * Parses a GPX file that the user opened with the app and queues the result for GpxImportActivity.
 * Waypoints become markers in map units; each route is written to a file of its own in the app's
 * route form (map-unit points), which GpxDbService reads with GpxParser.parseRoute. Tracks need the
 * engine's track files and are not taken from the file.
 */
public final class GpxFileImport {
    private static final String TAG = "GpxFileImport";

    private GpxFileImport() {
    }

    /** Queues one result: IMPORT_ALREADY_IN_PROGRESS while another import runs, else what the file holds. */
    public static void queue(Context context, Uri uri) {
        final GpxImportState state = BrinotorApplication.instance.getGpxImportState();
        if (state.importInProgress) {
            // While an import is pending, a second file gets an error result with no lists, and
            // the flag stays set.
            state.uiQueue.offer(new GpxParseResult(GpxImportError.IMPORT_ALREADY_IN_PROGRESS, null, null, null));
            return;
        }
        state.importInProgress = true;
        final ArrayList<ParsedItem> routes = new ArrayList<>();
        final ArrayList<Marker> markers = new ArrayList<>();
        // Each import gets a folder of its own under the cache, named by the current time in
        // milliseconds.
        final File folder = new File(context.getCacheDir(), "gpx/import/" + System.currentTimeMillis());
        folder.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness getLocalName() returns null and nothing would match.
            // With it, gpx, wpt and rte match whatever prefix the file uses.
            factory.setNamespaceAware(true);
            final Element gpx = factory.newDocumentBuilder().parse(in).getDocumentElement();
            // A root other than gpx gives empty lists with NONE, the same result as an empty file.
            if ("gpx".equals(gpx.getLocalName())) {
                // Only direct children of the root are read, in document order; trk and any other
                // element are skipped.
                for (Node n = gpx.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("wpt".equals(n.getLocalName())) {
                        markers.add(marker((Element) n));
                    } else if ("rte".equals(n.getLocalName())) {
                        routes.add(route((Element) n, folder));
                    }
                }
            }
        } catch (Exception e) {
            // An unreadable file gives an empty result, which the activity shows as a corrupt file.
            GRMNLog.Companion.warning(TAG, "GPX file not read: " + e);
            // Clearing both lists means a half-read file imports nothing. Route files already
            // written stay in the folder.
            routes.clear();
            markers.clear();
        }
        // Always offered with NONE, so an empty result is how a failure reaches the activity;
        // tracks is null here.
        state.uiQueue.offer(new GpxParseResult(GpxImportError.NONE, routes, markers, null));
    }

    private static Marker marker(Element wpt) {
        final int[] mm = mapUnits(wpt);
        long time = 0;
        final String iso = text(wpt, "time");
        if (iso != null) {
            try {
                // Milliseconds are divided by 1000 to get epoch seconds. A missing or unreadable
                // time leaves 0.
                time = ISO8601DateParser.parse(iso).getTime() / 1000L;
            } catch (Exception e) {
                GRMNLog.Companion.warning(TAG, "Waypoint time not read: " + iso);
            }
        }
        // Name and description are null when the waypoint has no such child.
        return new Marker(mm[0], mm[1], GeoItems.generateUuid(), null, text(wpt, "name"), text(wpt, "desc"), time);
    }

    private static ParsedItem route(Element rte, File folder) throws Exception {
        final String uuid = GeoItems.generateUuid();
        // A route without a name gets an empty string, so the written file has an empty name
        // element.
        final String name = text(rte, "name") == null ? "" : text(rte, "name");
        final StringBuilder points = new StringBuilder();
        int[] first = null;
        for (Node n = rte.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ("rtept".equals(n.getLocalName())) {
                final int[] mm = mapUnits((Element) n);
                // The first point is also copied into the route's extensions block.
                if (first == null) first = mm;
                final String pointName = text((Element) n, "name");
                // Writes map units, not degrees, into the lat and lon attributes. Names are
                // XML-escaped, so "A&B" is written as "A&amp;B".
                points.append("<rtept lat=\"").append(mm[0]).append("\" lon=\"").append(mm[1]).append("\">")
                        .append(pointName == null ? "" : "<name>" + StringEscapeUtils.ESCAPE_XML10.translate(pointName) + "</name>")
                        .append("</rtept>\n");
            }
        }
        // A route with no points still gets a file, without an extensions block.
        final String gpx = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\">\n<rte>\n"
                + "<name>" + StringEscapeUtils.ESCAPE_XML10.translate(name) + "</name>\n"
                + (first == null ? "" : "<extensions><lat>" + first[0] + "</lat><lon>" + first[1] + "</lon></extensions>\n")
                + points + "</rte>\n</gpx>";
        FileUtils.writeTextFile(folder.getAbsolutePath(), uuid + ".gpx", gpx);
        // The ParsedItem carries the file's path, the name, and the same uuid used as the file
        // name.
        return new ParsedItem(new File(folder, uuid + ".gpx").getAbsolutePath(), name, uuid);
    }

    private static int[] mapUnits(Element point) {
        // A missing attribute reads as an empty string, which parseDouble rejects. The exception
        // reaches queue's catch and empties the whole result.
        return NavManager.latLongToMm(Double.parseDouble(point.getAttribute("lat")), Double.parseDouble(point.getAttribute("lon")));
    }

    /** The text of the element's first child of that name, or null. */
    private static String text(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // The first direct child with that name wins. Its text is trimmed, so indentation
            // around a name is dropped.
            if (localName.equals(n.getLocalName())) return n.getTextContent().trim();
        }
        return null;
    }
}
