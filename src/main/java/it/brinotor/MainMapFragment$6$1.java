package it.brinotor;

class MainMapFragment$6$1 implements Runnable {
    public final MainMapFragment$6 parent;

    public MainMapFragment$6$1(MainMapFragment$6 mainMapFragment$6) {
        this.parent = mainMapFragment$6;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainMapFragment mainMapFragment = this.parent.fragment;
        mainMapFragment.consoleSet.showConsole(mainMapFragment.consoleType);
    }
}
