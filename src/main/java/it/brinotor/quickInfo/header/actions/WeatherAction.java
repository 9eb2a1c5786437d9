/*
 * A header Action that, on the main screen, pops the bottom sheet's UI and opens the weather
 * channel at the stored point.
 */
package it.brinotor.quickInfo.header.actions;

import android.graphics.PointF;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.MainActivity;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

/**
 * Opens the weather channel at the item's map position. Only the main map has the channel: on any
 * other host the tap is just logged.
 */
public class WeatherAction extends Action {

	public WeatherAction( CoreActivity context, Where_Status where, PointF point ) {
		tag = "WeatherAction";
		iconResId = R.drawable.weather_icn;
		label = context.getString(R.string.weather);
		this.context = context;
		this.where = where;
		this.point = point;
	}

	@Override
	public void performAction( ActionView currentView ) {
		// Both checks are needed: another host has no mainMapFragment field, and the main
		// activity's map fragment can still be null.
		if ( !( context instanceof MainActivity ) || ( (MainActivity) context ).mainMapFragment == null ) {
			GRMNLog.Companion.info( tag, tag.concat( ".action() no weather channel on this screen" ) );
			return;
		}
		MainActivity activity = (MainActivity) context;
		activity.bottomsheetController.popUI();
		// A fresh PointF is passed, so the channel never holds the action's own point object.
		activity.mainMapFragment.showWeatherChannel( new PointF( point.x, point.y ), true, true );
	}
}
