/*
 * A thin holder of the map fragment. On a configuration change it only asks that fragment to
 * refresh its layout, whatever the arguments say.
 */
package it.brinotor.weatherChannel;

import android.content.res.Configuration;

import it.brinotor.MainMapFragment;

/**
 * The weather channel's link to the map fragment that shows it.
 */
public class MainMapFragmentWeatherController {
    public final MainMapFragment fragment;

    public MainMapFragmentWeatherController(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    /** With the channel open, the map screen is laid out again for the new configuration. */
    public void onConfigurationChanged(boolean windEnabled, Configuration newConfig) {
        fragment.refreshLayout();
    }
}
