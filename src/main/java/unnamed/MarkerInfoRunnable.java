/*
 * Deferred call that opens a marker's quick info using the distance, icon and item captured when
 * the marker was tapped.
 */
package unnamed;

import it.brinotor.MainMapFragment;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.NavItem;
import it.brinotor.quickInfo.QuickInfoHelper;

/**
 * Opens the quick info of a tapped marker once the map's balloon is gone.
 */
public final class MarkerInfoRunnable implements Runnable {
    private final MainMapFragment fragment;
    private final int distance;
    private final GeoIcon icon;
    private final NavItem item;

    public MarkerInfoRunnable(MainMapFragment fragment, int distance, GeoIcon icon, NavItem item) {
        this.fragment = fragment;
        this.distance = distance;
        this.icon = icon;
        this.item = item;
    }

    @Override
    public void run() {
        // Checked when the runnable executes, because the activity may be gone by then; a null
        // icon means no quick info is shown.
        if (icon == null || fragment.activity == null) return;
        // The item's x and y are passed as the position; true is passed as given.
        QuickInfoHelper.showQuickInfo(icon, distance, fragment.activity, fragment.quickInfoViewModel, item.getX(), item.getY(), true);
    }
}
