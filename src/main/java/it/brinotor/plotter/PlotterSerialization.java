/*
 * Exports geo items as GPX for plotter sync, either one file per item or one combined file of all
 * markers or all routes. getItemsForTransfer loads markers or waypoint-limited routes.
 * exportItemsToFiles writes each item under a de-duplicated, file-system-safe name and returns
 * TransferItem records, while exportAllItems concatenates per-item GPX fragments into one
 * document. Both export methods map the local GpxFormat onto GpxSerializeable.GpxFormat the same
 * way, and file-writing errors are logged rather than thrown.
 */
package it.brinotor.plotter;

import android.content.Context;
import android.database.Cursor;

import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoItems;
import it.brinotor.common.GpxSerializeable;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.route.RouteManager;
import it.brinotor.route.predicate.RouteWaypointCountLessOrEqualsLimit;
import it.brinotor.uds.GpxParser;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import unnamed.DataClassHashHelpers;

class PlotterSerialization {

    /**
     * Splits on characters not allowed in file names and drops empty pieces; with the joiner,
     * "a/b:c" becomes "a_b_c" and "/x/" becomes "x".
     */
    public static final Splitter fileNameSplitter = Splitter.on(CharMatcher.anyOf("/\\?%*|\"<>:\n")).omitEmptyStrings();
    public static final Joiner fileNameJoiner = Joiner.on("_");


    /**
     * Undefined maps to BRINOTOR_UDS_EXTENSIONS in both export methods.
     */
    public enum GpxFormat {
        Brinotor, Selvirex,
        Standard,
        Undefined;
    }

    /**
     * Describes one written file; exportItemsToFiles fills size with the item's modDate cast to
     * int.
     */
    public static class TransferItem {
        public TransferItem(String _uuid, String _name, int _size, String _absolutePath) {
            uuid = _uuid;
            name = _name;
            absolutePath = _absolutePath;
            size = _size;
        }
        public final String uuid;
        public final String name;
        public final String absolutePath;
        public final int size;
    }

    /**
     * @param format: selects the GPX extensions written to each file
     */
    public static ArrayList<TransferItem> exportItemsToFiles(File parent, List<GeoItems> items, GpxFormat format) {
        ArrayList<TransferItem> list = new ArrayList<TransferItem>();
        Writer fwriter = null;

        // The value is true when the name occurs more than once: the first occurrence stores false
        // and each later one true, so ["A","B","A"] gives A=true and B=false.
        HashMap<String, Boolean> allNames = new HashMap<String, Boolean>(items.size());
        for(GeoItems item: items) allNames.put(item.getName(), allNames.containsKey(item.getName()));
        HashMap<String, Boolean> totalNames = new HashMap<String, Boolean>(items.size());
        // uniqueItemName adds every name it returns to the map it is given, so the Selvirex name
        // and the file name each number against their own copy.
        totalNames.putAll(allNames);

        for(GeoItems item: items) {
            try {
                // Each duplicate gets a number, so two items named "A" become "A(0)" and "A(1)",
                // and names over 15 characters are cut to 15.
                String itemName  = uniqueItemName(item.getName(), allNames);
                // Escaped for XML 1.0 and stored both on the item and in its extras.
                item.selvirexName = StringEscapeUtils.ESCAPE_XML10.translate(itemName);
                item.putExtra("validSelvirexName", item.selvirexName);
                itemName  = uniqueItemName(item.getName(), totalNames);
                itemName.replaceAll("[^\\x20-\\x7F].*", "");
                // The file name is the second unique name with unsafe characters replaced by
                // underscores, plus ".gpx"; an existing file of that name is overwritten.
                String finalFileName = fileNameJoiner.join(fileNameSplitter.split(itemName)) + ".gpx";
                File finalFile = new File(parent, finalFileName);
                fwriter = new FileWriter(finalFile);
                GpxSerializeable.GpxFormat exportFormat;
                switch (format) {
                    case Brinotor:
                        exportFormat = GpxSerializeable.GpxFormat.BRINOTOR_PLOTTER_EXTENSIONS;
                        break;
                    case Selvirex:
                        exportFormat = GpxSerializeable.GpxFormat.SELVIREX_PLOTTER_EXTENSIONS;
                        break;
                    case Standard:
                        exportFormat = GpxSerializeable.GpxFormat.STANDARD;
                        break;
                    default:
                        exportFormat = GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS;
                        break;
                }
                String gpxStr = item.toGpx(exportFormat);
                // When toGpx returns null the file is still created but left empty, and no
                // TransferItem is added.
                if (gpxStr != null) {
                    fwriter.write(gpxStr);
                    TransferItem tr_item = new TransferItem(item.getUuid(), item.getSelvirexName(), (int)item.modDate,  finalFile.getAbsolutePath());
                    list.add(tr_item);
                }
            } catch (Exception e) {
                // A failure on one item is logged and the loop moves on, so the returned list can
                // be shorter than items.
                GRMNLog.Companion.logException("PlotterSerialization", e, "Exception when serializing geoitem: " + e.toString());
            } finally {
                // Closes the writer on every iteration, including after a failure, and ignores
                // errors on close.
                if (fwriter != null) {
                    try {
                        fwriter.close();
                    }
                    catch (Exception e) {}
                }
            }
        }
        return list;
    }

    /**
     * Returns a name at most 15 characters long and unique within lookup, and records any numbered
     * or shortened result there as false; originalName must be non-null. Names marked true get the
     * lowest free "(n)" suffix. A longer result is cut to 15 characters and, if the cut name is
     * taken, rebuilt as a trimmed original plus "(index)".
     */
    public static String uniqueItemName(String originalName, HashMap<String, Boolean> lookup)
    {
        String name;

        boolean hasMultiples = lookup.containsKey(originalName) && lookup.get(originalName);
        if (hasMultiples) {
            int ind = 0;
            name =  String.format("%s(%d)", originalName, ind);
            // The first pass rebuilds the same "(0)" name before ind advances, so the loop ends at
            // the lowest unused suffix.
            while (lookup.containsKey(name)){
                name = String.format("%s(%d)", originalName, ind);
                ind++;
            }

            lookup.put(name, false);
        }
        else {
            name = originalName;
        }
        if (name.length() > 15)
        {
            name = name.substring(0, 15);

            int index = 0;

            while (lookup.containsKey(name))
            {
                // Reserves room for the digits plus two parentheses. For example, a 16-character
                // name with index 0 needs 3, so it is trimmed to 12 characters and becomes a
                // 15-character "xxxxxxxxxxxx(0)".
                int padNumber = String.valueOf(index).length() + 2;
                int nameLength = originalName.length();

                if (nameLength + padNumber > 15)
                {
                    int trimTo = 15 - padNumber;
                    originalName = originalName.substring(0, trimTo);
                }

                name = String.format("%s(%d)", originalName, index);
                index++;
            }

            lookup.put(name, false);
        }

        return name;
    }

    /**
     * Markers come straight from DBUtils.getMarkers. Routes are read from content provider rows
     * with TYPE=2 and kept only if they pass RouteWaypointCountLessOrEqualsLimit. Any other
     * transfer type gets a new empty list.
     */
    public static List<GeoItems> getItemsForTransfer( PlotterSync.TransferItemType type) {
        switch (type) {
            case eTRANSFER_GPX_MARKER_FILE: {
                return DBUtils.getMarkers(BrinotorApplication.getContext(), 0);
            }

            case eTRANSFER_GPX_ROUTE_FILE: {

                Context context = BrinotorApplication.getContext();
                Gson gson = RouteManager.gson;
                // get all routes
                List list = new ArrayList();
                {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, null, "TYPE=2", null, null);

                        while (cursor != null && cursor.moveToNext()) {
                            RouteGeoItem item = DBUtils.routeFromCursor(cursor, context);
                            list.add(item);
                        }
                    } catch (Exception e) {
                        // A query or conversion failure is swallowed, keeping whatever routes were
                        // read before it; the finally still closes the cursor.
                        e.toString();
                        Constants.Companion.isNotStore();
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                }

                // filter by max waypoints
                return ImmutableList.copyOf(Iterables.filter(ImmutableList.copyOf(list), new RouteWaypointCountLessOrEqualsLimit()));
            }
        }
        return  new ArrayList<GeoItems>();
    }

    /**
     * Builds one GPX 1.1 document from all items and writes it to All_Markers.gpx or
     * All_Routes.gpx under parent. Returns the file's absolute path, or an empty string on an I/O
     * error.
     */
    public static String exportAllItems(File parent, List<GeoItems> items, GpxFormat format, PlotterSync.TransferItemType type) {
        String allRoutesFileName = null;
        GpxParser.ItemType itemType = GpxParser.ItemType.ITEMTYPE_MARKER;

        // Only the two all-items types set a file name; any other type leaves it null, and new
        // File below then throws NullPointerException, which neither catch handles.
        switch (type) {
            case eTRANSFER_GPX_ALL_MARKERS_FILE: {
                allRoutesFileName = "All_Markers.gpx";
            }
            break;
            case eTRANSFER_GPX_ALL_ROUTES_FILE: {
                allRoutesFileName = "All_Routes.gpx";
                itemType = GpxParser.ItemType.ITEMTYPE_ROUTE;
            }
            break;
        }

        GpxSerializeable.GpxFormat parseFormat;
        switch (format) {
            case Brinotor:
                parseFormat = GpxSerializeable.GpxFormat.BRINOTOR_PLOTTER_EXTENSIONS;
                break;
            case Selvirex:
                parseFormat = GpxSerializeable.GpxFormat.SELVIREX_PLOTTER_EXTENSIONS;
                break;
            case Standard:
                parseFormat = GpxSerializeable.GpxFormat.STANDARD;
                break;
            default:
                parseFormat = GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS;
                break;
        }

        StringBuilder gpxString = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:nvx=\"https://www.brinotor.com\">\n\t");

        for (GeoItems item : items ) {
            StringBuilder tmp = null;
            switch (itemType) {
                case ITEMTYPE_ROUTE:
                    // A stored "gpxString" extra is reused verbatim only when it is non-empty and
                    // the format is UDS (reached from Undefined). Otherwise the route XML is
                    // regenerated, which requires every item to be a RouteGeoItem.
                    String route_gpxString = item.getExtraString("gpxString");
                    if (route_gpxString != null &&
                            !route_gpxString.isEmpty() &&
                            parseFormat == GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS) {
                        tmp = DataClassHashHelpers.newStringBuilder(route_gpxString);
                    } else
                        tmp = GpxParser.routeXml((RouteGeoItem) item, parseFormat);
                    break;
                case ITEMTYPE_MARKER:
                    tmp = GpxParser.waypointXml(item, parseFormat);
                    break;
            }

            // Items whose fragment is null are simply left out of the document.
            if (tmp != null) {
                gpxString.append(tmp.toString());
            }
        }
        gpxString.append("</gpx>");

        Writer writer = null;
        try {

            File fileToWrite = new File(parent, allRoutesFileName);

            // Any previous combined file is replaced rather than appended to.
            if (fileToWrite.exists())
                fileToWrite.delete();

            writer = new FileWriter(fileToWrite);
            writer.write(gpxString.toString());
            // The path is computed before the finally runs, so an error while closing is ignored
            // and the path is still returned.
            return fileToWrite.getAbsolutePath();

        } catch (FileNotFoundException ex) {
            GRMNLog.Companion.logException("PlotterSerialization", ex, "FileNotFound when serializing all-geoitem: " + ex.toString());
        } catch (IOException ex) {
            GRMNLog.Companion.logException("PlotterSerialization", ex, "IOException when serializing all-geoitem: " + ex.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {}
            }
        }
        return "";
    }

    /**
     * Runnable that calls RouteManager.resumeRoute with the application context and 0.
     */
    static class ResumeRouteTask implements Runnable {
        public void run() {
            RouteManager.resumeRoute(BrinotorApplication.getContext(), 0);
        }
    }
}
