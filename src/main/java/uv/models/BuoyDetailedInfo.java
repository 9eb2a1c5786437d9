/*
 * Gson-mapped wrapper for one buoy's detailed response: header, time zone, update time, status and
 * the grouped BuoyDetails.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class BuoyDetailedInfo {
    @SerializedName("header")
    public String header;
    @SerializedName("timeZone")
    public String timeZone;
    /**
     * The JSON key is the all-lowercase updatetime.
     */
    @SerializedName("updatetime")
    public String updatetime;
    @SerializedName("status")
    public String status;
    @SerializedName("buoyDetails")
    public BuoyDetails buoyDetails;
}
