/*
 * Keeps a flag in private shared preferences. When cleanIfNeeded finds the flag set, it clears it,
 * deletes the root data directory recursively and shows a toast. restartApp schedules the splash
 * activity about one second ahead on the elapsed-realtime clock and then kills the current
 * process, so a flag set beforehand can be handled in the new process.
 */
package it.brinotor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import it.brinotor.appcommons.Paths;
import it.brinotor.SplashActivity;

import java.io.File;

/**
 * Wipes everything under Paths.rootPath on a later start, but only if a flag was
 * stored in private preferences.
 */
public class StartupCleaner {

    private static final String KEY_NEED_CLEAN = "KEY_NEED_CLEAN";
    private static final String PREFS_CLEANER = StartupCleaner.class.getCanonicalName();

    private final Context context;

    public StartupCleaner(Context context){
        this.context= context;
    }

    public void setNeedClean(boolean needClean){
        context.getSharedPreferences(PREFS_CLEANER, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_NEED_CLEAN, needClean)
                .apply();
    }

    public void restartApp() {
        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent= new Intent(context, SplashActivity.class);
        // Request code 0 and flags 0; the alarm fires even if the device sleeps because
        // ELAPSED_REALTIME_WAKEUP is used.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        alm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 1000, pi);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void cleanIfNeeded(){
        boolean needClean= context.getSharedPreferences(PREFS_CLEANER, Context.MODE_PRIVATE).getBoolean(KEY_NEED_CLEAN, false);
        if (needClean){
            Log.i(StartupCleaner.class.getSimpleName(), "Cleaning folders...");
            // Clearing the flag before deleting means a failure during the deletion does not start
            // another clean on the next check.
            setNeedClean(false);
            deleteBrinotorDir();
            Toast.makeText(context, "Data cleaned!", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteBrinotorDir(){
        deleteFileRecursive(new File(Paths.rootPath));
    }

    /**
     * Depth-first, so children are removed before their directory, since File.delete removes a
     * directory only when it is empty; listFiles returns null on an I/O error, and failed deletes
     * are ignored.
     */
    private void deleteFileRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files=fileOrDirectory.listFiles();
            if (files!=null) {
                for (File child : files) {
                    deleteFileRecursive(child);
                }
            }
        }

        fileOrDirectory.delete();
    }
}
