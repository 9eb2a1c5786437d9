/*
 * Finishes the map-selected path: it reaches the fragment only through the listener that created
 * it, and calls refreshLayout without checking for an activity again.
 */
package it.brinotor;

class MainMapMapSelectedRefreshRunnable implements Runnable {
    public final MainMapMapSelectedListener parent;

    public MainMapMapSelectedRefreshRunnable(MainMapMapSelectedListener parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs on the UI thread, posted by the map-selected listener.
        this.parent.fragment.refreshLayout();
    }
}
