/*
 * Adds a marker at the current GPS position when the marker-on-the-fly button is tapped. The
 * shared MarkerOnTheFly object supplies the context and the marker type to reuse. The new GeoIcon
 * is saved, logged to analytics and announced by a local broadcast, and then the bottom sheet UI
 * is popped.
 */
package it.brinotor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.gps.LocationButtonManager;
import it.brinotor.markeronthefly.MarkerOnTheFly;
import it.brinotor.permissions.ContextExtKt;
import it.brinotor.quickInfo.MarkerType;

import java.util.Date;

class MainMapMarkerOnTheFlyClickListener implements View.OnClickListener {
    public final MainMapFragment fragment;

    public MainMapMarkerOnTheFlyClickListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Does nothing until location is ready, because the marker is placed at the current
        // position.
        if (ContextExtKt.isLocationReady(this.fragment.getActivity())) {
            MarkerOnTheFly markerOnTheFly = BrinotorApplication.instance.getMarkerOnTheFly();
            // The point is read from navLocationManager only after the readiness check has passed.
            Point point = BrinotorApplication.navLocationManager.getLastLocationPoint();
            // Naming, saving and the analytics label all use this context, never the fragment's.
            Context context = markerOnTheFly.applicationContext;
            // The new marker takes the last added marker type and a generated name. It also gets
            // the current time in milliseconds as a string.
            GeoIcon geoIcon = new GeoIcon(point, markerOnTheFly.lastAddedMarkerType.markerType, DBUtils.createMarkerName(context, 0), Long.toString(new Date().getTime()));
            geoIcon.saveItemWithFlags(context, false, false);
            BrinotorApplication.getEventLogger().logEventParam("marker_add", "item_name", MarkerType.Companion.getLocalizedName(context, geoIcon.iconId));
            // Once the marker exists, the location button's possible action switches to
            // ACTION_LINKED.
            LocationButtonManager.setPossibleAction(LocationButtonManager.PossibleAction.ACTION_LINKED);
            // Other components in this process learn of the new marker through a local broadcast,
            // not a system-wide one.
            LocalBroadcastManager.getInstance(this.fragment.requireContext()).sendBroadcast(new Intent("ACTION_MARKER_ON_THE_FLY"));
            // The bottom sheet is popped last, after the broadcast has gone out. requireContext
            // above throws IllegalStateException if the fragment is no longer attached.
            this.fragment.activity.bottomsheetController.popUI();
        }
    }
}
