/*
 * Serializable AIS device status with brand, model, GPS, connection, distress and danger fields.
 * It renders itself as JSON through Gson, and toString reuses that JSON.
 */
package uv.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AisInfo implements Serializable {

    /**
     * Fixed version id keeps Java serialization of stored instances compatible while this class's
     * fields stay the same.
     */
    private static final long serialVersionUID = -4530204979683912612L;
    @SerializedName("brand")
    public String brand;
    @SerializedName("model")
    public String model;
    @SerializedName("gps")
    public boolean gps;
    @SerializedName("connected")
    public boolean connected;
    @SerializedName("distress")
    public int distress;
    @SerializedName("dangerousState")
    public int dangerousState;

    public AisInfo(String brand, String model, boolean gps, boolean connected, int distress, int dangerousState) {
        this.brand = brand;
        this.model = model;
        this.gps = gps;
        this.connected = connected;
        this.distress = distress;
        this.dangerousState = dangerousState;
    }

    /**
     * A new Gson is built on each call, and the output keys follow the SerializedName values.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Printing or logging an instance therefore yields the same JSON text as toJson.
        return toJson();
    }
}
