/*
 * Inflates the main layout and puts the title bar and footer into their holders. It then sets the
 * name of the place to show and wires the two buttons to the controller. controller is set in
 * onAttach, so it is ready here; when it is null, the name is empty and the buttons do nothing.
 */
package it.brinotor.weatherChannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Main page of the weather channel: the title bar with the shown place and the button that closes the channel, and
 * the footer whose list button opens the favourite places (WeatherFragmentsEnum.WEATHER_FAVOURITE_FRAGMENT).
 */
public class WeatherMainFragment extends WeatherChannelFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_main_layout, container, false);
        inflater.inflate(R.layout.weather_titlebar, view.findViewById(R.id.titleBarHolder), true);
        inflater.inflate(R.layout.weather_footer_layout, view.findViewById(R.id.menuFooterList), true);
        FavoriteLocation location = null;
        if (controller != null) {
            // chosenFavorite is used only when one was picked and the page was opened with
            // restore_last_page true; with no arguments, selectedLocation is shown.
            location = controller.chosenFavorite != null && getArguments() != null
                    && getArguments().getBoolean("restore_last_page") ? controller.chosenFavorite : controller.selectedLocation;
        }
        TextView name = view.findViewById(R.id.weatherlocationName);
        name.setText(location != null ? location.getName() : "");
        view.findViewById(R.id.weatherleftButton).setOnClickListener(v -> {
            if (controller != null) controller.goBack();
        });
        view.findViewById(R.id.favlistButton).setOnClickListener(v -> {
            // Each tap makes a new favourites page and hands it to the worker with its tag.
            if (controller != null) controller.host.worker.showFragment(new WeatherFavouriteFragment(), "TAG_WEATHER_FAVOURITE_FRAGMENT");
        });
        return view;
    }
}
