/*
 * Posted by MainMapVisibleConsoleListener, it asks the console set to show the fragment's
 * consoleType. The type is read when the runnable runs, not when it is posted.
 */
package it.brinotor;

class MainMapVisibleConsoleRestoreRunnable implements Runnable {
    public final MainMapVisibleConsoleListener parent;

    public MainMapVisibleConsoleRestoreRunnable(MainMapVisibleConsoleListener parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainMapFragment mainMapFragment = this.parent.fragment;
        mainMapFragment.consoleSet.showConsole(mainMapFragment.consoleType);
    }
}
