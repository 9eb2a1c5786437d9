/*
 * Feeds status JSON straight to RouteManager's route watcher and checks the static state it keeps:
 * the selected chart switched while an automatic route is edited and given back afterwards,
 * repeated statuses ignored, the row id cleared on close, and download progress messages left out
 * of the route state. engineStatus idles the main looper after each message because the handling
 * is posted. RouteManager's fields are static and outlive each test, so both tests end with the
 * route Disabled.
 */
package it.brinotor.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.map.MapType;
import it.brinotor.settings.SettingsData;
import uv.models.RouteStatus;

/** The route state rules the engine's status messages drive. */
@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {

    private static void engineStatus(String json) {
        // Skips Watcher's dispatch and calls the route module's listener with the ROUTE module,
        // just as a dispatched message would reach it.
        RouteManager.routeWatcher.onStatusChanged(it.brinotor.watcher.Watcher.Modules.ROUTE, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void automaticEditingShowsTheNavChartAndGivesBackTheUsersChart() {
        SettingsData settings = SettingsData.getInstance();
        // SONAR is the user's chart that must come back once automatic editing ends.
        settings.setSelectedMap(MapType.SONAR);
        engineStatus("{state: 'Enabled', type: 'Auto'}");
        engineStatus("{state: 'Editing', type: 'Auto'}");
        assertEquals(MapType.NAV, settings.getSelectedMap());

        // A repeated status is dropped: nothing is switched again.
        settings.setSelectedMap(MapType.GOV);
        engineStatus("{state: 'Editing', type: 'Auto'}");
        assertEquals(MapType.GOV, settings.getSelectedMap());

        // Leaving Editing for Enabled restores the chart held on entry, SONAR, not the GOV set in
        // between.
        engineStatus("{state: 'Enabled', type: 'Auto'}");
        assertEquals(MapType.SONAR, settings.getSelectedMap());

        // Closing the route forgets its database row.
        RouteManager.routeId = 7;
        engineStatus("{state: 'Disabled'}");
        assertSame(RouteStatus.State.Disabled, RouteManager.routeStatus.getState());
        // The row id is back to -1 once the route is closed.
        assertEquals(-1, RouteManager.routeId);
    }

    @Test
    public void chartDownloadProgressLeavesTheRouteStateAndLaterStatusesStillCount() {
        engineStatus("{state: 'Editing', type: 'Manual'}");
        // The charts along the route download meanwhile; a progress message is no route state.
        engineStatus("{downloaded: 1048576, total: 4194304}");
        assertSame(RouteStatus.State.Editing, RouteManager.routeStatus.getState());

        engineStatus("{state: 'Enabled', type: 'Manual'}");
        assertSame(RouteStatus.State.Enabled, RouteManager.routeStatus.getState());
        engineStatus("{state: 'Disabled'}");
    }
}
