package unnamed;

import android.view.View;

import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment;

/**
 * Click listeners of the plotter sync page chosen by number: 0 runs the action tagged on the sync
 * button.
 */
public final class SyncButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;

    public SyncButtonClickListener(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            ((PlotterSyncMenuFragment) owner).performAction(view);
        }
    }
}
