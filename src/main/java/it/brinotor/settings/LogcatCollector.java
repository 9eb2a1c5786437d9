package it.brinotor.settings;

import android.content.Context;
import android.util.Log;

import java.io.File;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * Debug aid of the about page: writes the app's log to a file.
 */
public class LogcatCollector {

    public static final String TAG = "LogcatCollector";

    /** Dumps the log (logcat -d) to logcat.txt in the app's files folder, on a worker thread. */
    public void justDoIt() {
        new Thread(new LogcatDump()).start();
    }

    /**
     * The dump itself: the output of logcat -d goes to logcat.txt in the app's files folder.
     */
    static class LogcatDump implements Runnable {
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
}
