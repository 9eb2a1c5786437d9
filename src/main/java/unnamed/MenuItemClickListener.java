/*
 * Logs the chosen item's title under the object-info tag and returns false, so the popup menu
 * treats the click as not consumed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import it.brinotor.utils.GRMNLog;

/**
 * The edit menu of a user-contributed POI on the object-info page (edit, move, report abuse,
 * delete). Sending these changes needs the contribution pages, which the app does not hold: the
 * choice is logged and left unhandled.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final Object owner;

    public MenuItemClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        GRMNLog.Companion.d("ObjectInfoFragment", "edit menu item " + item.getTitle() + " has no contribution page");
        return false;
    }
}
