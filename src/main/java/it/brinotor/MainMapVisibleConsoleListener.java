/*
 * Reacts when the console set shows a different console on small screens. It updates the
 * fragment's shared consoleType, route button, overlay editing and track state to match. After a
 * restore from a bundle it first puts the saved console back by posting
 * MainMapVisibleConsoleRestoreRunnable, which reads the same fragment fields.
 */
package it.brinotor;

import it.brinotor.consoles.ConsoleSet;
import it.brinotor.route.RouteManager;

import uv.middleware.UVMiddleware;

class MainMapVisibleConsoleListener
implements ConsoleSet.OnVisibleConsoleListener {
    public final MainMapFragment fragment;

    public MainMapVisibleConsoleListener(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVisibleConsoleChanged(ConsoleSet.ConsoleType consoleType) {
        // Large screens ignore console changes; the buttons are left untouched.
        if (BrinotorApplication.isLargeScreen()) {
            return;
        }
        // Only the first change after a restore is intercepted: a differing saved type posts the
        // restore runnable, which shows the saved console, and is kept.
        if (this.fragment.restoredFromBundle && this.fragment.consoleType != null && this.fragment.consoleType != ConsoleSet.ConsoleType.Unknown && this.fragment.consoleType != consoleType) {
            this.fragment.handler.post(new MainMapVisibleConsoleRestoreRunnable(this));
            this.fragment.restoredFromBundle = false;
            return;
        }
        this.fragment.restoredFromBundle = false;
        // The new type is stored before the buttons change, so the restore runnable and later
        // calls see the console that is now visible. Other console types only update this field.
        this.fragment.consoleType = consoleType;
        if (consoleType == ConsoleSet.ConsoleType.ConsoleRoute) {
            this.fragment.routeButton.setRouteState(2);
            this.fragment.overlayView.setRouteEditingEnabled(true);
            // Track states 2 and 3 switch to 4 while routing; other states stay.
            int state = this.fragment.trackButton.trackState;
            if (state == 2 || state == 3) {
                this.fragment.setTrackState(4);
            }
        } else if (consoleType == ConsoleSet.ConsoleType.ConsoleTrack) {
            if (RouteManager.routeStatus.isNavigating()) {
                // While navigating, route state 3 is set and route editing is turned off. When not
                // navigating, only the route state becomes 0.
                this.fragment.routeButton.setRouteState(3);
                this.fragment.overlayView.setRouteEditingEnabled(false);
            } else {
                this.fragment.routeButton.setRouteState(0);
            }
            // State 4 is undone here: 3 if the user track is paused, otherwise 2.
            if (this.fragment.trackButton.trackState == 4) {
                if (UVMiddleware.isUserTrackPaused()) {
                    this.fragment.setTrackState(3);
                    return;
                }
                this.fragment.setTrackState(2);
                return;
            }
        }
    }

}
