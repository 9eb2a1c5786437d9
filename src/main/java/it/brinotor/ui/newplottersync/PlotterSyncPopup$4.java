package it.brinotor.ui.newplottersync;

/**
 * Runs after an action of the plotter sync popup: the popup closes unless it is pinned.
 */
class PlotterSyncPopup$4 implements Runnable {
    public final PlotterSyncPopup popup;

    public PlotterSyncPopup$4(PlotterSyncPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        if (popup.canHide && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
