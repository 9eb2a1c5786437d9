/*
 * Connects a compound button's check changes to the fragment's toggleWaterLevelPopup, run later on
 * mainHandler. The new checked value is ignored, so every change, on or off, schedules exactly one
 * toggle.
 */
package it.brinotor;

import android.widget.CompoundButton;

class MainMapWaterLevelToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainMapFragment fragment;

    public MainMapWaterLevelToggleListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainMapFragment mainMapFragment = this.fragment;
        // Each check change posts toggleWaterLevelPopup 100 ms later on mainHandler. Nothing removes
        // earlier posts, so rapid toggles queue one run each.
        mainMapFragment.mainHandler.postDelayed(mainMapFragment::toggleWaterLevelPopup, 100);
    }
}
