/*
 * Stand-in for the Wi-Fi chart plotters and the native plotter-sync module (library navnative and
 * the plotters on the boat's network, not rebuilt), used under Robolectric: the plotters it knows
 * are the JSON lists a test gives it; it keeps every action, device setting and card renewal the
 * app sends, and a start or stop of a sync turns its "sync in progress" on or off.
 */
package plotter.standin;

import java.util.ArrayList;
import java.util.List;

public final class PlotterStandIn {

    /** JSON array of the plotters ever paired (PlotterInfo objects). */
    public static String deviceHistory = "[]";
    /** JSON array of the plotters connected now. */
    public static String connectedDevices = "[]";
    /** JSON array of each plotter with the status of its sonar, AIS and GPS (CombinedPlotterAndSonar objects). */
    public static String devicesCombined = "[]";
    public static String syncStatus = "None";
    public static boolean syncInProgress;
    /** The card region the app chose last (null: none). */
    public static String cardRegion;
    public static final List<String> actions = new ArrayList<>();
    public static final List<String> deviceUpdates = new ArrayList<>();
    public static final List<String> cardRenewals = new ArrayList<>();

    private PlotterStandIn() {
    }

    /** No plotter, nothing sent: as on a boat without plotters. */
    public static synchronized void reset() {
        deviceHistory = "[]";
        connectedDevices = "[]";
        devicesCombined = "[]";
        syncStatus = "None";
        syncInProgress = false;
        cardRegion = null;
        actions.clear();
        deviceUpdates.clear();
        cardRenewals.clear();
    }

    static synchronized void action(String name) {
        actions.add(name);
        if (name.equals("Start") || name.equals("StartPlotterSync") || name.equals("RestartFullSync")) {
            syncInProgress = true;
            syncStatus = "InProgress";
        } else if (name.equals("Abort") || name.equals("StopSync")) {
            syncInProgress = false;
            syncStatus = "None";
        }
    }
}
