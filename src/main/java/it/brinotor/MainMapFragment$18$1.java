package it.brinotor;

class MainMapFragment$18$1 implements Runnable {
    public final MainMapFragment$18 parent;

    public MainMapFragment$18$1(MainMapFragment$18 mainMapFragment$18) {
        this.parent = mainMapFragment$18;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs on the UI thread, posted by the map-selected listener.
        this.parent.fragment.refreshLayout();
    }
}
