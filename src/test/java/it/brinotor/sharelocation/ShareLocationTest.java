/*
 * Starts a local DestinationResolveServer and points the "share.url" system property at its /share
 * path. Sign-in state and a token go into EngineState. ShareLocationAction then runs for a point
 * converted by NavManager.latLongToMm. The test polls the activity's started intents until the
 * chooser appears. It checks that the link ends with the server's URL for the first stored
 * location, and that the stored JSON keeps the title and latitude.
 */
package it.brinotor.sharelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import destinationresolve.DestinationResolveServer;
import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.quickInfo.header.actions.ShareLocationAction;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a map point from its info header: the sharing service makes a link for it, which goes to the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {

    private DestinationResolveServer server;

    /**
     * Stops the server, clears the property and resets the engine even when the test fails, so
     * later tests do not reach this server.
     */
    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty("share.url");
        EngineState.reset();
    }

    @Test
    public void sharedPointComesBackAsALink() throws Exception {
        BrinotorApplication.initBrinotor();
        // Port 0 lets the system pick a free port, and server.url builds URLs with that port.
        server = new DestinationResolveServer(0, new HashMap<>());
        System.setProperty("share.url", server.url("/share"));
        EngineState.put("sso_login_status", SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal());
        EngineState.put("sso_jwt", "user-token");
        // latLongToMm returns the map's two integer coordinates, which become the Point below.
        int[] harbour = NavManager.latLongToMm(45.43, 12.33);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ShareLocationAction(activity, "Harbour", new Point(harbour[0], harbour[1]), null).performAction(null);
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null) Thread.sleep(50);
        }
        assertNotNull("no share chooser", chooser);

        // A chooser intent wraps the real send intent in EXTRA_INTENT, and the link is that
        // intent's text.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link ends with index 0, the first location the server stored.
        assertTrue(text, text.endsWith(server.url("/share/locations/0")));
        JsonObject point = JsonParser.parseString(server.share.locations.get(0)).getAsJsonObject();
        assertEquals("Harbour", point.get("title").getAsString());
        // A tolerance of 1e-5 allows for the trip through integer map coordinates and back.
        assertEquals(45.43, Double.parseDouble(point.get("latitude").getAsString()), 1e-5);
    }
}
