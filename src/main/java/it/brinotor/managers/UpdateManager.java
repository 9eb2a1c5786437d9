/*
 * checkForUpdate runs the throttle check and, if it passes, sends the broadcast through
 * LocalBroadcastManager for the held activity. The last shown time is stored in milliseconds under
 * LAST_UPDATE_DATE in the activity's private preferences file, while the remote interval is given
 * in seconds. The constructor calls setUp, which reads the activity at once.
 */
package it.brinotor.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.navinapp.InAppProductsManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import galberio.navnetwork.NavRemoteConfigurationController;

/**
 * Broadcasts "update_show" locally at most once per remote-configured interval, and only while a
 * Brinotor+ product is active or in trial.
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();
    public static final String MAP_UPATE_INTERVAL = "all_map_update_inteval";
    public static final String LAST_UPDATE_DATE = "last_update_date";

    /**
     * Held weakly so that this manager alone does not keep the activity alive.
     */
    private WeakReference<Activity> mainActivity = null;
    private SharedPreferences sharedPreferences = null;

    public UpdateManager(Activity activity) {
        mainActivity = new WeakReference<Activity>(activity);
        setUp();
    }

    public void checkForUpdate() {
        if(!shouldShowUpdateNotification()) {
            return;
        }
        broadcastResult();
    }

    private void setUp() {
        Activity mainActivity = this.mainActivity.get();
        sharedPreferences = mainActivity.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
    }

    private void cleanUp() {
        mainActivity = null;
    }

    private void broadcastResult() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mainActivity.get());
        if(localBroadcastManager == null) {
            return;
        }
        Intent intent = new Intent("update_show");
        localBroadcastManager.sendBroadcast(intent);
    }

    private boolean shouldShowUpdateNotification() {
        //Don't show you dialog if there aren't at least active or in trial Brinotor+ products
        if(!InAppProductsManager.isAtLeastOneBrinotorPlusActiveOrInTrial()) {
            return false;
        }
        NavRemoteConfigurationController remoteConfigurationController = NavRemoteConfigurationController.getIstance();
        if(remoteConfigurationController == null) {
            return false;
        }
        String intervalString = remoteConfigurationController.getValue(MAP_UPATE_INTERVAL);
        if(intervalString == null) {
            return false;
        }
        // The remote value is parsed as a double and truncated toward zero, so "3600.9" gives 3600
        // seconds. A non-numeric value throws NumberFormatException out of checkForUpdate.
        long intervalInt = (long) Double.parseDouble(intervalString);
        long lastUpdateDate = sharedPreferences.getLong(LAST_UPDATE_DATE, 0);
        // On the first check there is no stored time. The current time is saved and nothing is
        // shown, so the first broadcast can come only after one full interval.
        if(lastUpdateDate == 0) {
            updatePreferences();
            return false;
        }
        // Seconds become milliseconds: a last time T and an interval of 86400 give a threshold of
        // T + 86,400,000 ms. The broadcast happens only when now is strictly after that threshold.
        Date lastUpdateDatePlusDelta = new Date(lastUpdateDate + (intervalInt * 1000));
        Date now = Calendar.getInstance().getTime();
        if(!now.after(lastUpdateDatePlusDelta)) {
            return false;
        }
        //Update the reference date to show the next alert
        updatePreferences();
        return true;
    }

    private void updatePreferences() {
        Date now = Calendar.getInstance().getTime();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_UPDATE_DATE, now.getTime());
        // apply makes the new time visible to later reads at once and writes it to disk
        // asynchronously.
        editor.apply();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            cleanUp();
        }finally {
            super.finalize();
        }
    }

}
