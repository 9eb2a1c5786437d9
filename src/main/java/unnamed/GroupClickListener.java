/*
 * Returning false leaves the click unhandled, so ExpandableListView applies its own expand or
 * collapse of the tapped group.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A device row of the plotter sync page: the list expands or collapses it.
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
