/*
 * Checks two utilities under Robolectric. CrashLogger, once installed as the default
 * uncaught-exception handler, writes the crash to a log file and passes it to the handler it
 * replaced. WakeLockUtil holds a wake lock between start and stop. The crash test changes the
 * process-wide default handler, so it saves the original first and restores it at the end.
 */
package com.selvirex.wi_fish.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.PowerManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {

    /** An uncaught exception is written to logs/crash_*.log and then handed to the handler that was there before. */
    @Test
    public void crashIsWrittenToAFileAndPassedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the lambda record the exception, since a lambda can capture
        // only effectively final locals.
        Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = (t, e) -> passedOn[0] = e;
        // A known handler is set before install(), so the test can check both that the crash is
        // passed on to it and that uninstall() puts it back.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        CrashLogger logger = new CrashLogger(context);
        logger.install();
        RuntimeException crash = new RuntimeException("sounder lost");

        // Calling the installed handler directly delivers the crash without throwing on the test
        // thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn[0]);
        File[] logs = new File(context.getExternalFilesDir(null), "logs").listFiles();
        // Exactly one file is expected, so the logs directory must hold nothing from earlier runs;
        // Robolectric gives each test fresh app directories.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("crash_\\d{8}_\\d{6}\\.log"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("sounder lost"));
        logger.uninstall();
        // uninstall() must restore the handler that was current when install() ran.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
        // The default handler is global to the process, so the one from before the test is put
        // back.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** The wake lock is held between start() and stop(). */
    @Test
    public void wakeLockIsHeldUntilStopped() {
        WakeLockUtil wakeLock = new WakeLockUtil(RuntimeEnvironment.getApplication(), "sonar");
        wakeLock.start();
        // getLatestWakeLock returns the last lock created through PowerManager, so start() must be
        // what created it.
        PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
        assertTrue(held.isHeld());
        wakeLock.stop();
        assertFalse(held.isHeld());
    }
}
