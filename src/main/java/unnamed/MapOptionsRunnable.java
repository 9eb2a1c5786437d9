/*
 * Holds the activity so that opening the map options can either be posted or called directly, as
 * OverlayAction case 2 does.
 */
package unnamed;

import it.brinotor.MainActivity;
import it.brinotor.common.SimpleBottomsheetInterfaceAdapter;
import it.brinotor.mapoptions.MapOptionContainerFragment;

/**
 * Opens the map options from the chart selector button: their container goes into the main
 * bottom sheet, which shows its main page.
 */
public final class MapOptionsRunnable implements Runnable {
    private final MainActivity activity;

    public MapOptionsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a bottom sheet controller the call does nothing; 0 is passed to pushUI as given.
        if (activity.bottomsheetController != null) {
            activity.bottomsheetController.pushUI(new MapOptionContainerFragment(), new SimpleBottomsheetInterfaceAdapter(), 0);
        }
    }
}
