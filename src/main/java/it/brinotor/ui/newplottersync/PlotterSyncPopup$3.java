package it.brinotor.ui.newplottersync;

import android.view.View;

/**
 * Runs when the plotter sync popup opens: its dimmed background fades in.
 */
class PlotterSyncPopup$3 implements Runnable {
    public final PlotterSyncPopup popup;

    public PlotterSyncPopup$3(PlotterSyncPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        View dim = popup.dimBackground;
        if (dim != null) {
            dim.setAlpha(0f);
            dim.setVisibility(View.VISIBLE);
            dim.animate().alpha(1f).setInterpolator(popup.interpolator).start();
        }
    }
}
