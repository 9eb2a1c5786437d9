/*
 * A point data dialog with a settings button and an info button. The settings button opens a
 * GPSToPointSettingsDialog as a child. It first sets up the child's map from checkbox ids to data
 * types and links the child back to this dialog. On large screens the info button is hidden;
 * elsewhere it opens the route details.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.enm.ENMDefines;
import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.enm.dialogs.handler.OpenRouteDetailsHandler;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.HashMap;
import java.util.LinkedHashSet;

public class GPSToPointDialog extends GPSToPointBaseDialog {

    public final RouteNavigationData routeData;
    public AppCompatImageView infoButton = null;


    public GPSToPointDialog(boolean routeSelected, RouteNavigationData data, Context context, NavigationDataDialogsListener listener) {
        super(routeSelected, data, context, listener);
        // routeData is assigned after the super constructor has finished, so it can be read only
        // later, for example in click handlers, and not during findViews.
        routeData = data;
    }


    @Override
    public final int getLayoutResId() {
        return R.layout.enm_gps_to_point_dialog;
    }

    @Override
    public final void findViews() {
        super.findViews();

        View v = contentView;
        infoButton = v.findViewById(R.id.enmInfoBtn);

        AppCompatImageView settingsView = v.findViewById(R.id.enmSettingsBtn);
        settingsView.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Only one settings child can be open; a second tap while it is showing does
                // nothing.
                if (childDialog != null && childDialog.isShowing()) {
                    return;
                }

                // The child is built for the same mode and data as this dialog.
                final GPSToPointSettingsDialog dialog = new GPSToPointSettingsDialog(settingsManager.isRouteSelected(), routeData, context, listener);

                // Maps each checkbox id to the data type it toggles
                dialog.idToTypeMap = new HashMap<Integer, ENMDefines.ROUTE_DATA_TYPE>() {{
                    // The length and time checkboxes map to the route-end types when a route is
                    // selected and to the waypoint types otherwise. The settings dialog needs this
                    // map before any checkbox changes, or its handler cannot look the ids up.
                    put(R.id.radioLgth, dialog.settingsManager.isRouteSelected() ? ENMDefines.ROUTE_DATA_TYPE.ROUTE_LGTH_TO_END: ENMDefines.ROUTE_DATA_TYPE.ROUTE_LGTH_TO_WAYPOINT);
                    put(R.id.radioBRG, ENMDefines.ROUTE_DATA_TYPE.ROUTE_BRG);
                    put(R.id.radioEta, ENMDefines.ROUTE_DATA_TYPE.ROUTE_ETA);
                    put(R.id.radioTime, dialog.settingsManager.isRouteSelected() ? ENMDefines.ROUTE_DATA_TYPE.ROUTE_TIME_END : ENMDefines.ROUTE_DATA_TYPE.ROUTE_TIME_WAYPOINT);
                }};
                dialog.lengthCheckBox = null;
                dialog.bearingCheckBox = null;
                dialog.etaCheckBox = null;
                dialog.timeCheckBox = null;
                dialog.distanceUnitGroup = null;
                dialog.selectedTypes = new LinkedHashSet<>();
                // Linking both ways lets onDismiss clear childDialog, lets bindData reach the
                // child, and lets a tap on the child's background close this dialog too.
                dialog.parentDialog = GPSToPointDialog.this;

                childDialog = dialog;
                dialog.show();
            }
        });

        // On large screens the info button is hidden and gets no click handler.
        if(BrinotorApplication.isLargeScreen()) {
            infoButton.setVisibility(View.GONE);
        } else {

            infoButton.setOnClickListener(new OpenRouteDetailsHandler(context, this));
        }
    }

}
