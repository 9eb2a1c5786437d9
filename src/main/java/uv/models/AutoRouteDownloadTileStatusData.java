/*
 * Gson-mapped status for an auto-route tile download, holding codes, a request id and a status,
 * serializable back to JSON.
 */
package uv.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AutoRouteDownloadTileStatusData {
    @SerializedName("codes")
    public int[] codes;
    @SerializedName("inReqID")
    public int inReqID;
    @SerializedName("status")
    public int status;

    public AutoRouteDownloadTileStatusData(int[] codes, int inReqID, int status) {
        // The caller's array is stored by reference, so later changes to it show in toJson output.
        this.codes = codes;
        this.inReqID = inReqID;
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
