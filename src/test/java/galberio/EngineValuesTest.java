package galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import galberio.navnetwork.NavBasemapsDownloader;
import galberio.ugc.RatingInfo;
import uv.models.Configure;

/** The engine-side value classes and the basemap download state. */
public class EngineValuesTest {

    @Test
    public void pointEncodesAsAPolyline() {
        // The format's reference example: 38.5 and -120.2 in units of 1e-5.
        assertEquals("_p~iF~ps|U", new NavGeoPoint(-12020000, 3850000).ToPolylineEncoder());
    }

    @Test
    public void ratingNeedsTheWholeTriple() {
        RatingInfo rating = RatingInfo.fromFloatArray(new float[] {4.5f, 12f, 3f});
        assertEquals(4.5f, rating.rating, 0f);
        assertEquals(12, rating.ratingCount);
        assertEquals(3, rating.reviewCount);
        assertNull(RatingInfo.fromFloatArray(new float[] {4.5f}));
        assertNull(RatingInfo.fromFloatArray(null));
    }

    @Test
    public void basemapDownloadStateReachesTheListeners() {
        final List<String> heard = new ArrayList<>();
        NavBasemapsDownloader downloader = new NavBasemapsDownloader(new NavBasemapsDownloader.onDownloadBasemapListener() {
            @Override
            public void onBasemapsDownloadStarted() {
                heard.add("started");
            }

            @Override
            public void onBasemapsDownloadProgress(Configure configure) {
                heard.add("progress");
            }

            @Override
            public void onBasemapsDownloadEnded() {
                heard.add("ended");
            }

            @Override
            public void onBasemapsInstalling(boolean installing) {
                heard.add("installing " + installing);
            }
        });
        assertFalse(downloader.isBasemapDownloadInProgress());
        downloader.setStarted();
        assertTrue(downloader.isBasemapDownloadInProgress());
        downloader.setProgress(null);
        downloader.setFinished();
        assertFalse(downloader.isBasemapDownloadInProgress());
        assertEquals(List.of("started", "progress", "ended"), heard);
    }
}
