/*
 * Wraps the fragment's refreshLayout call in a Runnable, so a refresh can be posted to a handler
 * or run later against the fragment given at construction.
 */
package it.brinotor;

class MainMapUnusedRefreshLayoutRunnable implements Runnable {
    public final MainMapFragment fragment;

    public MainMapUnusedRefreshLayoutRunnable(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    /**
     * Runnable that refreshes the fragment's views through refreshLayout when run.
     */
    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.refreshLayout();
    }
}
