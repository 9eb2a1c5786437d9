package uv.models;

import com.google.gson.annotations.SerializedName;

/**
 * Representation for s57 marine charts availability
 */
public class S57Mode {

    /**
     * Stays false when the JSON lacks the s57Available key.
     */
    @SerializedName("s57Available")
    public boolean s57Available = false;
}
