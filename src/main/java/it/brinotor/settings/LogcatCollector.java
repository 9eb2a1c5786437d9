package it.brinotor.settings;

/**
 * Debug aid of the about page: writes the app's log to a file.
 */
public class LogcatCollector {

    public static final String TAG = "LogcatCollector";

    /** Dumps the log (logcat -d) to logcat.txt in the app's files folder, on a worker thread. */
    public void justDoIt() {
        new Thread(new LogcatCollector$1()).start();
    }
}
