/*
 * Gson-mapped grouping of buoy readings into pressure, temperature, wave and wind sections. Each
 * section pairs a BuoyDetail with an icon path, and the wind section also carries a rotation
 * angle.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class BuoyDetails {

    @SerializedName("PressureInfo")
    public PressureInfo pressureInfo;
    /**
     * The key string must match the payload exactly as spelled, "TempreratureInfo"; changing it
     * stops this field from being filled.
     */
    @SerializedName("TempreratureInfo")
    public TemperatureInfo temperatureInfo;
    /**
     * This field has the same name as the nested WaveInfo class, so references need care.
     */
    @SerializedName("WaveInfo")
    public WaveInfo WaveInfo;
    @SerializedName("WindInfo")
    public WindInfo windInfo;

    public class PressureInfo {
        @SerializedName("details")
        public BuoyDetail details;
        @SerializedName("iconPath")
        public String iconPath;
    }

    public class TemperatureInfo {
        @SerializedName("details")
        public BuoyDetail details;
        @SerializedName("iconPath")
        public String iconPath;
    }

    public class WaveInfo {
        @SerializedName("details")
        public BuoyDetail details;
        @SerializedName("iconPath")
        public String iconPath;
    }

    public class WindInfo {
        @SerializedName("details")
        public BuoyDetail details;
        @SerializedName("iconPath")
        public String iconPath;
        /**
         * The rotation angle is kept as a string, not as a number.
         */
        @SerializedName("iconRotationAngle")
        public String iconRotationAngle;
    }
}
