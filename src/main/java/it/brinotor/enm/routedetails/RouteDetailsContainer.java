/*
 * Host of a route details view. The view calls it to start the share flow and reads its context
 * and settings from it.
 */
package it.brinotor.enm.routedetails;

import android.content.Context;

import it.brinotor.settings.SettingsData;
import it.brinotor.sharedata.ShareFlowMode;

/**
 * What hosts the route details: it shares the route and gives the context and settings.
 */
public interface RouteDetailsContainer {
    /**
     * The mode says which share flow to run; the details view passes SHARE from its share button.
     */
    void onShareRequested(ShareFlowMode mode);

    Context getContext();

    SettingsData getSettings();
}
