/*
 * Stores a track id in SavedData as a run that died while recording would leave it, then opens the
 * map and checks what start-up did with the track. With no track file the database row is deleted;
 * with an empty file the engine is asked to load it for playback and the row is kept. Both cases
 * reset the saved id to -1. The two tests reach the map by different paths, the full splash start
 * and RouteEditTest.openMainMap.
 */
package it.brinotor.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.common.DBUtils;
import it.brinotor.common.TrackItem;
import it.brinotor.map.SavedData;
import it.brinotor.start.AppStartTest;
import it.brinotor.MainMapFragment;
import it.brinotor.route.RouteEditTest;
import engine.standin.EngineState;

/** A track that a previous run left recording is recovered and shown when the map opens; one that cannot be recovered is deleted. */
@RunWith(RobolectricTestRunner.class)
public class TrackRecoveryTest {

    /** The next test starts the app as a new process does, through the splash's set-up. */
    @org.junit.After
    public void forgetStart() {
        it.brinotor.BrinotorApplication.initialized = false;
    }

    @Test
    public void unrecoverableTrackLeftRecordingIsDeletedWhenTheMapOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The previous run died while recording: the map saved the track's id, the track file never got written.
        TrackItem track = new TrackItem();
        track.setName("Lost at sea");
        assertTrue(track.saveItem(app, true));
        SavedData saved = new SavedData();
        saved.trackId = track.dbId;
        // The saved id is what marks the track as left recording; the row is checked here so its
        // later absence shows it was deleted.
        assertTrue(saved.save());
        assertNotNull(DBUtils.getTrackItem(app, track.dbId));

        // The full start through the splash runs the recovery as at a cold start.
        AppStartTest.startMainActivity();
        assertNull(DBUtils.getTrackItem(app, track.dbId));
        // A fresh SavedData reads back the stored value, and -1 means no track is left recording.
        assertEquals(-1, new SavedData().trackId);
    }

    @Test
    public void recoverableTrackLeftRecordingIsShownWhenTheMapOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackItem track = new TrackItem();
        track.setName("Morning sail");
        assertTrue(track.saveItem(app, true));
        java.io.File file = new java.io.File(track.getFilePath());
        file.getParentFile().mkdirs();
        // Unlike the first test, the file exists, even though it is empty.
        assertTrue(file.createNewFile());
        SavedData saved = new SavedData();
        saved.trackId = track.dbId;
        assertTrue(saved.save());

        MainMapFragment map = RouteEditTest.openMainMap();
        RouteEditTest.idle();
        // The engine loaded the recovered track for the map and reported it valid: the wait is over, the track is kept.
        assertEquals(track.getUuid(), EngineState.get("playbackTrack", null));
        assertNull(map.playbackProgressDialog);
        assertNull(map.playbackHelper);
        assertNotNull(DBUtils.getTrackItem(app, track.dbId));
        assertEquals(-1, new SavedData().trackId);
        // Removes the file so it does not linger for other tests that use the same path.
        assertTrue(file.delete());
    }
}
