/*
 * Writes one debug line with the collapsed group's position under the plotter sync page tag; no
 * other state changes.
 */
package unnamed;

import android.widget.ExpandableListView;

import it.brinotor.utils.GRMNLog;

/**
 * Logs a device row of the plotter sync page being closed.
 */
public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    @Override
    public void onGroupCollapse(int groupPosition) {
        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "Collapsed device " + groupPosition);
    }
}
