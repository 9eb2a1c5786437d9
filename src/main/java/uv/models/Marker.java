/*
 * Holds a user marker for the engine. The constructors store the integer map x and y into the
 * float fields lat and lon, so despite their names these fields hold map units, not degrees.
 */
package uv.models;

/**
 * A user marker as the engine's marker layer and GPX export take it (JSON): position in map
 * units (lat holds x, lon holds y), uuid, icon, name, description and creation time in seconds.
 */
public class Marker {

    public float lat;
    public float lon;
    public String uuid;
    public String icon;
    public String name;
    public String description;
    public long time;
    public boolean isPhoto;
    public boolean isShareLocation;

    public Marker(int x, int y, String uuid, String icon, String name, String description) {
        // Delegates with a time of 0L when no creation time is given.
        this(x, y, uuid, icon, name, description, 0L);
    }

    public Marker(int x, int y, String uuid, String icon, String name, String description, long time) {
        this.lat = x;
        this.lon = y;
        this.uuid = uuid;
        this.icon = icon;
        this.name = name;
        this.description = description;
        this.time = time;
    }
}
