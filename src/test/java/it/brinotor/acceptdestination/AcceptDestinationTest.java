package it.brinotor.acceptdestination;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import it.brinotor.SplashActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.sharelocation.ShareLocation;
import it.brinotor.sharelocation.ShareLocationController;
import it.brinotor.start.AppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uv.middleware.UVMiddleware;

/** A maps link shared to the app: the app starts and shows the link's point on the map, centred on it; a geo: URI too. */
@RunWith(RobolectricTestRunner.class)
public class AcceptDestinationTest {

    @Test
    public void aMapsLinkSharedToTheAppIsShownOnTheMap() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Meet here https://maps.example/place/@45.4371,12.3326,15z");
        send.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AcceptDestinationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        AcceptDestinationActivity entry = Robolectric.buildActivity(AcceptDestinationActivity.class, send).setup().get();
        assertEquals("the entry starts the app", SplashActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        AppStartTest.startMainActivity();
        ShareLocationController shared = ShareLocationController.getInstance();
        for (int i = 0; i < 100 && shared.sharedLocations.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, shared.sharedLocations.size());
        ShareLocation place = (ShareLocation) shared.sharedLocations.get(0);
        int[] expected = NavManager.latLongToMm(45.4371, 12.3326);
        assertEquals(expected[0], place.getX(), 2);
        assertEquals(expected[1], place.getY(), 2);
        assertEquals(place.getX(), UVMiddleware.getMapCenter().x, 2);

        // A geo: URI opened while the app runs: its point is shown too.
        Robolectric.buildActivity(AcceptDestinationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:44.1,9.8"))).setup();
        for (int i = 0; i < 100 && shared.sharedLocations.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, shared.sharedLocations.size());
        assertEquals(NavManager.latLongToMm(44.1, 9.8)[1], ((ShareLocation) shared.sharedLocations.get(1)).getY(), 2);
    }
}
