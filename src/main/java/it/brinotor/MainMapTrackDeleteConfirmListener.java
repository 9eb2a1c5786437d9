/*
 * Deletes the track once the user confirms in the dialog built by MainMapTrackSheetActionListener.
 * Cancel is given no listener there, so only confirmation reaches this code.
 */
package it.brinotor;

import it.brinotor.application.MapConsole;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

class MainMapTrackDeleteConfirmListener implements SimpleAlertDialog.OnLeftButtonClickListener {
    public final MainMapFragment fragment;

    public MainMapTrackDeleteConfirmListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // it.brinotor.ui.dialogs.SimpleAlertDialog.OnLeftButtonClickListener
    public final void onLeftButtonClick(SimpleAlertDialog simpleAlertDialog) {
        // On confirmed deletion, the console is cleared and edit mode reset to 0 before the track
        // manager deletes the track.
        this.fragment.appState.setMapConsole(MapConsole.NOTHING);
        this.fragment.setTrackState(0);
        // Deletion runs on the same trackManager that the action sheet checks for an active track.
        this.fragment.trackManager.deleteTrack();
    }
}
