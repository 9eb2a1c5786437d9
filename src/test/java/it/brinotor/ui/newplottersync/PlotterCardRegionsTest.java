/*
 * Builds a PlotterSyncRowViewHolder on a bare activity, gives its region list views real widgets,
 * and runs LoadRegionsTask with the single region code MED. Once the task has set the list's
 * adapter, clicking the row opens the holder's dialog. The dialog's activate button must make
 * PlotterStandIn record MED as the card region and Activate as its last action. PlotterStandIn is
 * reset after the test because its fields are static.
 */
package it.brinotor.ui.newplottersync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Vector;

import it.brinotor.BrinotorApplication;
import it.brinotor.resources.R;
import plotter.standin.PlotterStandIn;

/** The card's suggested regions are listed; a region's details page activates it on the plotter's card. */
@RunWith(RobolectricTestRunner.class)
public class PlotterCardRegionsTest {
    @After
    public void forgetPlotters() {
        PlotterStandIn.reset();
    }

    @Test
    public void aSuggestedRegionIsListedAndActivatingItSetsTheCardRegion() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlotterSyncRowViewHolder holder = new PlotterSyncRowViewHolder(activity);
        // The holder's region views are assigned by hand, so the task has a progress bar, a list
        // and an empty text to work on.
        holder.regionListViews.progressBar = new ProgressBar(activity);
        holder.regionListViews.regionList = new ListView(activity);
        holder.regionListViews.emptyText = new TextView(activity);

        new LoadRegionsTask(holder, new Vector<>(Arrays.asList("MED")), new Vector<>(Arrays.asList(""))).execute();
        ListView list = holder.regionListViews.regionList;
        // Up to 10 seconds: while no adapter is set, runs posted main-looper work, then sleeps 20
        // ms.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20))
            ShadowLooper.idleMainLooper();
        // One region code in gives one row.
        assertEquals(1, list.getAdapter().getCount());

        // performItemClick with a null view, position 0 and id 0 calls the list's item click
        // listener directly, without any touch.
        list.performItemClick(null, 0, 0);
        assertTrue(holder.dialogController.dialog.isShowing());
        holder.dialogController.dialog.findViewById(R.id.psrc_map_activate).performClick();
        assertEquals("MED", PlotterStandIn.cardRegion);
        // actions holds the calls in order, so its last entry is the most recent call to the
        // plotter.
        assertEquals("Activate", PlotterStandIn.actions.get(PlotterStandIn.actions.size() - 1));
    }
}
