/*
 * Exercises UpdateManager.checkForUpdate against a remotely configured interval of 60. It counts
 * the "update_show" local broadcasts and reads the LAST_UPDATE_DATE preference the manager writes.
 * The checks must run in this order. Without an active Nav+, nothing is recorded. After a trial is
 * backed up, the first check only stores a date. Once that date lies 61 seconds back, one notice
 * is sent, and an immediate recheck sends none.
 */
package it.brinotor.managers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import engine.standin.ShadowNavRemoteConfigurationController;
import it.brinotor.BrinotorApplication;
import it.brinotor.backup.BackedupCountersManager;

/** The map-update notice is sent once the configured interval has passed, and only while a Nav+ is active or in trial. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @After
    public void forgetConfiguration() {
        // The shadow's configuration map is static, so the interval set here is cleared to keep it
        // out of other tests.
        ShadowNavRemoteConfigurationController.values.clear();
    }

    @Test
    public void theNoticeWaitsForTheNavPlusTrialAndAFullInterval() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        ShadowNavRemoteConfigurationController.values.put(UpdateManager.MAP_UPATE_INTERVAL, "60");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger notices = new AtomicInteger();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.incrementAndGet();
            }
        }, new IntentFilter("update_show"));
        // The file the manager keeps LAST_UPDATE_DATE in; a value of 0 read from it means no
        // reference date was written.
        SharedPreferences prefs = activity.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
        UpdateManager manager = new UpdateManager(activity);

        // the store answers unpaid: no Nav+, no notice and no reference date
        manager.checkForUpdate();
        assertEquals(0, prefs.getLong(UpdateManager.LAST_UPDATE_DATE, 0));

        long now = System.currentTimeMillis();
        // Backs up a started trial for "npl.med" stamped with the current time, which turns the
        // next checks into checks with a Nav+ in trial.
        BackedupCountersManager.getInstance().backupTrialCounter(1, now, now, true, 0, "npl.med");
        manager.checkForUpdate();
        // Local broadcasts are delivered through the main looper, so it is drained before the
        // notices are counted.
        ShadowLooper.idleMainLooper();
        assertEquals("the first check only records the date", 0, notices.get());

        // Moves the reference 61,000 ms into the past, more than the configured 60, so the next
        // check finds a full interval gone.
        prefs.edit().putLong(UpdateManager.LAST_UPDATE_DATE, now - 61000).commit();
        manager.checkForUpdate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, notices.get());
        manager.checkForUpdate();
        ShadowLooper.idleMainLooper();
        assertEquals("the next notice waits for another interval", 1, notices.get());
    }
}
