/*
 * Handles the cancelling of a dialog on the map screen. The listener keeps the fragment it was
 * built with and may reset that fragment's track state through setTrackState. Nothing else in the
 * fragment changes.
 */
package it.brinotor;

import android.content.DialogInterface;

import uv.middleware.UVMiddleware;

class MainMapTrackSheetCancelListener implements DialogInterface.OnCancelListener {
    /**
     * This is a strong reference, so the fragment stays reachable for as long as the dialog holds
     * this listener.
     */
    public final MainMapFragment fragment;

    public MainMapTrackSheetCancelListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling resets edit mode to 0 only when the user track is empty or stopped. Otherwise
        // the current mode is kept.
        if (UVMiddleware.isUserTrackEmpty() || UVMiddleware.isUserTrackStopped()) {
            this.fragment.setTrackState(0);
        }
    }
}
