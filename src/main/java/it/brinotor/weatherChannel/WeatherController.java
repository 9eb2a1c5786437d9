/*
 * Base class for weather screens that holds shared references to the activity, fragment worker,
 * fragment controller and wind view. Subclasses implement activity state, refresh, load,
 * back-button style, swiping and item clicks. Other hooks default to doing nothing, isBackHandled
 * to false and getMainView to null.
 */
package it.brinotor.weatherChannel;

import android.content.Intent;
import android.view.View;

import it.brinotor.MainActivity;
import it.brinotor.map.NMainView;
import it.brinotor.weather.WindViewController;

import java.util.ArrayList;

public abstract class WeatherController {
    public static enum BackButtonType {
        MAP, BACK, CLOSE, NONE
    }
    public MainActivity mainActivity;
    public WeatherChannelWorker channelWorker;
    public WeatherChannelFragmentController fragmentController;
    public WindViewController windView;

    public abstract boolean isActive();
    public abstract void refresh();
    public void onPause() {}
    public void onResume() {}
    public abstract void load();

    public boolean isBackHandled() {
        return false;
    }

    public abstract BackButtonType getBackButtonType();

    public void onPageSelected(int position) {
    }

    public abstract boolean canSwipe();

    public NMainView getMainView() {
        return null;
    }

    public abstract void onItemClick(View view, FavoriteLocation position);
    public void setList(ArrayList<FavouriteListItem> items) {}
    public void setItems(ArrayList<FavoriteLocation> items) {}
    public void onIntent(Intent intent) {}
    public void onNewIntent(Intent intent) {}
}
