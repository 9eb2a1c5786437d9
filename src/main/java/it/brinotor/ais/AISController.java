/*
 * Reacts to watcher status updates for the AIS module by parsing the JSON payload and logging an
 * analytics event when it reports that AIS has started. A static check tells whether AIS targets
 * should be displayed. That check also folds a legacy preference into the stored AIS settings the
 * first time it finds it.
 */
package it.brinotor.ais;

import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.nativelib.AISSettings;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;
import it.brinotor.watcher.Watcher;

import uv.models.AISSettingsModel;
import uv.models.AisStartedModel;

public class AISController implements Watcher.WatcherInterface {

    /**
     * Must be set before onStatusChanged runs; while it is null, the parse throws and the catch
     * below only logs the error.
     */
    public Gson gson;

    @Override
    public void onDataChanged(Watcher.Modules module, String stringparam) {

    }

    @Override
    public void onStatusChanged(Watcher.Modules module, String data_str) {
        switch (module) {
            case AIS:
                try {
                    AisStartedModel aisStartedModel = gson.fromJson(data_str, AisStartedModel.class);

                    // Malformed JSON or a null notification field also end in the catch, so a bad
                    // payload never logs the event.
                    if (aisStartedModel.notification.equalsIgnoreCase("AisStarted")) {
                        BrinotorApplication.getEventLogger().logEvent("ais_display_vessels");
                    }
                } catch (Exception e) {
                    GRMNLog.Companion.exception("AISController", e, "Error parsing Ais Started json status data: ");
                }
                break;
            default:
                break;
        }
    }

    public static boolean isAisDisplayEnabled() {
        boolean isEnabled;
        if (NavSharedPreferencesHelper.getPreferences().contains("AIS_ON")) {
            // moves the legacy preference into the AIS settings and removes it
            AISSettingsModel settingsModel = AISSettings.getAISSettingsModel();
            boolean displayAisTargets = NavSharedPreferencesHelper.getBoolean("AIS_ON", true);
            // The legacy flag can only turn display off: legacy true with stored false stays
            // false, and legacy false with stored true becomes false.
            isEnabled = displayAisTargets && settingsModel.displayAisTargets;
            settingsModel.displayAisTargets = isEnabled;
            AISSettings.setAISSettingsModel(settingsModel);
            // Removing the key sends later calls to the else branch, so the merge runs once and
            // its result lives only in the AIS settings.
            NavSharedPreferencesHelper.remove("AIS_ON");
        } else {
            AISSettingsModel model = AISSettings.getAISSettingsModel();
            isEnabled = model.displayAisTargets;
        }
        return isEnabled;
    }
}
