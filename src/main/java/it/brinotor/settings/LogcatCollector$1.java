package it.brinotor.settings;

import android.content.Context;
import android.util.Log;

import java.io.File;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * The dump itself: the output of logcat -d goes to logcat.txt in the app's files folder.
 */
class LogcatCollector$1 implements Runnable {
    @Override
    public final void run() {
        Context context = NavSharedPreferencesHelper.getContext();
        File out = new File(context.getFilesDir(), "logcat.txt");
        try {
            Process process = new ProcessBuilder("logcat", "-d").redirectErrorStream(true).redirectOutput(out).start();
            process.waitFor();
            Log.d(LogcatCollector.TAG, "Logcat written to " + out.getAbsolutePath());
        } catch (Exception e) {
            Log.d(LogcatCollector.TAG, "Failed getting logcat: " + e, e);
        }
    }
}
