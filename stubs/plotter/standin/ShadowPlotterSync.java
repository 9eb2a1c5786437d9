/*
 * Stand-in for the native side of it.brinotor.plotter.PlotterSync (the plotter-sync module of
 * library navnative, which talks to Wi-Fi chart plotters; neither is rebuilt), used under
 * Robolectric: it answers from PlotterStandIn and records there what the app sends. Other natives
 * answer 0, false or null.
 */
package plotter.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.plotter.PlotterSync")
public class ShadowPlotterSync {

    @Implementation
    protected String getDeviceHistory() {
        return PlotterStandIn.deviceHistory;
    }

    @Implementation
    protected String getConnectedDevices() {
        return PlotterStandIn.connectedDevices;
    }

    @Implementation
    protected String getSyncStatus() {
        return PlotterStandIn.syncStatus;
    }

    @Implementation
    protected void sendAction(int type, String data) {
        PlotterStandIn.action(data);
    }

    @Implementation
    protected void setCardRegion(String regionCode) {
        synchronized (PlotterStandIn.class) {
            PlotterStandIn.cardRegion = regionCode;
        }
    }

    @Implementation
    protected boolean isSyncInProgress() {
        return PlotterStandIn.syncInProgress;
    }

    @Implementation
    protected boolean canStopSync() {
        return PlotterStandIn.syncInProgress;
    }

    @Implementation
    protected boolean updateDevices(long devId, boolean pairedDevs, boolean connectedDevs, boolean updatePlotter, boolean updateChart) {
        synchronized (PlotterStandIn.class) {
            PlotterStandIn.deviceUpdates.add(devId + ":" + pairedDevs + "," + connectedDevs + "," + updatePlotter + "," + updateChart);
        }
        return true;
    }

    @Implementation
    protected boolean removeDevice(long devId) {
        synchronized (PlotterStandIn.class) {
            PlotterStandIn.deviceUpdates.add(devId + ":removed");
        }
        return true;
    }

    @Implementation
    protected boolean renewCard(String udid, String nTag) {
        synchronized (PlotterStandIn.class) {
            PlotterStandIn.cardRenewals.add(udid + " " + nTag);
        }
        return true;
    }
}
