/*
 * Reads the native device history as a JSON list and turns it into CombinedPlotterAndSonar objects
 * with Gson. Any failure to get or parse the list yields an empty list, so callers never check for
 * null.
 */
package it.brinotor.nativelib.devices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;

import uv.models.CombinedPlotterAndSonar;

/**
 * The devices that the native engine knows: each plotter of the history with the status of the
 * sonar, AIS or GPS device behind it, as JSON (the DEVICES_HISTORY module tells of changes).
 */
public class DevicesController {

    /**
     * Dates in the JSON must follow this pattern to be read.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private static native String getDevicesHistory();

    /**
     * Never null: empty when the engine knows no device or its JSON is malformed.
     */
    public static ArrayList<CombinedPlotterAndSonar> getPlotterAndSonarCombined() {
        ArrayList<CombinedPlotterAndSonar> devices = null;
        String json = getDevicesHistory();
        if (json != null && !json.isEmpty()) {
            try {
                devices = gson.fromJson(json, new TypeToken<ArrayList<CombinedPlotterAndSonar>>() {}.getType());
            } catch (JsonSyntaxException e) {
                // Malformed JSON is logged and devices stays null, giving the empty list below; a
                // JSON null also parses to null.
                GRMNLog.Companion.exception("DevicesController", e, e.toString());
            }
        }
        return devices != null ? devices : new ArrayList<>();
    }
}
