/*
 * Lets the user enter a position on two coordinate wheels, starting from the map point passed in
 * the arguments. onViewCreated converts that point to latitude and longitude, clamps each angle to
 * its limit, and sets the wheels. The done listener converts the wheel values back to map
 * coordinates and delivers them with result code 3. While a route is being edited, the button
 * reads "add waypoint" and the menu closes after delivery.
 */
package it.brinotor.digitalSearch;

import android.content.Intent;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.NavClickListener;
import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.common.NavLatLon;
import it.brinotor.nativelib.NavManager;
import it.brinotor.posidonia.buttons.ui.PrimaryButton;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.CoordinatesWheel;

import unnamed.ToolbarBackListener;

public class LatLongFragment extends AppMenuFragment {


    /**
     * Latitude wheels stop at 79°59.999' and longitude wheels at 179°59.999'. Each opposite
     * hemisphere shares the same Angle object.
     */
    public final CoordinatesWheel.Angle northLimit = new CoordinatesWheel.Angle(79, 59, 999);
    public final CoordinatesWheel.Angle southLimit = northLimit;
    public final CoordinatesWheel.Angle eastLimit = new CoordinatesWheel.Angle(179, 59, 999);
    public final CoordinatesWheel.Angle westLimit = eastLimit;

    public CoordinatesWheel lat;
    public CoordinatesWheel lon;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.latlongsearch, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);

        ComposeView titleBar= v.findViewById(R.id.titleBar);
        if(titleBar!=null){
            TopBarKt.setupTopBar(titleBar, getString(R.string.latlong), null, NavigationIconType.BACK, new ToolbarBackListener(this, 6));
        }
        View rootView=v.findViewById(R.id.LatLongContainer);

        rootView.requestFocus();
        PrimaryButton done = v.findViewById(R.id.latlongDoneButton);

        // The button label follows the route status read once here; a later change in editing
        // state does not relabel it.
        if(RouteManager.routeStatus.isEnabled() && RouteManager.routeStatus.isEditing()){
            done.setText(R.string.add_waypoint);
        } else {
            done.setText(R.string.show_on_map);
        }

        done.setOnClickListener(doneListener);


        //LAT
        lat = (CoordinatesWheel) v.findViewById(R.id.latitudeWheel);
        lat.setDirections(new CoordinatesWheel.Direction[]{
                new CoordinatesWheel.Direction("N", northLimit),
                new CoordinatesWheel.Direction("S", southLimit)
        });

        //LONG
        lon = (CoordinatesWheel) v.findViewById(R.id.longitudeWheel);
        lon.setDirections(new CoordinatesWheel.Direction[]{
                new CoordinatesWheel.Direction("E", eastLimit),
                new CoordinatesWheel.Direction("W", westLimit)});

        // Arguments must be set, or getArguments returns null and the next line throws. Missing
        // keys read as 0.
        BaseBundle args = getArguments();


        int centerx = args.getInt("mCenterX");
        int centery = args.getInt("mCenterY");

        Point geocoord = new Point(centerx, centery);
        NavLatLon position = NavLatLon.fromLocation(NavManager.mMtoLatLong(geocoord));

        boolean north = position.isNorth();
        boolean east = position.isEast();
        CoordinatesWheel.Angle a = new CoordinatesWheel.Angle(position.getLatitudeDegree(), position.getLatitudeMinute(), position.getLatitudeMinuteMillis());

        // Only the magnitude is clamped, against its hemisphere's limit: a center at 85°N is shown
        // as 79°59.999'N.
        if (north) {
            if (a.compareTo(northLimit) > 0) {
                a = northLimit;
            }
        } else {
            if (a.compareTo(southLimit) > 0) {
                a = southLimit;
            }
        }

        lat.setCurrentDirection(north ? "N" : "S");
        lat.setAngle(a, false);

        a = new CoordinatesWheel.Angle(position.getLongitudeDegree(), position.getLongitudeMinute(), position.getLongitudeMinuteMillis());
        if (east) {
            if (a.compareTo(eastLimit) > 0) {
                a = eastLimit;
            }
        } else {
            if (a.compareTo(westLimit) > 0) {
                a = westLimit;
            }
        }

        lon.setCurrentDirection(east ? "E" : "W");
        lon.setAngle(a, false);
    }

    /**
     * Built when the fragment is constructed, before lat and lon are assigned. The wheel fields
     * are read only at click time, after onViewCreated has set them.
     */
    public final NavClickListener doneListener = new NavClickListener() {
        @Override
        public final void onSingleClick(View v) {
            CoordinatesWheel.Angle a_lat = lat.getCurrentAngle();
            int lat_dgr = a_lat.degrees;
            int lat_min = a_lat.minutes;
            int lat_sss = a_lat.thousandths;
            boolean north = "N".compareTo(lat.getCurrentDirectionName()) == 0;
            CoordinatesWheel.Angle a_lon = lon.getCurrentAngle();
            int lon_dgr = a_lon.degrees;
            int lon_min = a_lon.minutes;
            int lon_sss = a_lon.thousandths;
            boolean east = "E".compareTo(lon.getCurrentDirectionName()) == 0;
            NavLatLon latLon = new NavLatLon((north ? 1 : -1) * (lat_dgr + (lat_min + lat_sss / 1000.0) / 60.0), (east ? 1 : -1) * (lon_dgr + (lon_min + lon_sss / 1000.0) / 60.0));
            // Converts to decimal degrees: 45°30' with 500 thousandths gives 45 + 30.5/60 =
            // 45.508333. From here on, the local lat and lon hide the wheel fields.
            double lat = (double)lat_dgr + (((double)lat_min + (double)lat_sss / 1000.0) / 60.0);
            double lon = (double)lon_dgr + (((double)lon_min + (double)lon_sss / 1000.0) / 60.0);
            // The sign comes from the selected direction, so 45.508333 with "S" is passed as
            // -45.508333.
            int[] xy = NavManager.latLongToMm(north ? lat : -lat, east ? lon : -lon);
            Bundle bundle = new Bundle();
            // The receiver gets the "latlon" marker plus the map X and Y returned by latLongToMm.
            bundle.putBoolean("latlon", true);
            bundle.putInt("X", xy[0]);
            bundle.putInt("Y", xy[1]);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            deliverResult(3, intent);
            // Outside route editing the menu stays open after the result is delivered.
            if(RouteManager.routeStatus.isEnabled() && RouteManager.routeStatus.isEditing()) {
                closeMenu();
            }

        }
    };

}
