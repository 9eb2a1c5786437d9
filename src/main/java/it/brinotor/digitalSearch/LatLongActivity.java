/*
 * Lets the user dial a latitude and a longitude on two wheels and returns the chosen point, as
 * NavManager map X and Y, to the activity that started it. onCreate converts the map centre from
 * the intent extras to latitude and longitude, clamps it to the wheel limits and loads it into the
 * wheels. The done click does the reverse conversion and finishes with result code 6. A timed
 * analytics event runs from resume until a pause or a click, guarded by one shared flag.
 */
package it.brinotor.digitalSearch;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.brinotor.NavClickListener;
import it.brinotor.common.NavLatLon;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;
import it.brinotor.route.RouteManager;
import it.brinotor.widgets.CoordinatesWheel;
import it.brinotor.widgets.TitleBarHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class LatLongActivity extends TranslucentActivity {

	private CoordinatesWheel latWheel;
	private CoordinatesWheel lonWheel;
    private AtomicBoolean mIsDigiting;

	/**
	 * Limits are in degrees, minutes and thousandths of a minute, so 79°59.999' for latitude and
	 * 179°59.999' for longitude; south shares the north Angle object and west shares the east one.
	 */
	private CoordinatesWheel.Angle maxNorth = new CoordinatesWheel.Angle(79, 59, 999);
	private CoordinatesWheel.Angle maxSouth = maxNorth;
	private CoordinatesWheel.Angle maxEast = new CoordinatesWheel.Angle(179, 59, 999);
	private CoordinatesWheel.Angle maxWest = maxEast;

    private static final String TAG = LatLongActivity.class.getSimpleName();
	public static final String LATLONACTIONFLAG_KEY = "latlon";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latlongsearch);
		TitleBarHandler handler = TitleBarHandler.createHandler(this);
		if ( handler != null ) {
			handler.setBackButton(R.string.back, clickListener ) ;
			handler.setTitle(R.string.latlong);
			handler.closeHandler();
		}
		findViewById(R.id.LatLongContainer).requestFocus();

        // Starts false so the first onResume begins the timed event; compareAndSet lets each start
        // be ended at most once.
        mIsDigiting = new AtomicBoolean(false);

	    Button done = findViewById(R.id.latlongDoneButton);
	    // While a route is being edited, the done button is labelled as adding a waypoint,
	    // otherwise as showing on the map; the click handling is the same either way.
	    if (RouteManager.routeStatus.isEnabled() && RouteManager.routeStatus.isEditing())
	    	done.setText(R.string.add_waypoint);
	    else
	    	done.setText(R.string.show_on_map);
  	    done.setOnClickListener(clickListener);
	    
		latWheel = findViewById(R.id.latitudeWheel);
		latWheel.setDirections(new CoordinatesWheel.Direction[] {
				new CoordinatesWheel.Direction("N", maxNorth),
				new CoordinatesWheel.Direction("S", maxSouth) });

		lonWheel = findViewById(R.id.longitudeWheel);
		lonWheel.setDirections(new CoordinatesWheel.Direction[] {
				new CoordinatesWheel.Direction("E", maxEast),
				new CoordinatesWheel.Direction("W", maxWest) });

		/// load current coords in the wheels
		Bundle extras = getIntent().getExtras();
		// The map centre comes from two int extras; getInt yields 0 for an absent key.
		int centerX = extras.getInt(SearchActivityGroup.CENTER_MAP_MM_X);
		int centerY = extras.getInt(SearchActivityGroup.CENTER_MAP_MM_Y);
		Point center = new Point(centerX, centerY);

		Location latlon = NavManager.mMtoLatLong(center);
		NavLatLon navlatlon = NavLatLon.fromLocation(latlon);

		CoordinatesWheel.Angle latAngle = new CoordinatesWheel.Angle(navlatlon.getLatitudeDegree(), navlatlon
				.getLatitudeMinute(), navlatlon.getLatitudeMinuteMillis());
		// Clamp to the wheel range: a centre at 85°10.500' N compares greater than maxNorth, so
		// the wheel shows 79°59.999' N.
		if (navlatlon.isNorth()) {
			if (latAngle.compareTo(maxNorth) > 0)
				latAngle = maxNorth;
		} else {
			if (latAngle.compareTo(maxSouth) > 0)
				latAngle = maxSouth;
		}
		latWheel.setCurrentDirection(navlatlon.isNorth()?"N":"S");
		latWheel.setAngle(latAngle, false);

		CoordinatesWheel.Angle lonAngle = new CoordinatesWheel.Angle(navlatlon.getLongitudeDegree(), navlatlon
				.getLongitudeMinute(), navlatlon.getLongitudeMinuteMillis());
		if (navlatlon.isEast()) {
			if (lonAngle.compareTo(maxEast) > 0)
				lonAngle = maxEast;
		} else {
			if (lonAngle.compareTo(maxWest) > 0)
				lonAngle = maxWest;
		}
		lonWheel.setCurrentDirection(navlatlon.isEast()?"E":"W");
		lonWheel.setAngle(lonAngle, false);
	}


	private static final String FLURRY_EVENT = "Search - How long to insert coordinates"; 
    @Override
    protected void onResume() {
    	super.onResume();

        // Starts the event only if none is running; after a pause the flag is false again, so a
        // later resume starts a new one.
        if(mIsDigiting.compareAndSet(false, true))
             NavFlurry.logEvent(FLURRY_EVENT,true);
    }

    @Override
    protected void onPause() {
    	// Ends the event only if it is still running; a click has already ended it, so the onPause
    	// that follows finish does nothing here.
    	if(mIsDigiting.compareAndSet(true, false))
    	    NavFlurry.endTimedEvent(FLURRY_EVENT);
    	super.onPause();
    }


	private NavClickListener clickListener = new NavClickListener() {
		@Override
		public void onSingleClick(View v) {
            if(mIsDigiting.compareAndSet(true, false))
                NavFlurry.endTimedEvent(FLURRY_EVENT);
			// Back finishes without setting a result, so the caller receives no coordinates.
			if (v.getId() == R.id.titleBackButton) {
				finish();
			} else {
				CoordinatesWheel.Angle lat = latWheel.getCurrentAngle();
				int latDeg = lat.degrees;
				int latMin = lat.minutes;
				int latMillis = lat.thousandths;
				// Any direction name other than N counts as south; below, anything other than E
				// counts as west.
				boolean latNorth =
					(new String("N").compareTo(latWheel.getCurrentDirectionName())== 0);

				CoordinatesWheel.Angle lon = lonWheel.getCurrentAngle();
				int lonDeg = lon.degrees;
				int lonMin = lon.minutes;
				int lonMillis = lon.thousandths;
				boolean lonEast =
					(new String("E").compareTo(lonWheel.getCurrentDirectionName())== 0);

				NavLatLon navLatLon = new NavLatLon(latDeg, latMin, latMillis,
						latNorth, lonDeg, lonMin, lonMillis, lonEast);

				// Index 0 is X and index 1 is Y; they are returned under the keys X and Y.
				int[] mmLoc = NavManager.latLongToMm(navLatLon.latitudeAsDouble(),
						navLatLon.longitudeAsDouble());

				Bundle bundle = new Bundle();
				bundle.putBoolean(LATLONACTIONFLAG_KEY, true);
				bundle.putInt("X", mmLoc[0]);
				bundle.putInt("Y", mmLoc[1]);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// Result code 6 is the value SearchActivityGroup.onActivityResult matches before
				// forwarding this data.
				setResult(6, intent);
				finish();
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
