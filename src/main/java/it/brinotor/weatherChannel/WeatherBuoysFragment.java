/*
 * Shows the buoys layout and holds the buoy picked on the map. clearSelection also calls
 * UVMiddleware to reset highlights, so it changes map state outside this fragment.
 */
package it.brinotor.weatherChannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.singleAppMarineLakesHD.R;

import uv.middleware.UVMiddleware;

/**
 * Buoys page of the weather channel. selectedItem is the buoy picked on the map; a map tap clears it unless
 * ignoreNextTap is set.
 */
public class WeatherBuoysFragment extends WeatherChannelFragment {
    public Object selectedItem;
    /**
     * Set and read by code outside this class; nothing here reads it.
     */
    public boolean ignoreNextTap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.buoys_layout, container, false);
    }

    /** Drops the picked buoy and its highlight on the map. */
    public void clearSelection() {
        selectedItem = null;
        UVMiddleware.resetHighlightViews();
    }
}
