/*
 * Runs the app's start online against a local DestinationResolveServer and checks the app token it
 * fetches. The server listens on a free port, and the token.url and store.url system properties
 * point at it. DeviceToken's static instance and token are cleared first, so the start must fetch
 * a token. After waiting for hasToken, the token the server issued for this device ID must match
 * the instance's token, be valid, and be stored under deviceToken. The finally block restores the
 * statics and properties and stops the server, so later tests see none of them.
 */
package it.brinotor.applicationtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.start.AppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online, the app's start fetches the app token from the token server and keeps it with the app version. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {

    @Test
    public void theStartFetchesTheAppTokenAndKeepsIt() throws Exception {
        // Port 0 lets the server take any free port; url() builds addresses on that port.
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("token.url", server.url("/app_token"));
        System.setProperty("store.url", server.url(""));
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        // A token another test gave this process is forgotten: the start sees none.
        DeviceToken.instance = null;
        DeviceToken.token = "";
        try {
            AppStartTest.startMainActivity();
            // Up to 100 waits of 50 ms (5 s); if no token arrives, the assertions below fail.
            for (int i = 0; i < 100 && !DeviceToken.hasToken(); i++) Thread.sleep(50);

            // The server is asked what it issued for this device ID; null means no token request
            // reached it.
            String issued = server.appToken(Constants.Companion.getDeviceId());
            assertNotNull("the token server issued no token", issued);
            assertEquals(issued, DeviceToken.getInstance().getToken());
            assertTrue(DeviceToken.getInstance().isTokenValid());
            // Mode 0 is MODE_PRIVATE; the token must be stored in the settings preferences the app
            // reads.
            assertEquals(issued, BrinotorApplication.getContext()
                    .getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", 0).getString("deviceToken", ""));
        } finally {
            // The same statics are cleared again so a token from this test does not reach other
            // tests.
            DeviceToken.instance = null;
            DeviceToken.token = "";
            System.clearProperty("token.url");
            System.clearProperty("store.url");
            server.stop();
        }
    }
}
