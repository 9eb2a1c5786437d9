/*
 * Runnable with a public owner and index. Only 15 does anything, and the owner must then be a
 * PlotterSyncMenuFragment.
 */
package unnamed;

import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment;

/**
 * Delayed tasks chosen by number: 15 refreshes the plotter sync page after a card renewal, so the
 * card shows its new expiration date.
 */
public final class DelayedTask implements Runnable {
    public final Object owner;
    public final int index;

    public DelayedTask(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 15) {
            PlotterSyncMenuFragment fragment = (PlotterSyncMenuFragment) owner;
            // The delay can outlast the page, so a detached page, or one without its adapter, is
            // not refreshed.
            if (fragment.isAdded() && fragment.devicesAdapter != null) {
                fragment.refreshDevices();
            }
        }
    }
}
