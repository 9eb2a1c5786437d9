/*
 * Shares a plain-text full maps link. The test checks that the intent resolves to
 * AcceptDestinationActivity, that this activity hands off to SplashActivity, and that once the app
 * starts, the link's point becomes one entry in ShareLocationController.sharedLocations with the
 * map centred on it. Three more links are then opened while the app runs, and each adds the next
 * entry. Entries appear asynchronously, so the test polls: it idles the main looper and sleeps 50
 * ms, up to 100 times (about five seconds), until the list grows.
 */
package it.brinotor.acceptdestination;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import destinationresolve.DestinationResolveServer;
import engine.standin.EngineState;
import it.brinotor.SplashActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.sharelocation.ShareLocation;
import it.brinotor.sharelocation.ShareLocationController;
import it.brinotor.start.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import uv.middleware.UVMiddleware;

/**
 * A maps link shared to the app: the app starts and shows the link's point on the map, centred on it; a geo: URI
 * too, a labelled one at its q= point, and a short link through the resolve service with the signed-in user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptDestinationTest {

    private DestinationResolveServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("acceptdestination.url");
        EngineState.reset();
    }

    @Test
    public void aMapsLinkSharedToTheAppIsShownOnTheMap() throws Exception {
        server = new DestinationResolveServer(0,
                Collections.singletonMap("https://maps.app.example/Fz9k", "https://maps.example/place/@43.74,7.43,15z"));
        System.setProperty("acceptdestination.url", server.url());
        EngineState.put("user_token", "skipper-token");  // a user is signed in
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Meet here https://maps.example/place/@45.4371,12.3326,15z");
        // Limiting the intent to this package makes resolveActivity choose this app's entry and no
        // other app that accepts text.
        send.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AcceptDestinationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        AcceptDestinationActivity entry = Robolectric.buildActivity(AcceptDestinationActivity.class, send).setup().get();
        assertEquals("the entry starts the app", SplashActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        AppStartTest.startMainActivity();
        ShareLocationController shared = ShareLocationController.getInstance();
        // Idling runs only work already queued on the main looper, so the sleep gives time for
        // work that has not been queued yet.
        for (int i = 0; i < 100 && shared.sharedLocations.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, shared.sharedLocations.size());
        ShareLocation place = (ShareLocation) shared.sharedLocations.get(0);
        // latLongToMm converts the coordinates to the map's integer units; the place may differ
        // from them by up to 2 units.
        int[] expected = NavManager.latLongToMm(45.4371, 12.3326);
        assertEquals(expected[0], place.getX(), 2);
        assertEquals(expected[1], place.getY(), 2);
        // Only x is compared for the map centre, with the same 2-unit tolerance.
        assertEquals(place.getX(), UVMiddleware.getMapCenter().x, 2);

        // A geo: URI opened while the app runs: its point is shown too.
        assertEquals(NavManager.latLongToMm(44.1, 9.8)[1], open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:44.1,9.8")), 2).getY(), 2);
        // A labelled geo: point lands at its q= point, not at 0,0.
        assertEquals(NavManager.latLongToMm(43.7, 7.42)[1],
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=43.7,7.42(Monaco)")), 3).getY(), 2);
        // A short link holds no point: the resolve service answers it for the signed-in user.
        assertEquals(NavManager.latLongToMm(43.74, 7.43)[1], open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Marina https://maps.app.example/Fz9k"), 4).getY(), 2);
    }

    /** Opens the entry with a link while the app runs; the place it adds, the count-th shown. */
    private static ShareLocation open(Intent link, int count) throws Exception {
        // setup() creates, starts and resumes the activity with the link intent. The controller is
        // not kept, because only the shared list is checked.
        Robolectric.buildActivity(AcceptDestinationActivity.class, link).setup();
        ShareLocationController shared = ShareLocationController.getInstance();
        for (int i = 0; i < 100 && shared.sharedLocations.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The size must equal count exactly, so each link adds one entry and the newest is the
        // last one, at count - 1; for the first geo: URI, count 2 picks index 1.
        assertEquals(count, shared.sharedLocations.size());
        return (ShareLocation) shared.sharedLocations.get(count - 1);
    }
}
