/*
 * Receives SettingsData's map-selected callback and passes it on as a
 * MainMapMapSelectedRefreshRunnable. The fragment's layout refresh therefore runs on the UI
 * thread, whatever thread calls onMapSelected.
 */
package it.brinotor;

import android.app.Activity;

import it.brinotor.settings.SettingsData;

class MainMapMapSelectedListener implements SettingsData.OnMapSelectedListener {
    /**
     * Kept so that the posted runnable can reach the fragment through this listener.
     */
    public final MainMapFragment fragment;

    public MainMapMapSelectedListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // it.brinotor.settings.SettingsData.OnMapSelectedListener
    public final void onMapSelected() {
        // refreshLayout always runs on the UI thread through the activity. With no activity
        // attached, the selection is ignored.
        Activity activity = this.fragment.activity;
        if (activity != null) {
            activity.runOnUiThread(new MainMapMapSelectedRefreshRunnable(this));
        }
    }
}
