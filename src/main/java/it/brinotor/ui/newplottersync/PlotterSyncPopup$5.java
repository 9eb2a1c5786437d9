package it.brinotor.ui.newplottersync;

/**
 * Runs after the rows of an open plotter sync popup changed: it is laid out again at its anchor.
 */
class PlotterSyncPopup$5 implements Runnable {
    public final PlotterSyncPopup popup;

    public PlotterSyncPopup$5(PlotterSyncPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        if (popup.isShowing()) {
            popup.showPopup(popup.anchorX, popup.anchorY, true, false);
        }
    }
}
