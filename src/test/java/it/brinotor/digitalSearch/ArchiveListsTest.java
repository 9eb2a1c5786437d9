package it.brinotor.digitalSearch;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;

/** The archive list of markers (main menu, archive, markers) lists the stored markers. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveListsTest {


    @Test
    public void theMarkersRowListsTheStoredMarkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new GeoIcon(new Point(1000, 2000), 0, "Harbour entrance", "1700000000000").commitOnDb(app));
        assertTrue(new GeoIcon(new Point(3000, 4000), 0, "Fuel dock", "1700000001000").commitOnDb(app));

        // The menu opens over a started app (MainMapFragment's menu button): its core managers are made and
        // the start is marked (the host leaves otherwise).
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initStarted = true;
        // The page the main menu's markers row opens (ArchiveClickListener), in the menu's host.
        MainMenuHostActivity host = Robolectric.buildActivity(MainMenuHostActivity.class,
                MainMenuHostActivity.createIntent(app, MarkersSearch.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MarkersSearch list = AppStartTest.findFragment(host.getSupportFragmentManager(), MarkersSearch.class);
        assertNotNull("the markers list opens", list);
        assertEquals(2, list.quickInfoAdapter.getCount());
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((GeoItems) list.quickInfoAdapter.getItem(i)).getName());
        assertTrue(names.contains("Harbour entrance") && names.contains("Fuel dock"));
    }
}
