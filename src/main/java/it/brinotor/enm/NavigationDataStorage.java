/*
 * Keeps, in the app's preferences, which value each of the up to three slots of a navigation data
 * box shows. NavigationDataStorage opens the preferences file and hands out SettingsDialogManager
 * objects. Each manager reads or writes one box's slots under a key prefix picked by
 * routeSelected. The box is either the route's end or the next waypoint. Reading falls back to
 * per-slot defaults. Writing goes through an editor the caller supplies, so nothing is stored
 * until that editor is applied or committed.
 */
package it.brinotor.enm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import it.brinotor.enm.dialogs.GPSToPointBaseDialog;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.settings.SettingsData;

/**
 * Keeps what the route console's data boxes show: each box (to the next waypoint, or to the route's
 * end when a route is selected) shows up to three values, stored as slots in the preferences. By
 * default the end box shows the length and time left, the waypoint box length, bearing and time.
 */
public class NavigationDataStorage {
    public static final String PREFERENCES_NAME = "navigation_data";

    public final SettingsData settingsData;
    public final SharedPreferences preferences;

    public NavigationDataStorage(Context context) {
        settingsData = SettingsData.getInstance();
        // Private mode keeps the slot keys within this app. The same file name gives every
        // instance the same stored choices.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SettingsDialogManager getSettingsDialogManager(boolean routeSelected) {
        return new SettingsDialogManager(this, routeSelected);
    }

    /** The three slots of one box: to the route's end when a route is selected, else to the waypoint. */
    public static class SettingsDialogManager {
        public final NavigationDataStorage storage;
        private final boolean routeSelected;
        /**
         * Chosen once in the constructor, so the end box and the waypoint box never share keys:
         * slot 1 of the end box is stored under "route_data_end_1".
         */
        private final String prefix;
        /** The dialog showing this box's values. */
        public GPSToPointBaseDialog dialog;

        public SettingsDialogManager(NavigationDataStorage storage, boolean routeSelected) {
            this.storage = storage;
            this.routeSelected = routeSelected;
            prefix = routeSelected ? "route_data_end_" : "route_data_waypoint_";
        }

        public boolean isRouteSelected() {
            return routeSelected;
        }

        public void register(GPSToPointBaseDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Picks the distance of this box from the data, which may be null when the data has no
         * value for it.
         */
        public Float getLength(RouteNavigationData data) {
            return routeSelected ? data.lengthToEnd : data.lengthToWaypoint;
        }

        public Float getTime(RouteNavigationData data) {
            return routeSelected ? data.timeToEnd : data.timeToWaypoint;
        }

        public ENMDefines.ROUTE_DATA_TYPE getFirstDataType() {
            return getDataType(0, routeSelected ? ENMDefines.ROUTE_DATA_TYPE.ROUTE_LGTH_TO_END : ENMDefines.ROUTE_DATA_TYPE.ROUTE_LGTH_TO_WAYPOINT);
        }

        public ENMDefines.ROUTE_DATA_TYPE getSecondDataType() {
            return getDataType(1, routeSelected ? ENMDefines.ROUTE_DATA_TYPE.ROUTE_TIME_END : ENMDefines.ROUTE_DATA_TYPE.ROUTE_BRG);
        }

        public ENMDefines.ROUTE_DATA_TYPE getThirdDataType() {
            return getDataType(2, routeSelected ? ENMDefines.ROUTE_DATA_TYPE.ROUTE_DONT_SHOW : ENMDefines.ROUTE_DATA_TYPE.ROUTE_TIME_WAYPOINT);
        }

        /**
         * Reads the constant name stored under prefix + slot, using defaultType when the key is
         * missing. A stored name that matches no ROUTE_DATA_TYPE constant makes valueOf throw, and
         * the default is returned instead, so callers always get a constant.
         */
        private ENMDefines.ROUTE_DATA_TYPE getDataType(int slot, ENMDefines.ROUTE_DATA_TYPE defaultType) {
            String name = storage.preferences.getString(prefix + slot, defaultType.name());
            try {
                return ENMDefines.ROUTE_DATA_TYPE.valueOf(name);
            } catch (IllegalArgumentException e) {
                return defaultType;
            }
        }

        /** Writes the types into the slots in order (an empty slot shows nothing); returns slot key to type. */
        public HashMap saveDataTypes(ENMDefines.ROUTE_DATA_TYPE[] types, SharedPreferences.Editor editor) {
            HashMap<String, ENMDefines.ROUTE_DATA_TYPE> values = new HashMap<>();
            // Exactly three slots are always written. A shorter array is padded with
            // ROUTE_DONT_SHOW, and entries past the third are ignored. For example, with types
            // {ROUTE_BRG} on the waypoint box, slot 0 becomes ROUTE_BRG and slots 1 and 2 become
            // ROUTE_DONT_SHOW.
            for (int slot = 0; slot < 3; slot++) {
                ENMDefines.ROUTE_DATA_TYPE type = slot < types.length ? types[slot] : ENMDefines.ROUTE_DATA_TYPE.ROUTE_DONT_SHOW;
                editor.putString(prefix + slot, type.name());
                // The returned map holds the same keys and types just put into the editor, for
                // listeners such as onSettingsChanged.
                values.put(prefix + slot, type);
            }
            return values;
        }
    }
}
