/*
 * refresh fires these: onVisibilityChanged when the shown state flips, and onMapUpdated when a
 * console that stays visible is refreshed.
 */
package it.brinotor.consoles;

import it.brinotor.utils.ListenerListOwner;

/**
 * Follows a console (route navigation or track) on the main map: it is shown or hidden, or the map
 * under it changed.
 */
public interface ConsoleVisibilityListener extends ListenerListOwner.AbstractListener {
    void onVisibilityChanged(boolean visible);

    void onMapUpdated();
}
