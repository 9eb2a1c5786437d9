/*
 * Opens the main map, selects government charts, feeds the watcher a VISIBLEREGIONS update whose
 * body is an empty JSON object, and polls until the footer tip appears.
 */
package it.brinotor.mainmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.MainMapFragment;
import it.brinotor.map.MapType;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.route.RouteEditTest;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;

/** With government charts chosen, a map outside their regions shows the footer tip. */
@RunWith(RobolectricTestRunner.class)
public class OutOfGovtTipTest {

    @Test
    public void governmentChartsOutsideTheirRegionsShowTheTip() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        View tip = map.getView().findViewById(R.id.out_of_govt_tip);
        // The tip starts hidden, so a later VISIBLE state can only come from the update below.
        assertEquals(View.GONE, tip.getVisibility());

        // The engine (played here) reports new visible regions, none of them a government chart.
        MapSettings.SetSelectedMap(MapType.GOV);
        // Sent after the GOV selection, so the update is judged against government charts; the
        // empty object names no regions at all.
        Watcher.getInstance().dataChanged("VISIBLEREGIONS", "{}".getBytes());
        // The update is handled off the test's path, so each pass sleeps 50 ms and drains the main
        // looper, for at most 50 passes (about 2.5 seconds), before the last assertion decides.
        for (int i = 0; i < 50 && tip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
    }
}
