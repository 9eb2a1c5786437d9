/*
 * Lets the fragment's refreshLayout be posted or queued as a Runnable, holding the fragment
 * directly rather than through a listener.
 */
package it.brinotor;

/**
 * Posted work that calls refreshLayout on the fragment.
 */
class MainMapRefreshLayoutRunnable implements Runnable {
    public final MainMapFragment fragment;

    public MainMapRefreshLayoutRunnable(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.refreshLayout();
    }
}
