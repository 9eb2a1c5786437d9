/*
 * Holds feature switches, each a nested class that stores one boolean in shared preferences under
 * its own key. setEnabled writes only in debug builds. isEnabled reads the stored value, or its
 * default, only in debug builds. Release builds return a fixed answer: false for the dynamic-link
 * issue simulation and true for the other three. The GPX switch also enables or disables the GPX
 * activity component so its enabled state follows the preference.
 */
package it.brinotor.settings.feature;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import it.brinotor.appcommons.Constants;
import it.brinotor.BrinotorApplication;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

public class Feature {

    public static class DynamicLinkIssueSimulation {
        private final static String DYNAMIC_LINK_ISSUE_SIMULATION      =  "DYNAMIC_LINK_ISSUE_SIMULATION";
        /**
         * Off by default, so even debug builds keep the simulation inactive until it is switched
         * on.
         */
        private final static boolean DYNAMIC_LINK_ISSUE_SIMULATION_DEFAULT_VALUE     =  false;

        public static void setEnabled(boolean isEnabled) {
            // In release builds the call is ignored and nothing is stored.
            if (Constants.isDebug()) {
                NavSharedPreferencesHelper.putBoolean(DYNAMIC_LINK_ISSUE_SIMULATION, isEnabled);
            }
        }

        public static boolean isEnabled() {
            if (Constants.isDebug()) {
                return NavSharedPreferencesHelper.getBoolean(DYNAMIC_LINK_ISSUE_SIMULATION, DYNAMIC_LINK_ISSUE_SIMULATION_DEFAULT_VALUE);
            } else {
                return false;
            }
        }
    }

    public static class AccObjectInfoV2 {
        private final static String ACC_OBJECT_INFO_V2_ENABLED      =  "ACC_OBJECT_INFO_V2_ENABLED";
        private final static boolean ACC_OBJECT_INFO_V2_DEFAULT_VALUE     =  true;

        public static void setEnabled(boolean isEnabled) {
            if (Constants.isDebug()) {
                NavSharedPreferencesHelper.putBoolean(ACC_OBJECT_INFO_V2_ENABLED, isEnabled);
            }
        }

        public static boolean isEnabled() {
            // Release builds always get true. In debug the trailing isDebug() is already true, so
            // the result is just the stored value, defaulting to true.
            return  !Constants.isDebug() ||
                    NavSharedPreferencesHelper.getBoolean(ACC_OBJECT_INFO_V2_ENABLED, ACC_OBJECT_INFO_V2_DEFAULT_VALUE) && Constants.isDebug();
        }
    }

    public static class Gpx {
        private final static String GPX_IMPORT_EXPORT_ENABLED      =  "GPX_IMPORT_EXPORT_ENABLED";
        private final static boolean GPX_DEFAULT_VALUE     =  true;
        /**
         * Component named by class-name string; setEnabled uses it to toggle that activity in the
         * package manager.
         */
        private final static String GPX_IMPORT_ACTIVITY = "it.brinotor.gpx.ui.GpxActivity";
        public static void setEnabled(boolean isEnabled) {
            if (Constants.isDebug()) {
                NavSharedPreferencesHelper.putBoolean(GPX_IMPORT_EXPORT_ENABLED, isEnabled);
                // The preference and the component state are written together, so both agree after
                // a debug toggle. DONT_KILL_APP keeps the running process alive while the
                // component changes.
                PackageManager pm = BrinotorApplication.getAppContext().getPackageManager();
                ComponentName componentName = new ComponentName(BrinotorApplication.getAppContext(),GPX_IMPORT_ACTIVITY);
                if (isEnabled){
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }else {
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        }

        public static boolean isEnabled() {
            if (Constants.isDebug()) {
                return NavSharedPreferencesHelper.getBoolean(GPX_IMPORT_EXPORT_ENABLED, GPX_DEFAULT_VALUE);
            } else {
                // Release builds always report GPX as enabled, whatever is stored.
                return true;
            }
        }
    }

    public static class Purge {
        private final static String PURGE_ENABLED      =  "PURGE_ENABLED";
        private final static boolean PURGE_DEFAULT_VALUE     =  true;

        public static void setEnabled(boolean isEnabled) {
            if (Constants.isDebug()) {
                NavSharedPreferencesHelper.putBoolean(PURGE_ENABLED, isEnabled);
            }
        }

        public static boolean isEnabled() {
            // Same rule as AccObjectInfoV2: true in release, the stored value (default true) in
            // debug.
            return  !Constants.isDebug() ||
                    NavSharedPreferencesHelper.getBoolean(PURGE_ENABLED, PURGE_DEFAULT_VALUE) && Constants.isDebug();
        }
    }
}
