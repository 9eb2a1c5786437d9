/*
 * Links PermissionManager's grant callback back to the fragment's track action. It holds the
 * manager so that it can unregister itself.
 */
package it.brinotor;

import it.brinotor.utils.OnPermissionGrantedListener;
import it.brinotor.utils.PermissionManager;

/**
 * Registered when the track button requests fine location permission. Once permission is granted,
 * it unregisters under the fragment's identity hash, the key it was added with, and starts tracking.
 */
class MainMapTrackPermissionListener implements OnPermissionGrantedListener {
    public final MainMapFragment fragment;
    public final PermissionManager permissionManager;

    public MainMapTrackPermissionListener(MainMapFragment mainMapFragment, PermissionManager permissionManager) {
        this.fragment = mainMapFragment;
        this.permissionManager = permissionManager;
    }

    @Override // it.brinotor.utils.OnPermissionGrantedListener
    public final void onPermissionGranted() {
        this.permissionManager.removeListener(System.identityHashCode(this.fragment));
        // Tracking starts directly, skipping the provider and last-location checks the track
        // button makes when permission is already held. Removal comes first, so the listener is
        // already unregistered when tracking begins.
        this.fragment.onTrackButtonClicked();
    }
}
