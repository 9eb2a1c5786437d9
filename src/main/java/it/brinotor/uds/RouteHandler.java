/*
 * SAX handler that fills a RouteGeoItem and its waypoints from a route document. A start tag for
 * rtept creates a WayPoint with the next sequence number and puts endElement into waypoint mode
 * until the matching end tag, where the waypoint is added to the route. Outside that mode,
 * recognised elements set route fields or extras; inside it, they go to the current waypoint.
 * Attributes of the settings element are copied to route extras at its start, and text is
 * collected in the shared buffer that every start clears.
 */
package it.brinotor.uds;

import android.graphics.Point;

import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.WayPoint;
import it.brinotor.utils.GRMNLog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class RouteHandler extends DefaultHandler {
    private final RouteGeoItem route;
    private final StringBuilder sb;
    /**
     * True between an rtept start and its end. It decides whether name, ele, time and similar
     * elements belong to the route or to the current waypoint.
     */
    private boolean inRoutePoint = false;
    /**
     * Sequence for new waypoints. The first rtept gets 1, and the counter is never reset during a
     * parse.
     */
    private int counter = 0;
    /**
     * Waypoint being filled; a new one replaces it at each rtept start, and it is handed to the
     * route at that rtept's end.
     */
    private WayPoint currentWayPoint;

    public RouteHandler(RouteGeoItem route, StringBuilder sb) {
        super();
        this.route = route;
        this.sb = sb;
    }

    @Override
    public void characters (char ch[], int start, int length){
        String s = String.copyValueOf(ch, start, length);
        sb.append(s);
    }

    @Override
    public void endElement (String namespaceUri, String localName, String qName){
        if (localName != null) {
            String buffer = sb.toString();
            // Clearing the flag here sends any element after the last rtept back to the route.
            if (localName.equals("rtept")) {
                route.addWayPoint(currentWayPoint);
                inRoutePoint = false;
            }
            // legType is checked in both modes, so a Calculated value anywhere marks the route as
            // modified.
            if (localName.equals("legType")) {
                if (buffer.equalsIgnoreCase("Calculated")) {
                    route.modified = true;
                }
            }
            if (!inRoutePoint) {
                // A route-level name sets both routeName and name. A later name outside any rtept
                // overwrites an earlier one.
                if (localName.equals("name")) {
                    route.routeName = buffer;
                    route.name = buffer;
                } else if (localName.equals("lat")) {
                    // lat and lon each update one coordinate and keep the other through getX/getY,
                    // so their order does not matter. Both must hold the internal integers that
                    // routeXml writes.
                    int lat = Integer.parseInt(buffer);
                    int y = route.getY();
                    Point position = route.position;
                    position.x = lat;
                    position.y = y;
                } else if (localName.equals("lon")) {
                    int x = route.getX();
                    int lon = Integer.parseInt(buffer);
                    Point position = route.position;
                    position.x = x;
                    position.y = lon;
                } else if (localName.equals("uuid")) {
                    // The document uuid is kept only as the uuidInGpx extra; the route's own uuid
                    // is not set from it.
                    route.putExtra("uuidInGpx", buffer);
                } else if (localName.equals("itemType")) {
                    route.putExtra("itemType", buffer);
                }

                else if (localName.equals("totalDistance")) {
                    route.putExtra("totalDistance",buffer);
                } else if (localName.equals("ele")) {
                    route.putExtra("ele", buffer);
                } else if (localName.equals("time")) {
                    route.putExtra("time", buffer);
                } else if (localName.equals("creationDate")) {
                    route.putExtra("creationDate", buffer);
                } else if (localName.equals("restored")) {
                    route.putExtra("restored", Boolean.parseBoolean(buffer));
                }
            } else {
                // Inside an rtept the same names go to the waypoint: name and uuid become fields
                // and the rest become extras, under the keys routeXml reads back.
                if (localName.equals("ele")) {
                    currentWayPoint.putExtra("ele", buffer);
                } else if (localName.equals("time")) {
                    currentWayPoint.putExtra("time", buffer);
                } else if (localName.equals("name")) {
                    currentWayPoint.name = buffer;
                } else if (localName.equals("desc")) {
                    currentWayPoint.putExtra("desc", buffer);
                } else if (localName.equals("uuid")) {
                    currentWayPoint.uuid = buffer;
                } else if (localName.equals("itemType")) {
                    currentWayPoint.putExtra("itemType", buffer);
                } else if (localName.equals("iconType")) {
                    currentWayPoint.putExtra("iconType", buffer);
                } else if (localName.equals("markerType")) {
                    currentWayPoint.putExtra("markerType", buffer);
                } else if (localName.equals("guid")) {
                    currentWayPoint.putExtra("guid", buffer);
                } else if (localName.equals("pointType")) {
                    currentWayPoint.putExtra("pointType", buffer);
                }
            }
        }
    }

    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes){
        if (localName.equals("rtept")){
            inRoutePoint = true;
            counter++;
             int lat = 0;
             int lon = 0;
            try{
                // Non-integer or missing coordinates are logged, whatever was not parsed stays 0,
                // and the waypoint is still created.
                lat = Integer.valueOf(attributes.getValue("lat"));
                lon = Integer.valueOf(attributes.getValue("lon"));
            }catch (NumberFormatException e) {
                GRMNLog.Companion.info("GpxParser", "Error parsing coordinates");
            }
            // counter becomes the waypoint sequence, e.g. the third rtept gets 3, which routeXml's
            // fallback name for unnamed waypoints uses.
            currentWayPoint = new WayPoint(lat, lon, -1, counter);
        } else if (localName.equals("settings")) {
            // Each settings attribute becomes an extra of the same name, which routeXml writes
            // back. getValue returns null for an absent attribute, and that null is stored.
            String nativeIcon = attributes.getValue("averageSpeed");
            route.putExtra("averageSpeed", nativeIcon);
            nativeIcon = attributes.getValue("consumption");
            route.putExtra("consumption", nativeIcon);
            nativeIcon = attributes.getValue("consumptionUnit");
            route.putExtra("consumptionUnit", nativeIcon);
            nativeIcon = attributes.getValue("routingType");
            route.putExtra("routingType", nativeIcon);
            nativeIcon = attributes.getValue("draftOfVesselInMeters");
            route.putExtra("draftOfVesselInMeters", nativeIcon);
            nativeIcon = attributes.getValue("safetyDraftInMeters");
            route.putExtra("safetyDraftInMeters", nativeIcon);
            nativeIcon = attributes.getValue("heightOfVesselInMeters");
            route.putExtra("heightOfVesselInMeters", nativeIcon);
            nativeIcon = attributes.getValue("safetyHeightInMeters");
            route.putExtra("safetyHeightInMeters", nativeIcon);
            nativeIcon = attributes.getValue("beamOfVesselInMeters");
            route.putExtra("beamOfVesselInMeters", nativeIcon);
            nativeIcon = attributes.getValue("safetyBeamInMeters");
            route.putExtra("safetyBeamInMeters", nativeIcon);
            nativeIcon = attributes.getValue("shorelineDistance");
            route.putExtra("shorelineDistance", nativeIcon);
        }
        // Clearing at every start keeps only the text of the element about to close.
        sb.delete(0, sb.length());
    }
}
