package unnamed;

import it.brinotor.MainActivity;
import it.brinotor.mapoptions.MapOptionMainPageFragment;

/**
 * Opens the map options page from the chart selector button.
 */
public final class MapOptionsRunnable implements Runnable {
    private final MainActivity activity;

    public MapOptionsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openMenu(MapOptionMainPageFragment.class, 0, null);
    }
}
