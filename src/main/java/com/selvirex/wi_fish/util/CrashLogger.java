/*
 * Records uncaught exceptions to a timestamped file in a logs folder under the app's external
 * files directory, then passes each exception on to the handler that was the default before
 * install. install stores the previous default handler and registers this object. uninstall puts
 * the stored handler back. uncaughtException builds a report from the thread name and stack trace
 * and writes it through saveReport. saveReport is public and takes its own type prefix, so it can
 * also write reports other than crashes.
 */
package com.selvirex.wi_fish.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashLogger implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = "CrashLogger";
    private static final String CRASH = "crash";

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashLogger(Context context)
    {
        Log.d(TAG, "Created");

        mContext = context;
    }

    public void install()
    {
        // Kept so that uninstall can restore it and uncaughtException can forward to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        Log.d(TAG, "Installed");
    }

    public void uninstall()
    {
        if (mDefaultHandler != null)
        {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);

            mDefaultHandler = null;

            Log.d(TAG, "Uninstalled");
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Log.e(TAG, "Caught! " + ex.getMessage() + " from " + thread.getName());

        String trace = Log.getStackTraceString(ex);

        StringBuilder build = new StringBuilder();

        build.append("Crash report - thread: ").append(thread.getName()).append("\n");
        build.append(trace);

        saveReport(CRASH, build.toString());

        // Forwarding depends on install having stored a handler, so the previous handler still
        // runs after the report is on disk.
        mDefaultHandler.uncaughtException(thread, ex);
    }

    public void saveReport(String type, String report)
    {
        File dir = mContext.getExternalFilesDir(null);

        File logsDir = new File(dir.getAbsolutePath() + "/logs");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case; if
        // both fail, the report is dropped without a log line.
        if (logsDir.mkdirs() || logsDir.isDirectory())
        {
            StringBuilder bld = new StringBuilder();
            // The quoted parts are literal text in the date pattern, so type "crash" with a time
            // of 14:05:09 gives a name like crash_yyyyMMdd_140509.log, with the date digits filled
            // in.
            bld.append("'").append(type).append("_'yyyyMMdd'_'HHmmss'.log'");
            SimpleDateFormat sdf = new SimpleDateFormat(bld.toString(), Locale.UK);
            String filename = sdf.format(new Date());
            File file = new File(dir.getAbsolutePath() + "/logs/" + filename);

            try
            {
                FileWriter writer = new FileWriter(file);

                writer.write(report);
                writer.close();
            }
            catch (IOException ioex)
            {
                // A failed write is only logged, so the crash still reaches the previous handler.
                Log.e(TAG, "Could not write report: " + ioex.getMessage());
            }
        }
    }
}
