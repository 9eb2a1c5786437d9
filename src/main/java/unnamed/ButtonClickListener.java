/*
 * One listener class serves three row buttons. The number picks the ActionsList type that the
 * fragment will act on.
 */
package unnamed;

import android.view.View;

import it.brinotor.plotter.ActionsList;
import it.brinotor.ui.newplottersync.PlotterSyncDevicesAdapter;
import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment;

/**
 * Buttons of the plotter sync device rows, chosen by number; each runs an action of the page:
 * 0 the AIS row's subscribe or renew, 1 renewing a card through the connected plotter, 2 the
 * information about a renewal that the plotter still has to complete.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final PlotterSyncDevicesAdapter adapter;
    public final int index;

    public ButtonClickListener(PlotterSyncDevicesAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        PlotterSyncMenuFragment fragment = (PlotterSyncMenuFragment) adapter.fragmentRef.get();
        // When the adapter's fragmentRef gives no fragment, the click does nothing.
        if (fragment == null) {
            return;
        }
        switch (index) {
            case 0:
                view.setTag(ActionsList.type.RenewOrSubscribeFromAIS);
                break;
            case 1:
                view.setTag(ActionsList.type.RenewCard);
                break;
            // Any number other than 0 or 1 asks for Info.
            default:
                view.setTag(ActionsList.type.Info);
                break;
        }
        // The fragment receives only the view, so the action reaches performAction through the tag
        // set just above.
        fragment.performAction(view);
    }
}
