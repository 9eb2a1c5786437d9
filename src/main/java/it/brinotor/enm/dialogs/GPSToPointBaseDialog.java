/*
 * Base class for the dialogs that show the distance, ETA, bearing and time to the next point. The
 * constructor builds the settings manager and formatters, calls findViews to register with the
 * manager and look up the views, then binds the initial data. bindData refreshes every field,
 * choosing between route-end and waypoint values through the manager.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.enm.NavigationDataStorage;
import it.brinotor.enm.RoutePointUtils;
import it.brinotor.formatter.LengthFormatter;
import it.brinotor.formatter.ShortDurationFormatter;
import it.brinotor.formatter.TimeFormatter;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.route.RouteManager;
import it.brinotor.route.presentation.data.WPView;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.Locale;

import uv.models.Route;

abstract public class GPSToPointBaseDialog extends ENMDialog {
    /**
     * Built for either the route-selected case or the waypoint case, and decides which length and
     * time values are shown.
     */
    public final NavigationDataStorage.SettingsDialogManager settingsManager;

    public final TimeFormatter timeFormatter;
    public final LengthFormatter lengthFormatter;
    public final ShortDurationFormatter durationFormatter;

    public TextView lengthView;
    public TextView etaView;
    public TextView bearingView;
    public TextView timeView;
    public TextView waypointImageView;
    public WPView waypointView;
    public WPView endpointFlagView;


    public GPSToPointBaseDialog(boolean routeSelected, RouteNavigationData data, Context context, NavigationDataDialogsListener listener) {
        super(context, listener);
        // It has to be built before findViews runs, because findViews registers this dialog with
        // the manager.
        settingsManager = new NavigationDataStorage(getContext()).getSettingsDialogManager(routeSelected);

        durationFormatter = new ShortDurationFormatter();
        timeFormatter = new TimeFormatter(context);
        lengthFormatter = new LengthFormatter();

        // The views are looked up before the first bind, because bindData writes into them and
        // would fail if they were null.
        findViews();
        bindData(data);
    }

    @Override
    public final void bindData(RouteNavigationData data) {
        super.bindData(data);

        final NavigationDataStorage.SettingsDialogManager sdm = settingsManager;

        {
            // The manager picks the length to the end or to the waypoint; when it returns null,
            // the view shows "0".
            Float length = sdm.getLength(data);
            if (length != null ) {
                lengthView.setText(lengthFormatter.format(length, data.lengthUnits));
            } else {
                lengthView.setText("0");
            }
        }

        {
            etaView.setText(timeFormatter.format(data.getEta()));
        }

        {
            // The bearing is rounded to whole degrees with a width of 3, so 45.6 becomes " 46"; a
            // null bearing shows "--:--".
            bearingView.setText((data.bearing != null)? String.format(Locale.US, "%3.0f", (float)data.bearing) : "--:--");
        }

        {
            // The time may be null; durationFormatter gets it unchecked.
            Float azureTime = sdm.getTime(data);
            timeView.setText( durationFormatter.format(azureTime));
        }

        {
            Integer it = data.waypointIndex;
            // The end flag shows only when waypointIndex is exactly -1; a null or non-negative
            // index, such as 2, shows the waypoint image instead.
            boolean showEnd = it != null && it == -1;
            Route route = RouteManager.route;
            RoutePointUtils.setupPointViews(waypointImageView, waypointView, endpointFlagView, route, showEnd);
        }
    }




    public void findViews() {
        // Subclasses override this method and must call super first, so that registration and the
        // shared views are set before they look up their own views.
        settingsManager.register(this);
        View v = contentView;

        lengthView = v.findViewById(R.id.enmLength);
        etaView = v.findViewById(R.id.enmEta);
        bearingView = v.findViewById(R.id.enmBrg);
        timeView = v.findViewById(R.id.enmTime);
        waypointImageView = v.findViewById(R.id.gps_to_waypoint_image_left_waypoint);
        waypointView = v.findViewById(R.id.gps_to_waypoint_image_left_waypoint_view);
        endpointFlagView = v.findViewById(R.id.route_endpoint_flag);
    }
}
