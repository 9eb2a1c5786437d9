package it.brinotor.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.standin.EngineState;
import it.brinotor.MainMapFragment;
import it.brinotor.route.RouteEditTest;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;
import it.brinotor.widgets.handset.ActionSheet;

/** The track button starts the user track; the engine records it; paused from the track sheet, the button resumes it;
 * saving it from the sheet stores it. */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordingTest {

    private static boolean press(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void trackButtonRecordsAndSavesTheUserTrack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.1);
        fix.setLongitude(9.8);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        MainMapFragment map = RouteEditTest.openMainMap();
        // The engine (played here) reports its GPS on.
        Watcher.getInstance().statusChanged("GPS", "{status: 'on', enabled: true}");
        RouteEditTest.idle();

        View trackButton = map.getView().findViewById(R.id.trackButton);
        trackButton.performClick();
        RouteEditTest.idle();
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_TRACKING, TrackHelper.getUserTrackStatus());
        assertTrue(TrackManager.isTracking());

        // The engine (played here) reports the points it has recorded.
        Watcher.getInstance().dataChanged("TRACK", "{points: 12, distance: 350.0}".getBytes());
        RouteEditTest.idle();

        // Paused from the track sheet, the track button takes the recording up again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        trackButton.performClick();
        RouteEditTest.idle();
        assertTrue(press(map.trackActionSheet.getWindow().getDecorView(), app.getString(R.string.pause)));
        RouteEditTest.idle();
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_PAUSED, TrackHelper.getUserTrackStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        trackButton.performClick();
        RouteEditTest.idle();
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_TRACKING, TrackHelper.getUserTrackStatus());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        trackButton.performClick();
        RouteEditTest.idle();
        ActionSheet sheet = (ActionSheet) map.trackActionSheet;
        assertTrue("a recording track offers its sheet", sheet.isShowing());
        assertTrue(press(sheet.getWindow().getDecorView(), app.getString(R.string.save)));
        RouteEditTest.idle();
        assertEquals(1, (int) EngineState.get("savedTracks", 0));
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_EMPTY, TrackHelper.getUserTrackStatus());
        assertNull(map.trackManager.trackHelper);
    }
}
