package it.brinotor;

import android.content.DialogInterface;

import uv.middleware.UVMiddleware;

class MainMapFragment$22 implements DialogInterface.OnCancelListener {
    public final MainMapFragment fragment;

    public MainMapFragment$22(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling resets edit mode to 0 only when the user track is empty or stopped. Otherwise
        // the current mode is kept.
        if (UVMiddleware.isUserTrackEmpty() || UVMiddleware.isUserTrackStopped()) {
            MainMapFragment.SelectedEditMode editMode = MainMapFragment.editMode;
            this.fragment.setTrackState(0);
        }
    }
}
