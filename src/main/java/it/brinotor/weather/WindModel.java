/*
 * Checking is a chain: each CheckGribThread looks for its file and, if the file is found, queues
 * the next index itself. Files are therefore checked one after another, and the first missing one
 * stops the rest. Found steps go into gribs under lock, and getGribData reads them back by turning
 * an hour into the same index. failed, cancelled and ready are volatile because worker threads
 * write them and other threads read them. stop sets cancelled and shuts the executor, so the chain
 * ends at its next step.
 */
package it.brinotor.weather;

import android.content.Context;
import android.os.Handler;

import it.brinotor.appcommons.Paths;
import it.brinotor.nativelib.GribData;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Wind forecast model of the wind overlay: the GRIB files of one model run, one every 3 hours from the home hour for
 * 72 hours, looked up in gribDirectory on the executor's threads. Progress and the result reach the listener on the
 * handler's thread. WindViewController sets the public fields before it starts the first CheckGribThread.
 */
public class WindModel {

    public static final String TAG = "WindModel";
    /** Parent folder of the GRIB folder. */
    public static String basePath = Paths.dataPath;
    /** GRIB steps of a model: hours 0, 3, ... 72 after the home hour. */
    public static final int GRIB_COUNT = 72 / 3 + 1;

    /**
     * Daemon threads do not keep the process alive, and the TAG name marks them in thread dumps.
     */
    public static final ThreadFactory threadFactory = runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    };

    /** Hour of the day (UTC) of a model run. */
    public enum GribHour {
        /**
         * The only run hour, which puts _12_ in every file name.
         */
        TWELVE_PM(12);

        public final int hour;

        GribHour(int hour) {
            this.hour = hour;
        }
    }

    /** Told, on the handler's thread, of each GRIB found and of the end of the check. */
    public interface ModelEventListener {
        void advanceProgress();

        void enableForecastBar();

        void showNoDataError(WindModel model);
    }

    public Context context;
    /**
     * Guards gribs; it must be set before any check runs or getGribData is called, since
     * synchronizing on null throws.
     */
    public Object lock;
    public ModelEventListener listener;
    public ExecutorService executor;
    public Handler handler;
    public ArrayList<Runnable> tasks;
    public int offsetX;
    public int offsetY;
    public Calendar homeCalendar;
    public GribHour gribHour;
    public String gribDirectory;
    public volatile boolean failed;
    public volatile boolean cancelled;
    public volatile boolean ready;

    private final Map<Integer, GribData> gribs = new HashMap<>();

    /** File name of the GRIB for the given hour after the home day's start, in the run of gribHour. */
    public String getGribName(int hour) {
        // The home date as yyyyMMdd, the run hour in two digits and the forecast hour in three,
        // e.g. run 12 and hour 9 give yyyyMMdd_12_009.grb.
        return String.format(Locale.US, "%1$tY%1$tm%1$td_%2$02d_%3$03d.grb", homeCalendar, gribHour.hour, hour);
    }

    /** The GRIB for an hour counted from the home day's start; null when it was not found. */
    public GribData getGribData(int forecastHour) {
        // Steps are 3 hours from the home hour, and integer division drops any remainder: with a
        // home hour of 6, hours 15 and 16 both map to index 3.
        int index = (forecastHour - homeCalendar.get(Calendar.HOUR_OF_DAY)) / 3;
        synchronized (lock) {
            return gribs.get(index);
        }
    }

    /** Cancels the check; tasks not started are dropped. */
    public void stop() {
        // A check already running finishes its current file, but nothing it queues afterwards is
        // executed.
        cancelled = true;
        ready = false;
        if (executor != null) {
            // shutdownNow drops queued tasks and interrupts running ones; a shut executor cannot
            // restart, so a new check needs a new executor.
            executor.shutdownNow();
        }
        if (tasks != null) {
            tasks.clear();
        }
    }

    /**
     * Looks for one GRIB (index steps of 3 hours after the home hour). A missing file ends the check with the no-data
     * error; a found one moves the progress on and queues the next, and the last one makes the model ready.
     */
    public class CheckGribThread implements Runnable {
        private final String gribName;
        private final int index;

        public CheckGribThread(String gribName, int index) {
            this.gribName = gribName;
            this.index = index;
        }

        @Override
        public void run() {
            // Checked again here because a task may have been queued before stop.
            if (cancelled) return;
            File file = new File(gribDirectory, gribName);
            if (!file.isFile()) {
                GRMNLog.Companion.debug(TAG, "missing GRIB " + gribName);
                // Only the first missing file is reported, since no next check is queued after it.
                failed = true;
                handler.post(() -> listener.showNoDataError(WindModel.this));
                return;
            }
            synchronized (lock) {
                // Stored under its index so getGribData can map an hour back to it.
                gribs.put(index, new GribData());
            }
            // Each found file advances the progress once, so a complete run makes GRIB_COUNT
            // advances.
            handler.post(() -> listener.advanceProgress());
            if (index + 1 < GRIB_COUNT) {
                int startHour = homeCalendar.get(Calendar.HOUR_OF_DAY);
                // The next hour is counted from the start of the home day, e.g. with home hour 6,
                // index 1 queues hour 12 as index 2.
                CheckGribThread next = new CheckGribThread(getGribName(startHour + 3 * (index + 1)), index + 1);
                // tasks records the queued work so stop can clear it.
                tasks.add(next);
                // Skipped after stop, since execute on a shut-down executor throws
                // RejectedExecutionException.
                if (!executor.isShutdown()) executor.execute(next);
            } else {
                // Only the last index, 24, sets ready, and it is reached only after all earlier
                // files were found.
                ready = true;
                handler.post(() -> listener.enableForecastBar());
            }
        }
    }
}
