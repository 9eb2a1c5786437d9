/*
 * A mutable item that callers build with its type and then the setters for that type before
 * handing it over; only the type is fixed at construction, and every other field keeps its default
 * until set.
 */
package galberio.navtrack;

/**
 * One item handed to the native track recorder: a location, a depth or an event. The engine reads
 * the fields that the item's type uses.
 */
public class TrackContent {

    public enum ContentType {
        CONTENT_TYPE_LOACTION, CONTENT_TYPE_DEPTH, CONTENT_TYPE_EVENT
    }

    public enum EventType {
        EVENT_TYPE_START, EVENT_TYPE_PAUSE
    }

    private final ContentType type;
    /**
     * Null unless setEventType is called, so only event items are expected to carry it.
     */
    private EventType eventType;
    /**
     * Starts at -1, so an item whose track was never set carries -1 rather than 0.
     */
    private int trackID = -1;
    /**
     * x, y and z stay 0 when not set, so a location item without setZ carries altitude 0.
     */
    private int x;
    private int y;
    private int z;
    private int accuracy;
    private float speed;
    private float bearing;
    private double depth;

    public TrackContent(ContentType type) {
        this.type = type;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setTrackID(int trackID) {
        this.trackID = trackID;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }
}
