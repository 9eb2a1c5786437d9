/*
 * When run, it hands a tapped item to QuickInfoHelper along with the fragment's activity and view
 * model.
 */
package unnamed;

import it.brinotor.MainMapFragment;
import it.brinotor.common.NavItem;
import it.brinotor.quickInfo.QuickInfoHelper;

/**
 * Shows the quick info card of a tapped map item: 0 an item that is not a stored marker, 1 a chart
 * object, which opens expanded.
 */
public final class BalloonInfoRunnable implements Runnable {
    private final MainMapFragment fragment;
    private final NavItem item;
    private final int kind;

    public BalloonInfoRunnable(MainMapFragment fragment, NavItem item, int kind) {
        this.fragment = fragment;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no item, or once the fragment has no activity, nothing is shown.
        if (item == null || fragment.activity == null) return;
        // The card opens at the item's own map position. Only kind 1 opens it expanded; any other
        // kind does not.
        QuickInfoHelper.showQuickInfo(item, 0, fragment.activity, fragment.quickInfoViewModel, item.getX(), item.getY(), kind == 1);
    }
}
