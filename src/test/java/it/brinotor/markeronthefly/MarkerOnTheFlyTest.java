/*
 * Starts the app with location permissions granted and GPS enabled, and pushes one GPS fix through
 * the app's nav location manager. It then taps the marker-on-the-fly button and reads the saved
 * markers back from the database. The marker's stored x and y must match the fix's coordinates run
 * through NavManager.latLongToMm.
 */
package it.brinotor.markeronthefly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.appmenu.MainMenuTest;
import it.brinotor.common.DBUtils;
import it.brinotor.nativelib.NavManager;
import it.brinotor.singleAppMarineLakesHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Marker on the fly: the map's marker button drops a marker at the boat's position. */
@RunWith(RobolectricTestRunner.class)
public class MarkerOnTheFlyTest {

    @Test
    public void markerButtonSavesAMarkerAtTheCurrentPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before startApp, so the activity comes up with location access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = MainMenuTest.startApp();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.43);
        fix.setLongitude(12.33);
        fix.setTime(System.currentTimeMillis());
        BrinotorApplication.navLocationManager.updateLocation(fix);

        main.findViewById(R.id.marker_on_the_fly_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Items of type 0 are read back, and exactly one must exist after the single tap.
        java.util.List<it.brinotor.common.GeoItems> markers = DBUtils.getItemsByType(app, 0);
        assertEquals(1, markers.size());
        // The expected values come from latLongToMm, so x and y are compared in its units rather
        // than in degrees.
        int[] boat = NavManager.latLongToMm(45.43, 12.33);
        assertEquals(boat[0], markers.get(0).getX());
        assertEquals(boat[1], markers.get(0).getY());
    }
}
