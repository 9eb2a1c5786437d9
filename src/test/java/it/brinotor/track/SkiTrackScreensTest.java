/*
 * Starts the app, records and saves a user track through the app's track manager, then opens the
 * ski track screens on its database id. The screens are opened first with no segments, then after
 * EngineState supplies a lift and a run for the track's file. The track service is bound by hand,
 * so the screens find the manager's active track. Screens that load off the main thread are polled
 * until their views appear, since results reach the UI only after the main looper runs.
 */
package it.brinotor.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.TrackItem;
import it.brinotor.map.SavedData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.start.AppStartTest;

/** A track the app records opens the ski track screen, its details and the runs-and-lifts list. */
@RunWith(RobolectricTestRunner.class)
public class SkiTrackScreensTest {

    @Test
    public void recordedTrackOpensTheSkiTrackScreens() throws Exception {
        // Started first, since the lines below use the application instance's track manager.
        AppStartTest.startMainActivity();
        Application app = RuntimeEnvironment.getApplication();
        // The user track, recorded by the app's track manager through the engine.
        TrackManager manager = BrinotorApplication.instance.getTrackManager();
        manager.startTracking();
        assertTrue(TrackManager.isTracking());
        TrackItem track = new TrackItem();
        track.setName("Morning runs");
        // The saved item's dbId is the key every screen below is opened with.
        assertTrue(track.saveItem(app, true));

        // The system binds the screen to the track service.
        TrackService service = Robolectric.setupService(TrackService.class);
        // Robolectric hands this binder to any bindService aimed at TrackService, so the screen's
        // binding reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackService.class), service.onBind(null));
        assertEquals(manager.trackHelper, service.getActiveTrack());

        Intent open = new Intent(app, SkiTrackActivity.class).putExtra("dbId", track.dbId);
        SkiTrackActivity screen = Robolectric.buildActivity(SkiTrackActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Morning runs", ((EditText) screen.findViewById(R.id.trackNameET)).getText().toString());
        // Opening the screen records the track's id in the BoatingHD saved data.
        assertEquals(track.dbId, new SavedData("BoatingHD").trackId);
        // Nothing was skied yet: playback explains that no run or lift was recorded.
        screen.findViewById(R.id.playbackButton).performClick();
        // Takes the most recent alert dialog, so no other dialog may be created between the click
        // and this line.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(app.getString(R.string.notrailsorliftrec), shadowOf(alert).getMessage().toString());

        SkiTrackDetailsActivity details = Robolectric.buildActivity(SkiTrackDetailsActivity.class,
                new Intent(app, SkiTrackDetailsActivity.class).putExtra("dbId", track.dbId)).setup().get();
        details.findViewById(R.id.titleRightButton).performClick();
        Intent runs = shadowOf(details).getNextStartedActivity();
        assertEquals(TrackDetailsListActivity.class.getName(), runs.getComponent().getClassName());
        assertEquals(track.dbId, runs.getIntExtra("dbId", -1));

        TrackDetailsListActivity list = Robolectric.buildActivity(TrackDetailsListActivity.class, runs).setup().get();
        // Up to 50 passes of 20 ms, about 1 s, for the list to load off the main thread and hide
        // its loading layout.
        for (int i = 0; i < 50 && list.findViewById(R.id.loadingLayout).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, list.findViewById(R.id.loadingLayout).getVisibility());
        // No segments are known for the track yet, so the list is empty.
        assertEquals(0, list.getListView().getAdapter().getCount());

        // Then the engine reads a lift 300 m up and a run 350 m down from the track's file: the details
        // screen counts one of each and adds up their verticals.
        File file = new File(track.getFilePath());
        // The file is created empty; the segments come from EngineState, keyed by the file's path,
        // not from its contents.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        EngineState.put("trackSegments:" + track.getFilePath(), "[{\"type\":0,\"distance\":900,\"time\":420,\"elevation\":300},"
                + "{\"type\":1,\"distance\":1500,\"time\":300,\"maxSpeed\":52.3,\"elevation\":-350}]");
        // A new details screen is built so it reads the segments now present; the earlier one
        // loaded before they existed.
        View figures = Robolectric.buildActivity(SkiTrackDetailsActivity.class,
                new Intent(app, SkiTrackDetailsActivity.class).putExtra("dbId", track.dbId)).setup().get().findViewById(R.id.alldetails);
        for (int i = 0; i < 50 && figures.findViewWithTag("runs") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1 / 1", ((TextView) figures.findViewWithTag("runs")).getText().toString());
        // The run's descent is 350, the absolute value of −350; the lift's ascent is 300; 650 is
        // their sum.
        assertEquals("350 m / 300 m / 650 m", ((TextView) figures.findViewWithTag("vertical")).getText().toString());
        // The ski track screen shows the same count in its runs report.
        View runsReport = Robolectric.buildActivity(SkiTrackActivity.class, open).setup().get().findViewById(R.id.runs_layout);
        for (int i = 0; i < 50 && runsReport.findViewWithTag("runs") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1 / 1", ((TextView) runsReport.findViewWithTag("runs")).getText().toString());
    }
}
