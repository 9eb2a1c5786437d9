/*
 * Gson-mapped configuration progress for map data: a type, a configured flag, status strings for
 * regions, basemap, ACC and PP downloads, and a percentage. Getters expose these values, and the
 * boolean helpers combine type with the status fields to say which download is running.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configure {

    @SerializedName("type")
    private String type;
    @SerializedName("configured")
    private boolean configured;
    @SerializedName("active_progress")
    public List<String> activeProgress;
    @SerializedName("regions_status")
    private String region_status = "";
    @SerializedName("basemap_status_download")
    private String basemap_status_download = "";
    @SerializedName("acc_status_download")
    private String acc_status_download = "";
    @SerializedName("acc_status_edit")
    private String acc_status_edit = "";
    @SerializedName("pp_status")
    private String pp_status = "";
    /**
     * The boxed percentage starts at 0.0 rather than null.
     */
    @SerializedName("percentage")
    public Float percentage = 0.0F;

    /**
     * The empty constructor leaves the field initializers in effect: empty status strings, zero
     * percentage, and null type and activeProgress.
     */
    public Configure() {
    }

    public String getAccStatusDownload() {
        return this.acc_status_download;
    }

    public String getAccStatusEdit() {
        return this.acc_status_edit;
    }

    public List<String> getActiveProgress() {
        return this.activeProgress;
    }

    public String getBasemap_status_download() {
        return this.basemap_status_download;
    }

    /**
     * A null pp_status is returned as the empty string, so callers always get a non-null value.
     */
    public String getPPDownloadStatus() {
        String ppStatus = this.pp_status;
        return ppStatus != null ? ppStatus : "";
    }

    public Float getPercentage() {
        return this.percentage;
    }

    public String getRegion_status() {
        return this.region_status;
    }

    public String getType() {
        return this.type;
    }

    /**
     * True when the ACC download status is non-null and type is "acc" in any case. Type must be
     * set first, because its default is null and equalsIgnoreCase is called on it.
     */
    public boolean isAccDownloadProgress() {
        return this.acc_status_download != null && this.type.equalsIgnoreCase("acc");
    }

    /**
     * Matches "completed" in any case; the default empty string gives false, and acc_status_edit
     * must be non-null.
     */
    public boolean isAccStatusEditCompleted() {
        return this.acc_status_edit.equalsIgnoreCase("completed");
    }

    /**
     * Same rule as the ACC check, using the basemap status and a type of "basemap".
     */
    public boolean isBasemapDownloadProgress() {
        return this.basemap_status_download != null && this.type.equalsIgnoreCase("basemap");
    }

    public boolean isConfigured() {
        return this.configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public void setRegion_status(String region_status) {
        this.region_status = region_status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
