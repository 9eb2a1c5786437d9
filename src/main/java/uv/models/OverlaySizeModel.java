/*
 * Gson-mapped overlay download size: the overlay type plus bytes downloaded and bytes still to
 * download, serializable to JSON.
 */
package uv.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OverlaySizeModel {
    @SerializedName("overlayType")
    public String overlayType;
    /**
     * The JSON keys are sizeScsDownloaded and sizeScsToDownload, unlike the Java field names.
     */
    @SerializedName("sizeScsDownloaded")
    public long sizeDownloaded;
    @SerializedName("sizeScsToDownload")
    public long sizeToDownload;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
