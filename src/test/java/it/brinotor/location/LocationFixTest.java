/*
 * Grants fine location and turns the GPS provider on in the location manager's shadow before the
 * app starts, adds a listener to navLocationManager's GPS listener list, and injects one fix
 * through the shadow. The result is read both from the listener and from lastLocation.
 */
package it.brinotor.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.NavGpsListener;
import it.brinotor.start.AppStartTest;
import it.brinotor.utils.ListenerListOwner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fix of the device's GPS reaches the app's GPS listeners once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class LocationFixTest {

    @Test
    public void aDeviceFixReachesAGpsListener() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager platform = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Permission and provider must be in place before the app starts; the listener is added
        // afterwards, to the started app's navLocationManager.
        AppStartTest.startMainActivity();

        List<Location> heard = new ArrayList<>();
        NavGpsListener listener = new NavGpsListener() {
            @Override public void onLocationUpdate(Location loc) { heard.add(loc); }
            @Override public void onGpsDisabled() { }
            @Override public void onGpsEnabled() { }
        };
        ListenerListOwner.addListener("NavLocationManager", BrinotorApplication.navLocationManager.gpsListeners, listener, "GPS");

        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.1);
        fix.setLongitude(9.8);
        // A negative speed is sent to see how an invalid speed is passed on.
        fix.setSpeed(-1f);
        shadowOf(platform).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one call for one fix, and speed -1 arrives as 0, so a negative speed is replaced
        // before listeners see it.
        assertEquals(1, heard.size());
        assertEquals(44.1, heard.get(0).getLatitude(), 1e-9);
        assertEquals(0f, heard.get(0).getSpeed(), 0f);
        // The same fix is kept as lastLocation.
        assertEquals(9.8, BrinotorApplication.navLocationManager.lastLocation.getLongitude(), 1e-9);
    }
}
