/*
 * Gives each page the channel's current controller when it attaches. The reference is copied once,
 * so a page keeps the controller of the opening it was attached in.
 */
package it.brinotor.weatherChannel;

import android.content.Context;

import androidx.fragment.app.Fragment;

import it.brinotor.MainActivity;

/**
 * Base of the weather channel's pages: controller is the channel opened in the hosting MainActivity.
 */
public abstract class WeatherChannelFragment extends Fragment {
    public WeatherChannelFragmentController controller;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Outside MainActivity, or before that activity has a weather controller, controller stays
        // null, so pages must check it before use.
        if (context instanceof MainActivity && ((MainActivity) context).weatherController != null) {
            controller = ((MainActivity) context).weatherController.channelController;
        }
    }
}
