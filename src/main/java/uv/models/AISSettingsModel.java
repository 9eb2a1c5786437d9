/*
 * Gson-mapped holder for AIS display and alert settings, where each field's JSON key comes from
 * its SerializedName. The field initializers set the defaults, and the constructor fills the six
 * safe-range labels and fixes the notification option.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class AISSettingsModel {

    @SerializedName("safeRangeFeet")
    public int safeRangeFeet;
    @SerializedName("safeRanges")
    public final String[] safeRanges = new String[6];
    @SerializedName("displayAisTargets")
    public boolean displayAisTargets = true;
    @SerializedName("vectorLength")
    public int vectorLength = 6;
    @SerializedName("timeToIntersect")
    public int timeToIntersect = 5;
    @SerializedName("minVectorLength")
    public int minVectorLength = 0;
    @SerializedName("maxVectorLength")
    public int maxVectorLength = 30;
    @SerializedName("minTimeToIntersect")
    public int minTimeToIntersect = 1;
    @SerializedName("maxTimeToIntersect")
    public int maxTimeToIntersect = 24;
    @SerializedName("safeRange")
    public int safeRange = 2;
    @SerializedName("aisVesselLengthUnit")
    public int aisVesselLengthUnit = 1;
    @SerializedName("notificationOption")
    public final int aisNotificationOption;

    public AISSettingsModel() {
        // Labels go in ascending distance order, starting in feet and then in nautical miles.
        this.safeRanges[0] = "150 ft";
        this.safeRanges[1] = "500 ft";
        this.safeRanges[2] = "1000 ft";
        this.safeRanges[3] = "1 NM";
        this.safeRanges[4] = "1.5 NM";
        this.safeRanges[5] = "2 NM";
        // This is the only place the final field is assigned, so a newly built instance always
        // holds 0.
        this.aisNotificationOption = 0;
    }
}
