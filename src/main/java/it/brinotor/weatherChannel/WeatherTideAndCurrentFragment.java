/*
 * Shows the tide and current layout. When created with arguments, it records KEY_CATEGORY as the
 * host's overlayType so the host knows which kind of page is open. The host's
 * isInTideOrCurrentMode recognises this page by its class. clearSelection drops the pick and
 * resets highlights through UVMiddleware.
 */
package it.brinotor.weatherChannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.MainActivity;
import it.brinotor.singleAppMarineLakesHD.R;

import uv.middleware.UVMiddleware;

/**
 * Tides or currents page of the weather channel (KEY_CATEGORY 1 tides, 2 currents, around KEY_SCREEN_CENTER).
 * selectedItem is the station picked on the map; a map tap clears it unless ignoreNextTap is set.
 */
public class WeatherTideAndCurrentFragment extends WeatherChannelFragment {
    public Object selectedItem;
    public boolean ignoreNextTap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The overlay type is left alone when there are no arguments or no weather controller in
        // the hosting activity.
        if (args != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).weatherController != null) {
            ((MainActivity) getActivity()).weatherController.overlayType = args.getInt("KEY_CATEGORY");
        }
        return inflater.inflate(R.layout.weather_tide_current_layout, container, false);
    }

    /** Drops the picked station and its highlight on the map. */
    public void clearSelection() {
        selectedItem = null;
        UVMiddleware.resetHighlightViews();
    }
}
