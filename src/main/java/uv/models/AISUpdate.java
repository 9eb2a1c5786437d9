/*
 * Gson-mapped AIS update message whose type string decides, through isDangerSet, whether the
 * update is a danger-style target alert.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class AISUpdate {

    @SerializedName("type")
    public String type = "";
    @SerializedName("mmsi")
    public long mmsi;
    /**
     * These keys are matched case-insensitively against type, so a payload sending
     * "nav_dngr_trgt_set" still counts.
     */
    private final String DANGER_SET_KEY = "NAV_DNGR_TRGT_SET";
    private final String EPIRB_SET_KEY = "NAV_EPIRB_ACTIVE_TRGT_SET";
    private final String EPIRB_TEST_SET_KEY = "NAV_EPIRB_TEST_TRGT_SET";
    private final String MOB_SET_KEY = "NAV_MOB_ACTIVE_TRGT_SET";
    private final String MOB_TEST_SET_KEY = "NAV_MOB_TEST_TRGT_SET";
    private final String SART_SET_KEY = "NAV_SART_ACTIVE_TRGT_SET";
    private final String SART_TEST_SET_KEY = "NAV_SART_TEST_TRGT_SET";

    /**
     * Returns true when type equals any of the seven keys, ignoring case. The initial empty type
     * matches none of them and gives false, and type must be non-null.
     */
    public boolean isDangerSet() {
        return type.equalsIgnoreCase(DANGER_SET_KEY) ||
                type.equalsIgnoreCase(EPIRB_SET_KEY) ||
                type.equalsIgnoreCase(EPIRB_TEST_SET_KEY) ||
                type.equalsIgnoreCase(MOB_SET_KEY) ||
                type.equalsIgnoreCase(MOB_TEST_SET_KEY) ||
                type.equalsIgnoreCase(SART_SET_KEY) ||
                type.equalsIgnoreCase(SART_TEST_SET_KEY);
    }
}
