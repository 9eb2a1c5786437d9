/*
 * Ties the map's location toggle to the engine's map link mode. A tap passes the stored
 * possibleAction to setGpsLinkAction, which sets the engine's mode and switches possibleAction to
 * the opposite step. The button's checked state is then read back from the engine, not taken from
 * the tap. GPS status reports from the Watcher re-read the engine's mode and apply it on the UI
 * thread.
 */
package it.brinotor.gps;

import android.view.View;
import android.widget.CompoundButton;

import it.brinotor.MainActivity;
import it.brinotor.MapLink;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;

import uv.middleware.UVMiddleware;

/**
 * The map's location button: checked while the map follows the boat. Screens ask for a link mode
 * through setGpsLinkAction; the engine keeps the mode, and the button shows it again on every GPS
 * status change. possibleAction is the action a tap on the button runs next.
 */
public class LocationButtonManager implements Watcher.WatcherInterface {

    public enum PossibleAction {
        ACTION_LINKED, ACTION_COURSEUP, ACTION_COMPASS, ACTION_FORCE_UNLINK, ACTION_AUTOZOOM
    }

    /**
     * Static, so every manager and every static caller share it. It starts as ACTION_LINKED, so
     * the first tap links the map.
     */
    private static PossibleAction possibleAction = PossibleAction.ACTION_LINKED;

    public final MainActivity activity;
    /**
     * Null until attachTo finds the button, and null again if attachTo gets a view without one.
     * setMapLinkMode skips updates while it is null.
     */
    public CompoundButton locationButton;

    public LocationButtonManager(MainActivity activity) {
        this.activity = activity;
    }

    public static PossibleAction getPossibleAction() {
        return possibleAction;
    }

    public static void setPossibleAction(PossibleAction action) {
        possibleAction = action;
    }

    /** Links the map as the action asks: autozoom links it again after a forced unlink. */
    public static void setGpsLinkAction(PossibleAction action) {
        MapLink.Mode mode;
        // ACTION_LINKED and ACTION_AUTOZOOM both fall to default and give Linked.
        switch (action) {
            case ACTION_COURSEUP:
                mode = MapLink.Mode.LinkedCourseUp;
                break;
            case ACTION_COMPASS:
                mode = MapLink.Mode.LinkedCompass;
                break;
            case ACTION_FORCE_UNLINK:
                mode = MapLink.Mode.Unlinked;
                break;
            default:
                mode = MapLink.Mode.Linked;
                break;
        }
        // The engine gets the mode's ordinal, so reordering MapLink.Mode changes the value sent.
        UVMiddleware.setMapLinkMode(mode.ordinal());
        // Makes the next tap undo this one. For example, a tap with ACTION_LINKED sets Linked and
        // stores ACTION_FORCE_UNLINK. The next tap sets Unlinked and stores ACTION_LINKED again.
        possibleAction = mode == MapLink.Mode.Unlinked ? PossibleAction.ACTION_LINKED : PossibleAction.ACTION_FORCE_UNLINK;
    }

    /** Finds the button in the map screen's views; a tap runs the next action and shows the engine's link mode. */
    public void attachTo(View rootView) {
        locationButton = rootView == null ? null : (CompoundButton) rootView.findViewById(R.id.locationButton);
        if (locationButton != null) {
            locationButton.setOnClickListener(view -> {
                setGpsLinkAction(possibleAction);
                MapLink link = UVMiddleware.getMapLink();
                // The checked state comes from the engine's current link, not from the requested
                // action; a null link unchecks the button.
                setMapLinkMode(link == null ? null : link.mode, true);
            });
        }
    }

    public void setMapLinkMode(MapLink.Mode mode, boolean animated) {
        if (locationButton != null) {
            // Checked for Linked, LinkedCourseUp and LinkedCompass, whose names start with
            // "Linked". Unlinked or null unchecks it.
            locationButton.setChecked(mode != null && mode.name().startsWith("Linked"));
        }
    }

    @Override
    public void onStatusChanged(Watcher.Modules module, String status) {
        if (module == Watcher.Modules.GPS) {
            MapLink link = UVMiddleware.getMapLink();
            if (link != null) {
                // The view is only updated through runOnUiThread, whichever thread reports the
                // status.
                activity.runOnUiThread(() -> setMapLinkMode(link.mode, true));
            }
        }
    }

    @Override
    public void onDataChanged(Watcher.Modules module, String data) {
    }
}
