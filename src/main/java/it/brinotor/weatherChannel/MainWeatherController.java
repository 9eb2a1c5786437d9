/*
 * Keeps whether the channel is open and drives its pages through the worker and the side Panel.
 * setupViews must run before any page can be shown, since it gives the worker its fragment manager
 * and container. setVisible(true) then shows the main page, showSelectedLocation shows it again,
 * and close undoes the opening. channelController holds the places of the current opening and is
 * dropped on close, so pages attached afterwards get null.
 */
package it.brinotor.weatherChannel;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import it.brinotor.MainActivity;
import it.brinotor.application.AppState;
import it.brinotor.application.MainWindow;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.weather.WindViewController;

import java.util.List;

/**
 * The weather channel of the main map, made by MainActivity. MainMapFragment gives it its views (setupViews) and
 * opens it at a touched point (showWeatherChannel); the worker shows the channel's fragments in the side panel.
 * overlayType is the category of the page shown (1 tides, 2 currents, 15 buoys).
 */
public class MainWeatherController {
    public final MainActivity activity;
    public final AppState windowState;
    /**
     * One worker for the controller's whole life; its fragmentManager stays null until setupViews.
     */
    public final WeatherChannelWorker worker = new WeatherChannelWorker();
    public final List<OnWindVisibilityChangeListener> windListeners =
            ListenerListOwner.createListenerList(OnWindVisibilityChangeListener.class);
    public MainMapFragmentWeatherController fragmentController;
    public WeatherChannelFragmentController channelController;
    public WindViewController windViewController;
    public Panel panel;
    public boolean forceShow;
    public int savedOrientation;
    public int overlayType;
    private boolean visible;

    public MainWeatherController(MainActivity activity) {
        this.activity = activity;
        this.windowState = activity.appState;
    }

    /** The channel's pages go into the side panel of the map screen. */
    public void setupViews(FragmentManager fragmentManager, View mainScreenLayout) {
        worker.fragmentManager = fragmentManager;
        worker.fragmentContainerId = R.id.weatherchannelsidemenu;
        panel = new Panel(mainScreenLayout.findViewById(R.id.weatherchannelsidemenu));
    }

    public boolean isOpen() {
        return visible;
    }

    /** Showing opens the main page of the chosen place. */
    public void setVisible(boolean visible) {
        // Repeating the current value does nothing, so a second setVisible(true) does not call
        // showMainFragment again.
        if (this.visible == visible) return;
        this.visible = visible;
        if (visible) {
            worker.showMainFragment(false);
        }
    }

    /** The chosen favourite (or the touched place) is shown on the main page. */
    public void showSelectedLocation() {
        // Does nothing while the channel is closed.
        if (visible) {
            worker.showMainFragment(true);
        }
    }

    public boolean isInTideOrCurrentMode() {
        // The manager is checked first because findCurrentFragment is only asked once setupViews
        // has run; while closed the answer is false.
        return visible && worker.fragmentManager != null && worker.findCurrentFragment() instanceof WeatherTideAndCurrentFragment;
    }

    public void addWindListener(OnWindVisibilityChangeListener listener) {
        ListenerListOwner.addListener("MainWeatherController", windListeners, listener, "WIND_VISIBILITY");
    }

    /** Removes the shown page, hides the panel, gives back the orientation locked on opening and returns to the map. */
    public void close() {
        // Closing twice does nothing, so the orientation and the main window are reset only once.
        if (!visible) return;
        visible = false;
        overlayType = 0;
        if (worker.fragmentManager != null) {
            // Skipped before setupViews, when the worker has no manager.
            worker.showFragment(null, null);
        }
        if (panel != null) {
            panel.hide();
        }
        channelController = null;
        // savedOrientation is not assigned in this class; it holds whatever was stored before
        // opening.
        activity.setRequestedOrientation(savedOrientation);
        windowState.setMainWindow(MainWindow.MAP);
    }

    /** The side panel that holds the channel's pages. */
    public static class Panel {
        public final View view;

        public Panel(View view) {
            this.view = view;
        }

        /** onTop lays the panel over the map's other views. */
        public void show(boolean onTop) {
            view.setVisibility(View.VISIBLE);
            // bringToFront moves the panel to the end of its parent's children, so it draws above
            // its siblings.
            if (onTop) view.bringToFront();
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }
}
