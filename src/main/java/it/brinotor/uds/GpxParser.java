/*
 * Converts markers, routes, tracks and photos to and from GPX-style XML for UDS sync. Markers and
 * routes are built by string concatenation in one of four GpxFormat layouts. toGpxString and
 * routeToGpxString wrap them between GPX_HEADER and GPX_FOOTER. Tracks go through an XmlSerializer
 * that embeds the zipped .ntf file and its .nts companion as Base64 CDATA. Photos are written to a
 * temporary cache file with the thumbnail embedded. On import, parsePhoto, parseMarker and
 * parseRoute run a namespace-aware SAX parser with PhotoHandler, IconHandler or RouteHandler
 * filling a fresh item, while parseTrack pull-parses and writes the track files; both track paths
 * stage files in a per-uuid directory under Paths.zippedPath.
 */
package it.brinotor.uds;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.common.GpxSerializeable;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.common.WayPoint;
import it.brinotor.nativelib.NavManager;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.resources.R;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ISO8601DateParser;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.text.StringEscapeUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import unnamed.ErrorReporter;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;

public class GpxParser {

    /**
     * Default namespace for the track document from trackToXml and for GPX_HEADER.
     */
    private static final String GPX_NAMESPACE = "http://www.topografix.com/GPX/1/1";

    /**
     * Opening text for every document built by concatenation: the XML declaration plus the gpx
     * root with the default namespace and the nvx prefix that BRINOTOR_PLOTTER_EXTENSIONS uses. It
     * ends in a tab, not a newline, so the first fragment appended continues that line, and
     * GPX_FOOTER must follow the body to close the root.
     */
    private static final String GPX_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                                            "<gpx xmlns=\"" + GPX_NAMESPACE + "\" xmlns:nvx=\"https://www.charts.example\">\n\t";
    private static final String GPX_FOOTER = "</gpx>";


    /**
     * Only the ordinals matter: they are written into the numeric markerType field and compared
     * against it on import, so StandardMarker is 0 and WPMarker is 1, and reordering the constants
     * changes both what is written and what is accepted.
     */
    public enum MarkerType {
        StandardMarker ,
        WPMarker,
        CompoundMarker
    }

    /**
     * Ordinals are the itemType values of the UDS format, e.g. ITEMTYPE_MARKER is 3 and
     * ITEMTYPE_ROUTE is 4. Inserting or reordering constants changes what is written and what
     * parseMarker accepts.
     */
    public enum ItemType {
        ITEMTYPE_BASE,
        ITEMTYPE_MEDIAPHOTO,
        ITEMTYPE_MEDIAVIDEO,
        ITEMTYPE_MARKER,
        ITEMTYPE_ROUTE,
        ITEMTYPE_TRACK,
        ITEMTYPE_GEOSTANDARD,
        ITEMTYPE_GEOTC,
        ITEMTYPE_GEOPPHOTO,
        ITEMTYPE_TEMP,
        ITEMTYPE_ARTICLE,
        ITEMTYPE_BUOY;
    }

    /**
     * Holds what parseTrack collects before it touches any file. The import is rejected if name,
     * uuid, time, ntfData or ntsData is still null, while photoUuids is always set from the
     * collected set, possibly as an empty array.
     */
    public static class TrackDataContainer
    {
        public String name;
        public String uuid;
        public String time;
        public byte[] ntfData;
        public byte[] ntsData;
        public String[] photoUuids;
    }

    /**
     * Builds the track document in this order: time, Base64 name, restored flag, trimmed uuid, one
     * OBJn element per child photo, then the zipped .ntf and the .nts, both as Base64 CDATA.
     * Returns null when the track file name has no usable base name, when the zip is not produced,
     * or when reading either file fails. Any other exception also returns null and goes to
     * ErrorReporter. The element names and order are what parseTrack reads back.
     */
    public static String trackToXml(TrackItem t_) {
        String ntf = "";
        String nts = "";
        String zippedPath = "";
        String fileName;
        String zippedFileName;
        File trackFile;
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter(200);
            String uuid;
            serializer.setOutput(writer);
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // Binding the namespace to the empty prefix makes it the default, so the child tags
            // started with a null namespace are written without a prefix.
            serializer.setPrefix("", GPX_NAMESPACE);
            serializer.startTag(GPX_NAMESPACE, "gpx");
            serializer.startTag(null, "trk");
            serializer.startTag(null, "time");
            // modDate is in seconds, and the L suffix keeps the product in long arithmetic, e.g.
            // 1,700,000,000 s becomes 1,700,000,000,000 ms without overflowing.
            serializer.text(ISO8601DateParser.format(new Date(t_.modDate * 1000L)));
            serializer.endTag(null, "time");
            serializer.startTag(null, "name");
            // The name is stored as Base64 of its UTF-8 bytes so any characters survive the XML
            // round trip; parseTrack decodes it the same way. Base64.DEFAULT wraps the output with
            // line breaks.
            serializer.text(Base64.encodeToString(t_.getName().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            serializer.endTag(null, "name");
            serializer.startTag(null, "restored");
            serializer.text(Boolean.toString(t_.isRestored()));
            serializer.endTag(null, "restored");
            uuid = t_.getUuid();
            serializer.startTag(null, "uuid");
            // The trimmed uuid is what gets written, but the untrimmed getUuid value is the one
            // that names the staging directory below.
            serializer.text(uuid.trim());
            serializer.endTag(null, "uuid");
            serializer.startTag(null, "trkItemList");
            {
                // Child photos become OBJ1, OBJ2 and so on, each carrying only its uuid in a UUID
                // attribute; parseTrack accepts any tag that starts with OBJ. Every child must be
                // a GeoPhoto, otherwise the cast throws and the outer catch returns null.
                int modIdx = 1;
                Iterable photos = Utils.getChildItems(t_);
                for (Object gPt : photos) {
                    String name = "OBJ" + modIdx;
                    serializer.startTag(null, name);
                    ++modIdx;
                    String attrValue = ((GeoPhoto) gPt).getUuid().trim();
                    serializer.attribute(null, "UUID", attrValue);
                    serializer.endTag(null, name);
                }
            }
            // Empty text closes the pending start tag, so trkItemList is written as an open and
            // end tag pair even when there are no photos.
            serializer.text("");
            serializer.endTag(null, "trkItemList");
            serializer.startTag(null, "ntf");

            FileInputStream ntfStream = null;
            try {
                fileName = t_.resolveTrackFile();

                // name of the zip file: track file name with the .zip extension
                {
                    // Takes the zip name from the last path segment, e.g. /data/tracks/abc.ntf
                    // gives abc.zip. The name stays empty if there is no slash after index 0, or
                    // if the segment has no dot after its first character, as in /data/.ntf.
                    int slashIdx = fileName.lastIndexOf('/');
                    String tempString = "";
                    if (slashIdx > 0) {
                        String slashAfter = fileName.substring(slashIdx +1);
                        int dotIdx = slashAfter.lastIndexOf('.');
                        if (dotIdx > 0)
                            tempString = slashAfter.substring(0, dotIdx) + ".zip";
                    }
                    zippedFileName = tempString;
                }
                // An empty name means the path does not have that shape, and export stops before
                // any directory is created.
                if (zippedFileName.length() == 0) {
                    GRMNLog.Companion.info("GpxParser", "Invalid Track File for UDS Sync: " + fileName);
                    return null;
                }
                // The staging directory is Paths.zippedPath with the uuid appended directly. A
                // leftover from an earlier run is removed first, so the zip holds only this track
                // file.
                zippedPath =  Paths.zippedPath + uuid;
                File zipTrackDir = new File(zippedPath);
                if (zipTrackDir.exists())
                    deleteDirectory(zippedPath);
                zipTrackDir.mkdir();
                // The track file is placed in the staging directory, and zipTracks then packs that
                // directory into zippedFileName; the result is looked up at
                // zippedPath/zippedFileName.
                FileUtils.moveOrCopyFile(fileName, zippedPath, true);
                UVMiddleware.zipTracks(zippedPath, zippedFileName, TrackItem.TrackFormat.NAVI_TRACK_FORMAT_NTF);
                trackFile= new File(zippedPath + "/" + zippedFileName);
                if (!trackFile.exists()) {
                    GRMNLog.Companion.info("GpxParser","Unable to get zipped track file for UDS: " + fileName);
                    return null;
                }
                ntfStream =  new FileInputStream(trackFile);

                // The whole zip is read into one array sized from the file length, so the archive
                // must fit in memory and be smaller than Integer.MAX_VALUE bytes.
                byte[] dataNTF = new byte[(int) trackFile.length()];
                ntfStream.read(dataNTF);
                ntf = Base64.encodeToString(dataNTF, Base64.DEFAULT);
            } catch (FileNotFoundException e) {
                GRMNLog.Companion.error("GpxParser", e, e.getMessage());
                return null;
            } catch (IOException e) {
                GRMNLog.Companion.error("GpxParser", e, e.getMessage());
                return null;
            } finally {
                if (null != ntfStream)
                    StreamUtils.closeQuietly(ntfStream);
            }


            // The Base64 text is safe inside CDATA because its alphabet never produces the ]]>
            // terminator.
            serializer.cdsect(ntf);
            serializer.endTag(null, "ntf");

            // deleting (zipped) directory.
            String tmpUUID = t_.getUuid();
            // The staging directory is removed only after the zip has been read, and only for a
            // non-empty uuid. With an empty uuid, zippedPath would be Paths.zippedPath itself.
            if (!TextUtils.isEmpty(tmpUUID))
                deleteDirectory(zippedPath+"/");
            else
                GRMNLog.Companion.info("GpxParser", "Empty uuid");

            serializer.startTag(null, "nts");

            FileInputStream ntsStream = null;
            try {

                // The .nts companion is found by replacing a trailing .ntf extension (matched
                // case-insensitively) with .nts. For any other extension, or none, nts stays empty
                // and an empty CDATA section is written. For an .ntf track whose .nts file is
                // missing, the export returns null.
                String ntsTrackFilePath = t_.resolveTrackFile();

                int iExtensionPos = ntsTrackFilePath.lastIndexOf('.');//  Start extension
                if (iExtensionPos > 0) {
                    String strExtension = ntsTrackFilePath.substring(iExtensionPos + 1); //  This is the extension
                    if (strExtension.equalsIgnoreCase("ntf")) {
                        String strNewFile = ntsTrackFilePath.substring(0, iExtensionPos) + ".nts";
                        File ntsFile = new File(strNewFile);
                        ntsStream = new FileInputStream(ntsFile);
                        final byte[] dataNTF = new byte[(int) ntsFile.length()];
                        ntsStream.read(dataNTF);
                        nts = Base64.encodeToString(dataNTF, Base64.DEFAULT);
                    }
                }
            } catch (FileNotFoundException e) {
                GRMNLog.Companion.error("GpxParser", e, "Exporting NTS files error: " + e.toString());
                return null;
            } catch (IOException e) {
                GRMNLog.Companion.error("GpxParser", e, "Exporting NTS files error: " + e.toString());
                return null;
            } finally {
                if (ntsStream != null)
                    StreamUtils.closeQuietly(ntsStream);
            }

            serializer.cdsect(nts);
            serializer.endTag(null, "nts");
            serializer.endTag(null, "trk");
            serializer.endTag(GPX_NAMESPACE, "gpx");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Returns the wpt fragment for one marker in the given format, or an empty builder for any
     * format the switch does not list. The STANDARD and both plotter formats convert the position
     * with NavManager.mMtoLatLong to degrees. BRINOTOR_UDS_EXTENSIONS instead writes the raw
     * getX/getY integers and adds the extension fields that IconHandler and parseMarker read back.
     */
    public static StringBuilder waypointXml(GeoItems waypoint, GpxSerializeable.GpxFormat format) {
        StringBuilder res = new StringBuilder();
        String timestamp = null;
        // The creation time is used only for GeoIcon items, with -1 meaning unset. It is already
        // in milliseconds, unlike modDate, which is in seconds.
        if (waypoint instanceof GeoIcon && ((GeoIcon)waypoint).getCreationTime() != -1L) {
            timestamp = ISO8601DateParser.formatUtc(new Date(((GeoIcon)waypoint).getCreationTime()));
        }
        String aux = ISO8601DateParser.formatUtc(new Date(waypoint.modDate * 1000L));
        // Icon mapping runs from the resource id to a UVResource, then to its id name, then to a
        // GpxIconType. The formats write that type's legacyId or id.
        int nativeIcon = waypoint.getIconResId();
        UVResource resource = UVResource.forId(nativeIcon, false);
        GpxIconType iconType = GpxIconType.forFileName(resource.getIdName());
        switch (format) {
            case STANDARD:
                Location nativePos = NavManager.mMtoLatLong(waypoint.getPosition());
                // %f with Locale.US always gives six decimals and a dot separator whatever the
                // device locale, e.g. 45.5 becomes 45.500000.
                res.append(String.format(Locale.US, "<wpt lat=\"%f\" lon=\"%f\">\n\t\t\t",
                        nativePos.getLatitude(),
                        nativePos.getLongitude()));
                res.append("<name>" + waypoint.getSelvirexName() + "</name>\n\t\t");
                res.append("<time>" + aux + "</time>\n\t\t");
                res.append("</wpt>\n");
                break;
            case BRINOTOR_PLOTTER_EXTENSIONS:
                //wpt
                Location pos = NavManager.mMtoLatLong(waypoint.getPosition());
                res.append(String.format(Locale.US, "<wpt lat=\"%f\" lon=\"%f\">\n\t\t\t", pos.getLatitude(), pos.getLongitude()));
                //name
                res.append("<name>" + waypoint.getSelvirexName() + "</name>\n\t\t");
                //time
                res.append("<time>" + aux + "</time>\n\t\t");
                //extensions
                res.append("<extensions>\n\t\t\t");
                res.append("<nvx:uuid>" + waypoint.getUuid() + "</nvx:uuid>\n\t\t\t");
                res.append("<nvx:edited>" + aux + "</nvx:edited>\n\t\t\t");
                res.append("<nvx:mobileicontype>" + iconType.legacyId + "</nvx:mobileicontype>\n\t\t\t");
                res.append("<nvx:mfdicontype>" + waypoint.getExtraString("icon_mfd_type") + "</nvx:mfdicontype>\n\t\t\t");
                res.append("<nvx:mfdiconcolor>" + waypoint.getExtraString("icon_mfd_color") + "</nvx:mfdiconcolor>\n\t\t");
                res.append("</extensions>\n\t");
                //close wpt
                res.append("</wpt>\n");
                break;
            case SELVIREX_PLOTTER_EXTENSIONS:
                //wpt
                pos = NavManager.mMtoLatLong(waypoint.getPosition());
                res.append(String.format(Locale.US, "<wpt lat=\"%f\" lon=\"%f\">\n\t\t\t", pos.getLatitude(), pos.getLongitude()));
                //name
                res.append("<name>" + waypoint.getSelvirexName() + "</name>\n\t\t");
                //time
                res.append("<time>" + aux + "</time>\n\t\t");
                //sym
                res.append("<sym>" + waypoint.getSymbol() + "</sym>\n\t\t\t");
                //extensions
                res.append("<extensions>\n\t\t\t");
                res.append("<selvirex:GUID>" + waypoint.getUuid() + "</raymarine:GUID>\n\t\t\t");
                //close extensions
                res.append("</extensions>\n\t");
                //close wpt
                res.append("</wpt>\n");
                break;
            case BRINOTOR_UDS_EXTENSIONS:
                // The UDS format keeps the internal integer coordinates in lat and lon rather than
                // degrees. IconHandler reads them back with Integer.valueOf, so both sides must
                // keep the same units.
                res.append("<wpt lat=\"" + waypoint.getX() + "\" lon=\"" + waypoint.getY() + "\">\n\t\t");
                res.append("<name>" + StringEscapeUtils.ESCAPE_XML10.translate(waypoint.getName()) + "</name>\n\t\t");
                res.append("<time>" + aux + "</time>\n\t\t");
                // Elevation is normalized to an integer. A missing extra or a non-integer value
                // such as 12.5 makes parseInt throw NumberFormatException, and 0 is written
                // instead.
                String ele =  waypoint.getExtraString("ele");
                try {
                    res.append("<ele>" + Integer.parseInt(ele) + "</ele>\n\t\t");
                } catch (NumberFormatException e) {
                    res.append("<ele>" + 0 + "</ele>\n\t\t");
                }
                String iString =  waypoint.getExtraString("desc");
                res.append("<desc>" + StringEscapeUtils.ESCAPE_XML10.translate(iString) + "</desc>\n\t\t");
                //extensions
                res.append("<extensions>\n\t\t\t");
                res.append("<uuid>" + waypoint.getUuid() + "</uuid>\n\t\t\t");
                // creationDate uses the GeoIcon creation time when it is set. Otherwise, or when
                // the item is not a GeoIcon, it falls back to the modification time.
                res.append("<creationDate>" + (timestamp != null ? timestamp : aux) + "</creationDate>\n\t\t");
                // itemType is always 3 (ITEMTYPE_MARKER) here, which is one of the two values
                // parseMarker requires on import.
                res.append("<itemType>" + ItemType.ITEMTYPE_MARKER.ordinal() + "</itemType>\n\t\t\t");
                // Both the legacy id and the extended id are written; on import IconHandler lets
                // the extended one prevail.
                res.append("<iconType>" + iconType.legacyId + "</iconType>\n\t\t\t");
                res.append("<iconTypeExtended>" + iconType.id + "</iconTypeExtended>\n\t\t\t");
                String markerType = waypoint.getExtraString("markerType");
                try {
                    // markerType falls back to 0 (StandardMarker) when the extra is absent or not
                    // an integer, which makes the marker acceptable to parseMarker.
                    res.append("<markerType>" + Integer.parseInt(markerType) + "</markerType>\n\t\t\t");
                } catch (NumberFormatException e) {
                    res.append("<markerType>" + 0 + "</markerType>\n\t\t\t");
                }
                res.append("<restored>" + waypoint.isRestored() + "</restored>\n\t\t\t");
                //close extensions
                res.append("</extensions>\n\t");

                //close wpt
                res.append("</wpt>\n");
                break;
            default:
                return new StringBuilder();
        }

        return res;
    }

    /**
     * Writes the rte element: a format-specific route header, then one rtept per waypoint in
     * route.waypoints order, then the closing tag. It changes its inputs: waypoints without a uuid
     * get a generated one, and in the SELVIREX format an empty route label is replaced with the
     * selvirex:Colour extra. The UDS branch writes the fields RouteHandler reads back into extras.
     */
    public static StringBuilder routeXml(RouteGeoItem route, GpxSerializeable.GpxFormat format) {
        String aux = ISO8601DateParser.formatUtc(new Date(route.modDate * 1000L));
        StringBuilder res = new StringBuilder();
        res.append("<rte>\n\t\t");
        switch (format) {
            case STANDARD:
                res.append("<name>" + route.getSelvirexName() + "</name>\n\t\t");
                res.append("<time>" + aux + "</time>\n\t\t");
                break;
            case BRINOTOR_PLOTTER_EXTENSIONS:
                res.append("<name>" + route.getSelvirexName() + "</name>\n\t\t");
                res.append("<time>" + aux + "</time>\n\t\t");
                res.append("<extensions>\n\t\t\t");
                res.append("<nvx:uuid>" + route.getUuid() + "</nvx:uuid>\n\t\t\t");
                res.append("<nvx:edited>" + aux + "</nvx:edited>\n\t\t");
                res.append("</extensions>\n\t\t");
                break;
            case SELVIREX_PLOTTER_EXTENSIONS:
                res.append("<name>" + route.getSelvirexName() + "</name>\n\t\t");
                res.append("<time>" + aux + "</time>\n\t\t");

                res.append("<extensions>\n\t\t\t");
                res.append("<selvirex:GUID>" + route.getUuid() + "</raymarine:GUID>\n\t\t\t");
                // A blank label is filled from the selvirex:Colour extra and kept on the route, so
                // later calls see the filled value.
                if (route.label == null || route.label.length() == 0) {
                    route.label = route.getExtraString("selvirex:Colour");
                }
                res.append("<selvirex:Colour>" + route.label + "</raymarine:Colour>\n\t\t\t");
                res.append("</extensions>\n\t\t");

                break;
            case BRINOTOR_UDS_EXTENSIONS:
                res.append("<name>" + StringEscapeUtils.ESCAPE_XML10.translate(route.getName()) + "</name>\n\t\t");
                res.append("<time>" + aux + "</time>\n\t\t");
                //extensions
                res.append("<extensions>\n\t\t\t");
                // The route position is written as raw internal integers. RouteHandler parses lat
                // and lon elements found outside an rtept back into the route position.
                res.append("<lat>" + route.getX() + "</lat>\n\t\t\t");
                res.append("<lon>" + route.getY() + "</lon>\n\t\t\t");
                res.append("<uuid>" + route.getUuid() + "</uuid>\n\t\t\t");
                res.append("<itemType>" + ItemType.ITEMTYPE_ROUTE.ordinal() + "</itemType>\n\t\t\t");
                // The distance is rounded to the nearest whole unit, e.g. 1234.5 becomes 1235.
                res.append("<totalDistance>" + (long)Math.round(route.computeTotalDistance()) + "</totalDistance>\n\t\t\t");
                String ele = route.getExtraString("ele");
                try {
                    res.append("<ele>" + Integer.parseInt(ele) + "</ele>\n\t\t\t");
                } catch (NumberFormatException e) {
                    res.append("<ele>" + 0 + "</ele>\n\t\t\t");
                }
                // Settings values are copied as attribute text without parsing. RouteHandler
                // copies each attribute back into an extra of the same name.
                String averageSpeed = route.getExtraString("averageSpeed");
                String consumption = route.getExtraString("consumption");
                String consumptionUnit = route.getExtraString("consumptionUnit");
                String routingType = route.getExtraString("routingType");
                String draftOfVesselInMeters = route.getExtraString("draftOfVesselInMeters");
                String safetyDraftInMeters = route.getExtraString("safetyDraftInMeters");
                String heightOfVesselInMeters = route.getExtraString("heightOfVesselInMeters");
                String safetyHeightInMeters = route.getExtraString("safetyHeightInMeters");
                String beamOfVesselInMeters = route.getExtraString("beamOfVesselInMeters");
                String safetyBeamInMeters = route.getExtraString("safetyBeamInMeters");
                String shorelineDistance = route.getExtraString("shorelineDistance");
                res.append("<settings averageSpeed=\"" + averageSpeed + "\" consumption=\"" + consumption
                        + "\" consumptionUnit=\"" + consumptionUnit +  "\" routingType=\""
                        + routingType + "\" draftOfVesselInMeters=\"" + draftOfVesselInMeters + "\" safetyDraftInMeters=\"" + safetyDraftInMeters
                        + "\" heightOfVesselInMeters=\"" + heightOfVesselInMeters + "\" safetyHeightInMeters=\"" + safetyHeightInMeters
                        + "\" beamOfVesselInMeters=\""+ beamOfVesselInMeters + "\" safetyBeamInMeters=\"" + safetyBeamInMeters
                        + "\" shorelineDistance=\"" + shorelineDistance + "\"/>\n\t\t\t");

                //close extensions
                res.append("</extensions>\n\t\t");
                break;

        }
        for (WayPoint wp : (Vector<WayPoint>) route.waypoints) {
            // The generated uuid is stored on the waypoint itself, so later exports of the same
            // route reuse it.
            if (TextUtils.isEmpty(wp.getUuid())) {
                wp.uuid = WayPoint.generateUuid();
            }
            String wpTime = ISO8601DateParser.formatUtc(new Date(wp.modDate * 1000L));
            String nativeIcon = wp.getExtraString("iconType");
            // iconType defaults to 6 when the iconType extra is absent or not an integer. Only the
            // nvx and UDS branches write it.
            int iconType = 6;
            try {
                iconType = Integer.parseInt(nativeIcon);
            } catch (NumberFormatException e) {
                //ignore exception, just use default
            }
            switch (format) {
                case STANDARD:
                    Location nativePos = NavManager.mMtoLatLong(wp.getPosition());
                    res.append(String.format(Locale.US, "<rtept lat=\"%f\" lon=\"%f\">\n\t\t\t", nativePos.getLatitude(), nativePos.getLongitude()));
                    String name = wp.buildName(route.dbId);
                    res.append("<name>" + name + "</name>\n\t\t\t");
                    res.append("<time>" + wpTime + "</time>\n\t\t\t");
                    break;
                case BRINOTOR_PLOTTER_EXTENSIONS:
                    name = wp.buildName(route.dbId);
                    //extensions
                    nativePos = NavManager.mMtoLatLong(wp.getPosition());
                    res.append(String.format(Locale.US, "<rtept lat=\"%f\" lon=\"%f\">\n\t\t\t", nativePos.getLatitude(), nativePos.getLongitude()));
                    res.append("<name>" + name + "</name>\n\t\t\t");
                    res.append("<time>" + wpTime + "</time>\n\t\t\t");
                    res.append("<extensions>\n\t\t\t\t");
                    res.append("<nvx:uuid>" + wp.getUuid() + "</nvx:uuid>\n\t\t\t\t");
                    // nvx:edited carries the route's modification time, while the time element
                    // above carries the waypoint's own.
                    res.append("<nvx:edited>" + aux + "</nvx:edited>\n\t\t\t\t");
                    res.append("<nvx:mobileicontype>" + iconType + "</nvx:mobileicontype>\n\t\t\t\t");
                    res.append("<nvx:mfdicontype>" + wp.getExtraString("icon_mfd_type") + "</nvx:mfdicontype>\n\t\t\t\t");
                    res.append("<nvx:mfdiconcolor>" + wp.getExtraString("icon_mfd_color") + "</nvx:mfdiconcolor>\n\t\t\t");
                    //close extensions
                    res.append("</extensions>\n\t\t");
                    break;
                    case SELVIREX_PLOTTER_EXTENSIONS:
                        name = wp.buildName(route.dbId);
                        nativePos = NavManager.mMtoLatLong(wp.getPosition());
                        res.append(String.format(Locale.US, "<rtept lat=\"%f\" lon=\"%f\">\n\t\t\t", nativePos.getLatitude(), nativePos.getLongitude()));
                        res.append("<name>" + name + "</name>\n\t\t\t");
                        res.append("<time>" + wpTime + "</time>\n\t\t\t");
                        //sym
                        res.append("<sym>" + wp.getSymbol() + "</sym>\n\t\t\t");
                        //extensions
                        res.append("<extensions>\n\t\t\t\t");
                        res.append("<selvirex:GUID>" + wp.getUuid() + "</raymarine:GUID>\n\t\t\t");
                        //close extensions
                        res.append("</extensions>\n\t");
                    break;
                case BRINOTOR_UDS_EXTENSIONS:
                    // An unnamed waypoint gets the escaped route name plus wp and its sequence
                    // padded to three digits, e.g. route Bay with sequence 7 gives Baywp007.
                    if (wp.getName() == null || wp.getName().equals("")) {
                        name = route.getName();
                        name = StringEscapeUtils.ESCAPE_XML10.translate(name);
                        name += "wp" + String.format("%03d", wp.sequence);
                    } else {
                        name = wp.getName();
                        name = StringEscapeUtils.ESCAPE_XML10.translate(name);
                    }
                    res.append("<rtept lat=\"" + wp.getX() + "\" lon=\"" + wp.getY() + "\">\n\t\t\t");
                    String ele = wp.getExtraString("ele");
                    try {
                        res.append("<ele>" + Integer.parseInt(ele) + "</ele>\n\t\t\t");
                    } catch (NumberFormatException e) {
                        res.append("<ele>" + 0 + "</ele>\n\t\t\t");
                    }
                    res.append("<pointType>" + wp.getExtraString("pointType") + "</pointType>\n\t\t\t");
                    String iString =  wp.getExtraString("desc");
                    res.append("<desc>" + StringEscapeUtils.ESCAPE_XML10.translate(iString) + "</desc>\n\t\t\t");
                    res.append("<name>" + name + "</name>\n\t\t\t");
                    res.append("<time>" + wpTime + "</time>\n\t\t\t");
                    res.append("<extensions>\n\t\t\t\t");
                    res.append("<uuid>" + wp.getUuid() + "</uuid>\n\t\t\t\t");
                    // The waypoint's creationDate is the route's modification time, not a time of
                    // the waypoint.
                    res.append("<creationDate>" + aux + "</creationDate>\n\t\t\t\t");
                    String itemType = wp.getExtraString("itemType");
                    // itemType defaults to 3 (ITEMTYPE_MARKER) and markerType to 1 (WPMarker) when
                    // the waypoint extras are missing or not integers.
                    int itemTypeId = ItemType.ITEMTYPE_MARKER.ordinal();
                    try {
                        itemTypeId = Integer.parseInt(itemType);
                    } catch (NumberFormatException ignored) {}
                    res.append("<itemType>" + itemTypeId + "</itemType>\n\t\t\t\t");
                    res.append("<iconType>" + iconType + "</iconType>\n\t\t\t\t");
                    String markerType = wp.getExtraString("markerType");
                    int markerTypeId = MarkerType.WPMarker.ordinal();
                    try {
                        markerTypeId = Integer.parseInt(markerType);
                    } catch (NumberFormatException ignored) {}
                    res.append("<markerType>" + markerTypeId + "</markerType>\n\t\t\t\t");
                    //close extensions
                    res.append("</extensions>\n\t");
                    break;
            }
            // Every format branch opens an rtept and leaves it open, and this line closes it for
            // all of them.
            res.append("</rtept>\n\t\t");
        }
        res.append("</rte>\n");
        return res;
    }

    /**
     * Wraps one marker into a complete document. An item with a null or empty uuid gives null. A
     * format the switch does not list leaves only the header and footer.
     */
    public static String toGpxString(GeoItems geoItem, GpxSerializeable.GpxFormat gpxFormat) {
        if (geoItem.getUuid() == null || geoItem.getUuid().equals("")) {
            return null;
        }
        String emptyGpx;
        StringBuilder marker = waypointXml(geoItem, gpxFormat);
        emptyGpx = GPX_HEADER +
                    marker.toString() +
                    GPX_FOOTER;
        return emptyGpx;
    }

    /**
     * Writes the photo as an extensions/photoItem document to a temporary file in the app cache
     * and returns that file. It returns null when the photo has no uuid or on any failure. Only
     * the thumbnail (photoPath plus _small.jpg) is embedded; photoFileName names the full image
     * (photoPath plus .jpg), which PhotoHandler uses as the target name. Nothing here deletes the
     * returned file.
     */
    public static File exportPhotoToFile(GeoPhoto gp) {
        String photoUuid = gp.getUuid();
        if(photoUuid == null || photoUuid.equals(""))
            return null;

        BufferedWriter out = null;
        File p = null;
        try {
            // The suffix has no leading dot, so the file name ends directly in xml, e.g.
            // photo12345xml.
            p = File.createTempFile("photo", "xml", BrinotorApplication.getContext().getCacheDir());
            out = new BufferedWriter(new FileWriter(p));
            out.write(GPX_HEADER);
            out.write("<extensions>");
            // lat and lon are the internal integers and alt is the raw altitude. PhotoHandler
            // reads lat and lon with Integer.valueOf and alt as a double.
            out.write("<photoItem lat=\"" + gp.getX() + "\" lon=\"" + gp.getY() + "\" alt=\"" + gp.getAltitude() + "\" >\n\t\t");
            String ele =  gp.getExtraString("ele");
            int localEle;
            try {
                localEle = Integer.parseInt(ele);
            } catch (NumberFormatException e) {
                localEle = 0;
            }
            out.write("<ele>" + localEle + "</ele>\n\t\t");
            String photoPath = gp.getPhotoPath();
            // photoPath is a base path without an extension, e.g. /photos/p1 gives /photos/p1.jpg
            // for the image and /photos/p1_small.jpg for the thumbnail.
            String thumbPath = photoPath.concat("_small.jpg");
            photoPath = photoPath.concat(".jpg");

            File photo = new File(photoPath);
            if(gp.description != null)
                out.write("<desc>" + StringEscapeUtils.ESCAPE_XML10.translate(gp.description) + "</desc>");
            // creation_date comes from the item, and mod_date from the image file's last-modified
            // time. For a missing file, lastModified returns 0, which formats as the epoch.
            String creationTimeISO = ISO8601DateParser.format(new Date(gp.getCreationTime()));
            out.write("<creation_date>" + creationTimeISO + "</creation_date>\n\t\t");
            long photoModDate = photo.lastModified();
            creationTimeISO = ISO8601DateParser.format(new Date(photoModDate));
            out.write("<mod_date>" + creationTimeISO + "</mod_date>\n\t\t");
            out.write("<name>" + StringEscapeUtils.ESCAPE_XML10.translate(gp.getName()) + "</name>\n\t\t");
            out.write("<photoItemList />\n\t\t");
            out.write("<uuid>" + photoUuid + "</uuid>\n\t\t");
            File thumb = new File(thumbPath);
            out.write("<photoFileName>" + StringEscapeUtils.ESCAPE_XML10.translate(photo.getName()) + "</photoFileName>\n\t\t");
            out.write("<smallPhotoFileName>" + StringEscapeUtils.ESCAPE_XML10.translate(thumb.getName()) + "</smallPhotoFileName>\n\t\t");

            FileInputStream fileInputStream = null;
            out.write("<photoFile><![CDATA[");
            try {
                File file = new File(thumbPath);
                fileInputStream = new FileInputStream(file);
                // Reading in 3000-byte chunks keeps memory bounded. 3000 is a multiple of 3, so a
                // full chunk encodes without padding and the chunks join into one Base64 stream;
                // only the last, shorter chunk may end in padding.
                byte[] buffer = new byte[3000];
                int bytesRead = fileInputStream.read(buffer);
                while (bytesRead > 0) {
                    // appending base 64 data;
                    String base64Chunk = Base64.encodeToString(buffer, 0, bytesRead, Base64.DEFAULT);
                    out.write(base64Chunk);
                    bytesRead = fileInputStream.read(buffer);
                }
            } catch (FileNotFoundException e) {
                GRMNLog.Companion.info("GpxParser", "Exc on exporting photo: " + e.toString());
                return null;
            } catch (IOException e) {
                GRMNLog.Companion.info("GpxParser", "Exc on exporting photo: " + e.toString());
                return null;
            } finally {
                if (fileInputStream != null) { StreamUtils.closeQuietly(fileInputStream);}

            }
            out.write("]]></photoFile>\n\t\t");
            out.write("</photoItem>\n\t</extensions>\n");
            out.write(GPX_FOOTER);
            out.flush();
        } catch (Exception ignored) {
            return null;

        } finally {
            Utils.close(out);
        }
        return p;
    }

    /**
     * Returns null for a null route or one with a null or empty uuid. In the UDS format, a route
     * that came from parseRoute returns its stored gpxString extra unchanged, so re-exporting
     * reproduces the received document. In every other case the route is rebuilt with routeXml
     * between the header and footer.
     */
    public static String routeToGpxString(RouteGeoItem route, GpxSerializeable.GpxFormat gpxFormat) {
        if (route == null || route.getUuid() == null || route.getUuid().equals("")) return null;
        StringBuilder gpx = new StringBuilder(GPX_HEADER);
        String gpxStr = route.getExtraString("gpxString");
        if (gpxStr != null && !gpxStr.isEmpty() && gpxFormat == GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS)
            return gpxStr;
        else gpx.append(routeXml(route, gpxFormat).toString());
        gpx.append(GPX_FOOTER);
        return gpx.toString();
    }

    /**
     * Parses a photo document into a new GeoPhoto created with the Photo resource id. PhotoHandler
     * fills it and, as a side effect, writes the decoded image files. The result counts as failed
     * and null is returned when the uuid is still empty after parsing. Parser and I/O errors
     * propagate to the caller.
     */
    public static GeoPhoto parsePhoto(String gpx) throws IOException, ParserConfigurationException, SAXException {
        StringBuilder sb = new StringBuilder();
        InputSource src = new InputSource();
        src.setCharacterStream(new StringReader(gpx));

        // sb is the text buffer shared with the handler; the handler clears it at every start tag.
        GeoPhoto photo = new GeoPhoto(0, 0, -1, UVResource.Photo.getId(), "");
        PhotoHandler handler =  new PhotoHandler(photo, sb);

        // Parse the input
        SAXParser saxParser = newSaxParser();
        saxParser.parse(src, handler);
        if (photo.getUuid().equals("")) {   // No uuid -> Import Gpx Failed
            return null;
        } else {
            return photo;
        }
    }

    /**
     * Parses one marker document into a new GeoIcon. The icon is returned only when a uuid was
     * filled in, markerType is 0 (StandardMarker) and itemType is 3 (ITEMTYPE_MARKER). Any other
     * combination returns null, e.g. a waypoint marker with markerType 1. A missing or non-integer
     * value for either field is logged and also returns null.
     */
    public static GeoIcon parseMarker(String gpx) throws IOException, ParserConfigurationException, SAXException {
        StringBuilder sb = new StringBuilder();
        // Starting from geo_icon_default lets IconHandler tell whether an iconType value has
        // already set the icon.
        GeoIcon icon = new GeoIcon(0, 0, -1, R.drawable.geo_icon_default,  "", "");
        InputSource src = new InputSource();
        src.setCharacterStream(new StringReader(gpx));

        IconHandler handler =  new IconHandler(icon, sb);
        // Parse the input
        SAXParser saxParser = newSaxParser();
        saxParser.parse(src, handler);
        if (icon.getUuid().equals("")) {   // No uuid -> Import Gpx Failed
            return null;
        } else {
            try {
                if ((Integer.parseInt(icon.getExtraString("markerType")) == MarkerType.StandardMarker.ordinal())
                        && (Integer.parseInt(icon.getExtraString("itemType")) == ItemType.ITEMTYPE_MARKER.ordinal())) {

                    return icon;
                }
            } catch (NumberFormatException e){
                GRMNLog.Companion.info("GpxParser","Exc on importing marker: " + e.toString());
                return null;
            }
            return null;
        }
    }

    /** The handlers match localName, which only a namespace-aware parser fills in. */
    private static SAXParser newSaxParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newSAXParser();
    }

    /**
     * Stores the raw document as the gpxString extra before parsing, so routeToGpxString can later
     * return it unchanged for the UDS format. RouteHandler adds the waypoints in document order
     * with sequence numbers from 1, and isLoop is cleared after parsing whatever the document
     * holds. There is no uuid check, so a document without route data still returns a
     * RouteGeoItem.
     */
    public static RouteGeoItem parseRoute(String gpx) throws IOException, ParserConfigurationException, SAXException {
        StringBuilder sb = new StringBuilder();
        RouteGeoItem rtg = new RouteGeoItem(-1);
        rtg.putExtra("gpxString", gpx);
        SAXParser saxParser = newSaxParser();
        InputSource src = new InputSource();
        src.setCharacterStream(new StringReader(gpx));
        RouteHandler handler =  new RouteHandler(rtg, sb);
        saxParser.parse(src, handler );
        rtg.isLoop = false;
        return  rtg;
    }

    /**
     * Copies the .nts companion of an .ntf path into Paths.boatingHdPath under the same file name;
     * e.g. /t/x.ntf gives /t/x.nts. A missing file is logged as a warning and skipped. I/O
     * failures go to Constants.Companion.isNotStore and are not rethrown, so the caller cannot see
     * them.
     */
    public static void copyNtsFile(String ntfPath) {
        String destFolder = Paths.boatingHdPath + "/";
        File ntsFile = new File(ntfPath.replace(".ntf", ".nts"));

        if (!ntsFile.exists()) {
            GRMNLog.Companion.warning("GpxParser", "Nts file not found");
            return;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(ntsFile);
            FileUtils.writeStreamToFile(in, new File(destFolder, ntsFile.getName()));
        } catch (FileNotFoundException e) {
            Constants.Companion.isNotStore();
        } catch (IOException e) {
            Constants.Companion.isNotStore();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Constants.Companion.isNotStore();
            }
        }
    }

    /**
     * Copies a local .ntf file, and its .nts companion if one exists, into Paths.boatingHdPath.
     * Returns a non-temporary TrackItem with the trimmed uuid and the given name. Returns null if
     * the .ntf path does not exist or copying it fails. A failed .nts copy does not fail the
     * import, because copyNtsFile handles its own errors.
     */
    public static TrackItem importTrack(String uuid, String name, String ntfPath) {
        uuid = uuid.trim();
        String destFolder = Paths.boatingHdPath + "/";
        File tempfile = new File(ntfPath);
        boolean isValid = tempfile.exists();

        if (!isValid) {
            GRMNLog.Companion.warning("GpxParser", "Import Track - NTF file path invalid");
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(tempfile);
            FileUtils.writeStreamToFile(in, new File(destFolder, tempfile.getName()));
            copyNtsFile(ntfPath);
            TrackItem importedTrack = new TrackItem(uuid);
            importedTrack.customName = name;
            importedTrack.temporary = false;

            return importedTrack;
        } catch (FileNotFoundException e) {
            Constants.Companion.isNotStore();
        } catch (IOException e) {
            Constants.Companion.isNotStore();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Constants.Companion.isNotStore();
            }
        }
        return null;
    }

    /**
     * Reverses trackToXml. It collects the fields, writes the zipped ntf to a per-uuid staging
     * directory, unzips it to Paths.boatingHdPath as <uuid>.ntf and writes the nts beside it as
     * <uuid>.nts. Returns null when a required field is missing, the uuid is not a plain file
     * name, no .ntf appears after unzipping, or building the item throws. Write failures propagate
     * as IOException. Tags are matched by name ignoring case wherever they appear, and for a
     * repeated tag the last value wins.
     */
    public static TrackItem parseTrack(String gpx) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        TrackDataContainer container = new TrackDataContainer();
        boolean restored = false;
        HashSet<String> parsedUuids = new HashSet();

        StringReader reader = new StringReader(gpx);
        parser.setInput(reader);
        int eventType = parser.getEventType();

        while ( eventType != XmlPullParser.END_DOCUMENT) {
            if(eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Each OBJ element contributes at most its first non-empty UUID attribute. The set
                // drops repeats, so a photo listed twice is attached once.
                if (name.startsWith("OBJ")) {
                    for (int i = 0;i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if ((attrName != null) && (attrName.equalsIgnoreCase("UUID"))) {
                            // check for double loops
                            if ((attrValue != null) && !TextUtils.isEmpty(attrValue)) {
                                if(parsedUuids.contains(attrValue))
                                    break; // exit loop
                                else {
                                    parsedUuids.add(attrValue);
                                    break;
                                }
                            }
                        }
                    }
                } else if (name.equalsIgnoreCase("name")) {
                    try {
                        // Malformed Base64 is logged and leaves name null, which later rejects the
                        // whole import.
                        byte[] b = Base64.decode(parser.nextText(), Base64.DEFAULT);
                        container.name = new String(b, StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e ) {
                        GRMNLog.Companion.error("GpxParser", e, "Import Track Exception on decoding track name for NTF format: " + e.toString());
                    } catch (UnsupportedEncodingException e) {
                        GRMNLog.Companion.error("GpxParser", e, "Import Track Exception while decoding track name: " + e.toString());
                    }
                } else if (name.equalsIgnoreCase("uuid")) {
                    container.uuid = parser.nextText();
                } else if (name.equalsIgnoreCase("time")) {
                    container.time = parser.nextText();
                } else if (name.equalsIgnoreCase("restored")) {
                    restored = Boolean.parseBoolean(parser.nextText());
                } else if (name.equalsIgnoreCase("ntf")) {
                    try {
                        // trim drops surrounding whitespace before decoding. Malformed data leaves
                        // the field null, which rejects the import.
                        container.ntfData = Base64.decode(parser.nextText().trim(), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                            GRMNLog.Companion.error("GpxParser", e, "Import Track Exception on decoding trkFile for NTF format: " + e.toString());
                    }
                } else if (name.equalsIgnoreCase("nts")) { // Saving the .nts along with the .ntf file
                   try {
                        container.ntsData = Base64.decode(parser.nextText().trim(), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        GRMNLog.Companion.error("GpxParser", e, "Import Track Exception on decoding ntsFile for NTF format: " + e.toString());
                    }
                }
            }
            eventType = parser.next();
        }
        // The array order follows HashSet iteration, not document order.
        container.photoUuids = new String[parsedUuids.size()];
        container.photoUuids = parsedUuids.toArray(container.photoUuids);

        // Missing any of these means the document was incomplete or a payload failed to decode,
        // and nothing has been written to disk yet.
        if((container.name == null) || (container.uuid == null) ||
                (container.ntfData == null)  || (container.ntsData == null) ||
                (container.time == null) ){
            GRMNLog.Companion.info("GpxParser", "Import Track - Parsing Error. Hence returning null object");
            return null;
        } else {
            container.uuid = container.uuid.trim();
        }
        // The uuid becomes a directory name and file names below, so it must be a single path
        // segment; values such as ../x, a/b, . or .. are refused.
        if (!isPlainFileName(container.uuid)) {
            GRMNLog.Companion.info("GpxParser", "Import Track - Invalid track uuid. Hence returning null object");
            return null;
        }

        String fileName;
        File filePath;
        String destFolder = Paths.boatingHdPath + "/";
        // Same staging location as trackToXml. It is cleared first so that only this track's zip
        // gets unzipped.
        String zippedPath = Paths.zippedPath + container.uuid;
        filePath = new File(zippedPath);
        if (filePath.exists())
            deleteDirectory(zippedPath);
        filePath.mkdir();

        // write the zipped track data to <uuid>.zip inside the directory named after the track uuid
        String zipFileName = container.uuid + ".zip";
        fileName = zippedPath + "/" + zipFileName;
        File f = new File(fileName);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(f));

            // ntfData is the zip archive made by trackToXml, not the raw .ntf contents.
            out.write(container.ntfData);

        } finally {
            if (out != null)
                out.close();
        }

        fileName = destFolder + container.uuid.trim() + ".ntf";
        // unzip and move the .ntf file to the destination folder
        if (FileUtils.unzipFile(zippedPath.concat("/"), container.uuid + ".zip")) {
            String unzipped_file;
            File folder = new File(zippedPath);
            for (String file : folder.list()) {
                if (file.endsWith(".ntf")) {
                    unzipped_file = file;
                    try {
                        File unzippedFile = new File(zippedPath + "/" + unzipped_file);
                        File targetFile = new File(fileName);
                        unzippedFile.renameTo(targetFile);
                    } catch (Exception e) {
                        GRMNLog.Companion.error("GpxParser", e, "Exception while moving the file after unzipping for UDS: " + file);
                    }
                }
            }
        }
        //delete zipped folder containing the zip file
        deleteDirectory(zippedPath);
        if(!new File(fileName).exists()) {
            GRMNLog.Companion.info("GpxParser", "Import Track - unable to get ntf file after unzipping");
                return null;
        }

        // Saving the .nts file for retrieved track.
        fileName = destFolder + container.uuid.trim() + ".nts";
        File fnts = new File(fileName);
        OutputStream nts_out = null;
        try {
            nts_out = new BufferedOutputStream(new FileOutputStream(fnts));

            nts_out.write(container.ntsData);

        } finally {
            if (nts_out != null)
                nts_out.close();
        }

        TrackItem importedTrack = null;
        try {
            // Photo ids come from DBUtils.getPhotoId. A negative id means the photo is not in the
            // database, so it is skipped, and photoIds is set only when at least one was found.
            importedTrack = new TrackItem(container.uuid.trim());
            importedTrack.putExtra("restored", restored);
            importedTrack.customName = container.name;
            Vector<Integer> photosIDs = new Vector<>();
            if(null != container.photoUuids){
                for (int i_uuid = 0; i_uuid < container.photoUuids.length; ++i_uuid){
                    String uuid_iter = container.photoUuids[i_uuid].trim();
                    int photoDBID = DBUtils.getPhotoId(BrinotorApplication.getContext(), uuid_iter);
                    GRMNLog.Companion.debug("GpxParser","Photo DB ID: " + photoDBID);
                    if (photoDBID >= 0) {
                        photosIDs.add(photoDBID);
                    }
                }
            }
            if (!photosIDs.isEmpty()) {
                importedTrack.photoIds = photosIDs;
            }
            importedTrack.temporary = false;
        } catch ( Exception e) {
            GRMNLog.Companion.error("GpxParser", e, "Exception while creating track from UDS");
            return null;
        }

        return importedTrack;
    }

    /**
     * True only for a non-empty single path segment other than . or .. — File.getName returns the
     * whole string only when there is no separator, e.g. abc passes while a/b gives b and fails.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Deletes each entry directly inside the directory, then the directory itself, and ignores
     * every delete result. It does nothing for a path that does not exist. File.delete does not
     * recurse, and the callers use it on flat staging directories.
     */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            for (String file: dir.list()) {
                File f = new File(dir.getPath(), file );
                if (f.exists())
                    f.delete();
            }
            dir.delete();
        }
    }
}
