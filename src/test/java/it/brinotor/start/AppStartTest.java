/*
 * Drives the app's start the way the launcher does and checks that the main map ends up resumed;
 * the static helpers are reused by other tests that need a started main activity. The no-argument
 * startMainActivity reads the launch intent from the package manager and passes it to the
 * overload. The overload builds the splash, polls the main looper until the splash starts the next
 * screen, then builds and sets up that main activity. findFragment walks fragment managers depth
 * first, so callers can reach a fragment nested inside another.
 */
package it.brinotor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher from the manifest runs the app's start and opens the main map. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launcher, splash and the app's start, as a user opens the app: the main activity, set up. */
    public static ActivityController<MainActivity> startMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which the next assertion turns
        // into a failure.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        return startMainActivity(launch);
    }

    /** The same, opened by another intent to the launcher (a notification's tap). */
    public static ActivityController<MainActivity> startMainActivity(Intent launch) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the splash is built, so that start-up code finds the notification
        // permission already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(app instanceof BrinotorApplication);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // Polls up to 300 times with 100 ms sleeps, about 30 s, since the splash may open the next
        // screen only after work off the main thread; each pass first runs the main looper's
        // pending tasks.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash started is reused, so its extras reach the main activity; idling
        // afterwards lets posted fragment transactions run before the controller is returned.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first fragment of the type among the manager's fragments and their children. */
    public static <T extends androidx.fragment.app.Fragment> T findFragment(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        // Depth first, in manager order: a match at an outer level wins over fragments nested
        // inside it, and the result is null when nothing matches at any depth.
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T inner = findFragment(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void launcherOpensMainActivityWithTheMainMap() throws Exception {
        ActivityController<MainActivity> main = startMainActivity();
        boolean mapShown = false;
        // Only the activity's top-level fragments are checked, and the map counts only once it is
        // resumed, not merely added.
        for (androidx.fragment.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            mapShown |= f instanceof MainMapFragment && f.isResumed();
        }
        assertTrue("the main map is not shown", mapShown);
    }
}
