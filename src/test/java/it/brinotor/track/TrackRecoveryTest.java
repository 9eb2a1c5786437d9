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

/** A track that a previous run left recording is recovered when the map opens; one that cannot be recovered is deleted. */
@RunWith(RobolectricTestRunner.class)
public class TrackRecoveryTest {

    @Test
    public void unrecoverableTrackLeftRecordingIsDeletedWhenTheMapOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The previous run died while recording: the map saved the track's id, the track file never got written.
        TrackItem track = new TrackItem();
        track.setName("Lost at sea");
        assertTrue(track.saveItem(app, true));
        SavedData saved = new SavedData();
        saved.trackId = track.dbId;
        assertTrue(saved.save());
        assertNotNull(DBUtils.getTrackItem(app, track.dbId));

        AppStartTest.startMainActivity();
        assertNull(DBUtils.getTrackItem(app, track.dbId));
        assertEquals(-1, new SavedData().trackId);
    }
}
