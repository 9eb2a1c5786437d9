package it.brinotor.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.MainMapFragment;
import it.brinotor.background.BackgroundGpsManager;
import it.brinotor.background.TrackForegroundService;
import it.brinotor.route.RouteEditTest;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;
import it.brinotor.widgets.handset.ActionSheet;

/** The track button starts the user track, kept in the foreground by its service's notification; the engine records it;
 * paused from the track sheet, the button resumes it; saving it from the sheet stores it and ends the notification.
 * Without location permission the button asks for it and starts the track once it is granted. */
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

    /** The engine forgets the user track, and the app its track service, start and location managers (kept for the
     * process), as a new process would. */
    @After
    public void forgetTrack() {
        EngineState.reset();
        BrinotorApplication.backgroundGpsManager.execute(BackgroundGpsManager.ServiceType.TrackRecording, BackgroundGpsManager.Action.Stop);
        BrinotorApplication.initialized = false;
        BrinotorApplication.locationManager = null;
        BrinotorApplication.navLocationManager = null;
    }

    /** The track's foreground service, which the system runs when the app binds it (played here), with location granted and on at the given fix. */
    private static TrackForegroundService serviceWithLocation(Context app, Location fix) {
        TrackForegroundService service = Robolectric.buildService(TrackForegroundService.class).create().get();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TrackForegroundService.class), service.onBind(null));
        shadowOf((Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        return service;
    }

    private static String notificationText(TrackForegroundService service) {
        Notification shown = shadowOf(service).getLastForegroundNotification();
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void trackButtonRecordsAndSavesTheUserTrack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.1);
        fix.setLongitude(9.8);
        TrackForegroundService service = serviceWithLocation(app, fix);
        MainMapFragment map = RouteEditTest.openMainMap();
        // The engine (played here) reports its GPS on.
        Watcher.getInstance().statusChanged("GPS", "{status: 'on', enabled: true}");
        RouteEditTest.idle();

        View trackButton = map.getView().findViewById(R.id.trackButton);
        trackButton.performClick();
        RouteEditTest.idle();
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_TRACKING, TrackHelper.getUserTrackStatus());
        assertTrue(TrackManager.isTracking());
        assertEquals(app.getString(R.string.trackservice_tracking_progress), notificationText(service));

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
        assertTrue("the notification ends with the track", shadowOf(service).isForegroundStopped());
    }

    @Test
    public void aTrackStartedWhileTheAppIsInBackgroundShowsItsNotificationOnceTheAppReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TrackForegroundService service = serviceWithLocation(app, new Location(LocationManager.GPS_PROVIDER));
        MainMapFragment map = RouteEditTest.openMainMap();
        Watcher.getInstance().statusChanged("GPS", "{status: 'on', enabled: true}");
        RouteEditTest.idle();

        // The track starts as the app goes to the background: the system allows no foreground service to start then.
        BrinotorApplication.instance.setInBackground(true);
        map.getView().findViewById(R.id.trackButton).performClick();
        RouteEditTest.idle();
        assertTrue(TrackManager.isTracking());
        assertNull(notificationText(service));

        BrinotorApplication.instance.setInBackground(false);
        RouteEditTest.idle();
        assertEquals(app.getString(R.string.trackservice_tracking_progress), notificationText(service));
    }

    @Test
    public void trackButtonAsksForLocationAndStartsOnceGranted() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        map.getView().findViewById(R.id.trackButton).performClick();
        RouteEditTest.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(map.getActivity()).getLastRequestedPermission();
        assertEquals(8502, asked.requestCode);
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_EMPTY, TrackHelper.getUserTrackStatus());

        // The user grants it (the system's answer, played here).
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        map.getActivity().onRequestPermissionsResult(8502, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        RouteEditTest.idle();
        assertEquals(TrackHelper.UserTrackStatus.USER_TRACK_TRACKING, TrackHelper.getUserTrackStatus());
    }
}
