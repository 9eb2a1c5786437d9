/*
 * Gson-mapped time zone info: a DST value, a zone name and a zone code, defaulting to 0 and empty
 * strings.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class TimeZoneInfo {
    @SerializedName("DST")
    public int dst = 0;
    @SerializedName("ZoneName")
    public String zoneName = "";
    @SerializedName("ZoneCode")
    public String zoneCode = "";
}
