/*
 * Holds a device's status from JSON. connected is a plain boolean that defaults to false, while
 * the three receiving flags are nullable Booleans that stay null until set.
 */
package uv.models;

/**
 * What a device reports (JSON): whether it is connected and, for each kind of data, null while the
 * device sends no such data, else whether the data is currently received.
 */
public class DeviceStatus {

    public boolean connected;

    public String brand;
    public String model;

    public Boolean receivingGPS;
    public Boolean receivingAIS;
    public Boolean receivingDepth;
}
