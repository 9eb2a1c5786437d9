package uv.models;

/**
 * What a connected device sends (JSON): each field is null while the device sends no such data,
 * else whether the data is currently received.
 */
public class DeviceStatus {

    public Boolean receivingGPS;
    public Boolean receivingAIS;
    public Boolean receivingDepth;
}
