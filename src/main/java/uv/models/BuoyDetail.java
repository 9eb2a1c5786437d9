/*
 * Gson-mapped set of buoy readings, each held as a WFLabel, covering air, wave, pressure, tide,
 * visibility, water temperature and wind values. BuoyDetails nests one of these in each of its
 * info groups, and any key missing from the JSON leaves its field null.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

import it.brinotor.weatherChannel.models.WFLabel;

public class BuoyDetail {
    @SerializedName("airTemperature")
    public WFLabel airTemperature;
    @SerializedName("averageWavePeriod")
    public WFLabel averageWavePeriod;
    @SerializedName("dewPoint")
    public WFLabel dewPoint;
    @SerializedName("dominantWavePeriod")
    public WFLabel dominantWavePeriod;
    @SerializedName("gust")
    public WFLabel gust;
    @SerializedName("pressure")
    public WFLabel pressure;
    /**
     * Maps the pressureTend key, kept apart from the plain pressure reading.
     */
    @SerializedName("pressureTend")
    public WFLabel pressureTend;
    @SerializedName("tide")
    public WFLabel tide;
    @SerializedName("visibility")
    public WFLabel visibility;
    @SerializedName("waterTemperature")
    public WFLabel waterTemperature;
    @SerializedName("waveDirection")
    public WFLabel waveDirection;
    @SerializedName("waveHeight")
    public WFLabel waveHeight;
    @SerializedName("windDirection")
    public WFLabel windDirection;
    @SerializedName("windSpeed")
    public WFLabel windSpeed;
}
