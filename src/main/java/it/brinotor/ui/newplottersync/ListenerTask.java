/*
 * Runnable that the fragment posts to refresh its device list.
 */
package it.brinotor.ui.newplottersync;


/**
 * Tasks the plotter sync page posts to the main thread, chosen by number: 0 GPS became available,
 * 1 GPS was lost, 2 the devices history changed. Each one rebuilds the device list.
 */
public final class ListenerTask implements Runnable {
    public final PlotterSyncMenuFragment fragment;
    public final int index;

    public ListenerTask(PlotterSyncMenuFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        // Skips the refresh if the fragment is no longer added or its devices adapter is not built
        // yet.
        if (fragment.isAdded() && fragment.devicesAdapter != null) {
            fragment.refreshDevices();
        }
    }
}
