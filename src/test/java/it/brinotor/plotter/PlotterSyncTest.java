/*
 * Feeds status messages to the plotter-sync module and checks what its listeners and rules make of
 * them. The first test passes a JSON message through onStatusChanged, which parses it, sets the
 * rounded progress and notifies the static listener list. The second test parses with the module's
 * shared Gson and applies the list and action rules by hand, so no listener or time window is
 * involved. The listener is removed after each test because the list outlives the test instance.
 */
package it.brinotor.plotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.brinotor.watcher.Watcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The plotter-sync module's status messages reach the app's listeners, with the device progress and the state's rules. */
@RunWith(RobolectricTestRunner.class)
public class PlotterSyncTest {

    private final List<SyncStatus> received = new ArrayList<>();
    /**
     * Only the status is kept; the screen flag is ignored.
     */
    private final OnPlotterUpdate listener = (status, isScreenOn) -> received.add(status);

    @After
    public void removeListener() {
        PlotterSync.removeListener(listener);
    }

    @Test
    public void statusMessageReachesListenersWithRoundedProgress() {
        PlotterSync sync = new PlotterSync();
        PlotterSync.addListener(listener);
        // Updates in the first 600 ms after the last one are not passed on.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        sync.onStatusChanged(Watcher.Modules.PLOTTER_SYNC, "{\"status\":\"InProgress\",\"devices\":[{\"name\":\"Helm\",\"progress\":0.5,"
                + "\"items\":[{\"type\":\"DownloadingCardResources\",\"progress\":0.456}]}],\"actions\":[{\"type\":\"StopSync\"}]}");

        assertEquals(1, received.size());
        SyncStatus status = received.get(0);
        assertEquals(Status.InProgress, status.mStatus);
        // The item's progress 0.456 rounds to two places as 0.46; the device's own 0.5 is not what
        // lands here.
        assertEquals(0.46f, sync.progress, 1e-6f);
        assertTrue(status.hasRunningTransfer());
        assertTrue(status.isAnyDeviceInProgress());
    }

    @Test
    public void aDeviceNeedingTheUserIsShownAloneAndBlocksTheActions() {
        SyncStatus status = PlotterSync.gson.fromJson("{\"devices\":["
                + "{\"name\":\"A\",\"items\":[{\"type\":\"ArchiveSynced\"}]},"
                + "{\"name\":\"B\",\"items\":[{\"type\":\"None\"}]},"
                + "{\"name\":\"C\",\"items\":[{\"type\":\"CardSubscriptionExpired\"}]}],"
                + "\"actions\":[{\"type\":\"SyncButton\"}]}", SyncStatus.class);

        // CardSubscriptionExpired needs the user, so device C is the only entry even though A and
        // B are listed too.
        ArrayList<?> shown = status.fillItemsList();
        assertEquals(1, shown.size());
        assertEquals("C", ((Device) shown.get(0)).mName);
        // Three devices were parsed and two remain, so filling the list also prunes mDevices.
        assertEquals(2, status.mDevices.size());

        status.refreshActionStates();
        // The sync button stays disabled while a device waits for the user.
        assertEquals(false, status.mActions.get(0).enabled);
    }
}
