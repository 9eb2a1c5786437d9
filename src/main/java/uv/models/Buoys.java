/*
 * Gson-mapped buoy list response: the buoys from the buoysInformation key plus a status string.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Buoys {
    @SerializedName("buoysInformation")
    public ArrayList<Buoy> buoys;
    @SerializedName("status")
    public String status;
}
