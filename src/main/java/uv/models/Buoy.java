/*
 * Gson-mapped summary of one buoy: code, name, location and a distance string.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class Buoy {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("location")
    public LocationData location;
    /**
     * The JSON key is distanceStr, but the Java field is distance.
     */
    @SerializedName("distanceStr")
    public String distance;
}
