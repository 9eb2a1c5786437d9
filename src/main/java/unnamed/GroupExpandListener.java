/*
 * Writes one debug line with the expanded group's position under the plotter sync page tag; no
 * other state changes.
 */
package unnamed;

import android.widget.ExpandableListView;

import it.brinotor.utils.GRMNLog;

/**
 * Logs a device row of the plotter sync page being opened.
 */
public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    @Override
    public void onGroupExpand(int groupPosition) {
        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "Expanded device " + groupPosition);
    }
}
