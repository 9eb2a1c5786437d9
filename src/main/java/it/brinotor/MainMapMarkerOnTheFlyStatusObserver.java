/*
 * Mirrors each MarkerOnTheFly.Status it observes onto one view's opacity and visibility.
 */
package it.brinotor;

import android.view.View;

import androidx.lifecycle.Observer;

import it.brinotor.markeronthefly.MarkerOnTheFly;

class MainMapMarkerOnTheFlyStatusObserver implements Observer<MarkerOnTheFly.Status> {
    public final View view;

    public MainMapMarkerOnTheFlyStatusObserver(View view) {
        this.view = view;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(MarkerOnTheFly.Status status) {
        // A null status is ignored, so the view keeps whatever it showed last. Example: enabled
        // false with showing true gives a visible view at alpha 0.5.
        if (status == null) {
            return;
        }
        // A disabled state shows at half opacity. A hidden view is GONE, so it takes no layout
        // space.
        this.view.setAlpha(status.enabled ? 1.0f : 0.5f);
        this.view.setVisibility(status.showing ? View.VISIBLE : View.GONE);
    }
}
