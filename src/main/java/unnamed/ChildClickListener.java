/*
 * A listener for the device list's detail rows that takes no action itself.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The detail rows of a device on the plotter sync page act through their own buttons only.
 */
public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false reports the click as not handled, so tapping a detail row does nothing
        // of its own.
        return false;
    }
}
