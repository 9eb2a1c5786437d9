/*
 * Pairs plotter info with device status and builds a comma-separated list of active services from
 * them. It can also serialize both parts to JSON.
 */
package uv.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import it.brinotor.plotter.PlotterInfo;

import java.util.ArrayList;

import unnamed.ComposeNodeHelper;

public class CombinedPlotterAndSonar {

    @SerializedName("plotter")
    public PlotterInfo plotter;
    @SerializedName("deviceStatus")
    public DeviceStatus deviceStatus;

    public CombinedPlotterAndSonar(PlotterInfo plotter, DeviceStatus deviceStatus) {
        this.plotter = plotter;
        this.deviceStatus = deviceStatus;
    }

    /**
     * Collects service names in a fixed order, Plotter_Sync, GPS, AIS, Depth, and then joins them.
     * With no plotter and no connected device the result is the empty string.
     */
    public String getService() {
        ArrayList<String> servicesValues = new ArrayList<>();

        if (plotter != null && plotter.isConnected) {
            servicesValues.add("Plotter_Sync");
        }
        // The GPS, AIS and Depth flags count only while the device reports connected.
        if (deviceStatus != null && deviceStatus.connected) {
            // The boxed flags are null-checked before unboxing, so a missing flag is treated as
            // off.
            if (deviceStatus.receivingGPS != null && deviceStatus.receivingGPS) {
                servicesValues.add("GPS");
            }
            if (deviceStatus.receivingAIS != null && deviceStatus.receivingAIS) {
                servicesValues.add("AIS");
            }
            if (deviceStatus.receivingDepth != null && deviceStatus.receivingDepth) {
                servicesValues.add("Depth");
            }
        }

        String services = "";

        if (servicesValues.size() > 0) {
            services += servicesValues.get(0);
        }

        // The first value seeds the string, and each later value is appended after withSeparator
        // is applied with a comma. For example, with a connected plotter and GPS, "Plotter_Sync"
        // is followed by the separator step and then "GPS".
        if (servicesValues.size() > 1) {
            for (int i = 1; i < servicesValues.size(); i++) {
                String value = servicesValues.get(i);
                services = ComposeNodeHelper.withSeparator(services, ",").append(value).toString();
            }
        }
        return services;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
