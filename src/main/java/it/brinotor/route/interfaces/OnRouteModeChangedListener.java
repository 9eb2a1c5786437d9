/*
 * Callbacks for changes to route mode settings: the routing type, automatic routing, and the avoid
 * highways, tolls and ferries options, plus the mode being cleared, reset or ended.
 */
package it.brinotor.route.interfaces;

import it.brinotor.utils.ListenerListOwner;

import uv.models.Route;

public interface OnRouteModeChangedListener extends ListenerListOwner.AbstractListener {
    /*
     * Callback methods
     */
    public void onModeCleared();
    public void onRoutingTypeChanged(Route.RoutingType type);
    public void onAutoRoutingChanged(boolean state);
    public void onRouteModeReset();
    public void onAvoidHighwaysChanged(boolean state);
    public void onAvoidTollsChanged(boolean state);
    public void onAvoidFerriesChanged(boolean state);
    public void onModeEnded();
}
