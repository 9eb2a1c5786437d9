/*
 * Drives the app start through Robolectric to test the device-limit branch. When a limit page
 * address is set in EngineState, the splash screen opens DeviceLimitActivity, and its web view
 * loads that address with a locale query added. postToPage delivers messages to the page's
 * JavaScript interface the way the page's script would. nextStarted polls the main looper until
 * some activity is started. EngineState is cleared after every test so that keys put by one test
 * never reach the next.
 */
package it.brinotor.devicelimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import engine.standin.EngineState;
import it.brinotor.MainActivity;
import it.brinotor.SplashActivity;
import it.brinotor.account.CasLoginActivity;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start checks the account's device limit: reached, the device page opens instead of the map. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitTest {

    @After
    public void forget() {
        // EngineState is static, so without this reset a device_limit_url put by one test would
        // stay set for every later test.
        EngineState.reset();
    }

    /** Sends a message from the device page's script to the app, as the page's handler does. */
    public static void postToPage(DeviceLimitActivity limit, String message) throws Exception {
        // The interface is looked up under the name the page's script calls, dmsHandler, and is
        // cast to the bridge's interface type before the message is posted.
        WebView page = limit.findViewById(R.id.web_view);
        ((DeviceLimitJsBridge.DeviceLimitJavascriptInterface) shadowOf(page).getJavascriptInterface("dmsHandler"))
                .postMessage(message);
    }

    /**
     * Returns the next activity the given one started, waiting for it if needed, because the start
     * can happen after work queued on the main thread.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // At most 300 rounds with a 50 ms sleep after each empty one, so a start has up to about
        // 15 seconds to appear. Each round first runs the main looper's pending tasks, so work
        // posted to the main thread runs before the check.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        // Reached with null only after all 300 rounds were spent, and it fails the test with this
        // message.
        assertNotNull("no screen opened", next);
        return next;
    }

    @Test
    public void aReachedLimitOpensTheDevicePageAndADeviceRemovedThereLetsTheAppOnToTheMap() throws Exception {
        // A non-null device_limit_url is what makes the start see the limit as reached. Later the
        // test sets it to null to play a freed device slot.
        EngineState.put("device_limit_url", "https://devices.example/limit");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // The launcher intent for the app's own package starts SplashActivity as the home screen
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent opened = nextStarted(splash);
        assertEquals(DeviceLimitActivity.class.getName(), opened.getComponent().getClassName());

        // The intent the splash started is replayed into a real DeviceLimitActivity, so the screen
        // gets the same extras the splash passed.
        DeviceLimitActivity limit = Robolectric.buildActivity(DeviceLimitActivity.class, opened).setup().get();
        WebView page = limit.findViewById(R.id.web_view);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // Only the prefix up to the locale query is checked. The assertion message is the loaded
        // address, so a failure shows what was actually loaded.
        assertTrue(loaded, loaded.startsWith("https://devices.example/limit?locale="));

        // A picture of the page fails to load (the web view's report, played here): the page stays up.
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://devices.example/favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        // The error played above concerns a sub-resource only (isForMainFrame is false, for a
        // favicon address). After the looper runs, no screen has started and the page is not
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(limit).getNextStartedActivity());
        assertFalse(limit.isFinishing());

        // The user removes a device on the page; the check now finds the limit not reached.
        EngineState.put("device_limit_url", null);
        postToPage(limit, "{\"type\":\"DEVICE_LIST_UPDATED\",\"params\":\"phone-1\"}");
        assertEquals(MainActivity.class.getName(), nextStarted(limit).getComponent().getClassName());
    }

    /** A sign-out on the device page opens the sign-in; once the user has signed in again, the app goes on to the map. */
    @Test
    public void aSignOutOnTheDevicePageLeadsThroughTheSignInToTheMap() throws Exception {
        // Built directly, without the splash's intent; only the page's message handling is
        // exercised here.
        DeviceLimitActivity limit = Robolectric.buildActivity(DeviceLimitActivity.class).setup().get();
        postToPage(limit, "{\"type\":\"LOGOUT\",\"params\":\"\"}");
        Intent signIn = nextStarted(limit);
        assertEquals(CasLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertFalse("the page waits for the sign-in", limit.isFinishing());

        // Returning RESULT_OK for the exact sign-in intent plays a successful sign-in, after which
        // the page starts MainActivity and nextStarted picks it up.
        shadowOf(limit).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(limit).getComponent().getClassName());
    }
}
