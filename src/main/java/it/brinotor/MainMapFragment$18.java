package it.brinotor;

import android.app.Activity;

import it.brinotor.settings.SettingsData;

class MainMapFragment$18 implements SettingsData.OnMapSelectedListener {
    public final MainMapFragment fragment;

    public MainMapFragment$18(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // it.brinotor.settings.SettingsData.OnMapSelectedListener
    public final void onMapSelected() {
        // refreshLayout always runs on the UI thread through the activity. With no activity
        // attached, the selection is ignored.
        Activity activity = this.fragment.activity;
        if (activity != null) {
            activity.runOnUiThread(new MainMapFragment$18$1(this));
        }
    }
}
