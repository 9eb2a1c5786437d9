/*
 * Holds one search hit from the engine. Its degree position object is created up front, and it
 * carries text fields for display and ids. The nested VHFInfo and PoiReview are null by default.
 */
package uv.models;

/**
 * One result of an engine search (JSON): a map item with its position in degrees, name,
 * category, icon and details; info holds the item's own id (database id, AIS MMSI, ...).
 */
public class SearchElement {

    /** Position in degrees. */
    public static class Position {
        public double lat;
        public double lon;
    }

    public Position position = new Position();
    public String id;
    public String name;
    public String shortDescription;
    public String category_id;
    public int category_num_id;
    /**
     * distance is a String, so it has to be parsed before any numeric comparison.
     */
    public String distance;
    public String icon_id;
    public String info;
    public String featureType;
    public int geoItemsType;
    public VHFInfo vhf;
    public PoiReview review;
    public boolean goto_allowed;
    public boolean details;
    public int shipType;
    public String shipTypeStr;
    public String distress;
    public boolean isLost;
    public int liveLocationId;
    public String liveLocationGuid;

    public int getGeoItemsType() {
        return geoItemsType;
    }
}
