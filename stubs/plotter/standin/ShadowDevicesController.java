/*
 * Stand-in for the native side of it.brinotor.nativelib.devices.DevicesController (the devices
 * history of library navnative: plotters with their sonar, AIS and GPS; not rebuilt), used under
 * Robolectric: it answers the list that a test gives PlotterStandIn.
 */
package plotter.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.devices.DevicesController")
public class ShadowDevicesController {

    @Implementation
    protected static String getDevicesHistory() {
        return PlotterStandIn.devicesCombined;
    }
}
