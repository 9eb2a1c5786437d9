/*
 * Opens the marker screen for the stored map point. The constructor fixes the icon, label, context
 * and point. The tap starts WrapperActivity with the marker fragment's tag, the point's
 * coordinates and the current-location flag, under request code 1.
 */
package it.brinotor.quickInfo.header.actions;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.common.activity.WrapperActivity;
import it.brinotor.quickInfo.MarkerInfoFragment;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

public class MarkerAction extends Action {
	public final boolean currentLocation;

	//Class Constructor
	public MarkerAction( CoreActivity context, Where_Status where, PointF point, boolean currentLocation) {
		tag = "MarkerAction";
		iconResId = R.drawable.ic_marker;
		label = context.getString(R.string.marker);
		this.context = context;
		this.where = where;
		this.currentLocation = currentLocation;
		this.point = point;
	}

	@Override
	public void performAction( ActionView currentView ) {
		// Without a context the tap is only logged.
		if ( context == null ) {
			GRMNLog.Companion.info( tag, tag.concat( ".action() ERROR CONTEXT = NULL" ) );
			return;
		}
		GRMNLog.Companion.info( tag, tag.concat( ".action()" ) );
		GRMNLog.Companion.debug( this.tag, "Add marker activity" );
		Intent intent = new Intent( context, WrapperActivity.class );
		Bundle extras = new Bundle();
		extras.putString( "fragment_package_name", MarkerInfoFragment.getFragmentTag() );
		// The id is sent as Integer.MIN_VALUE rather than a stored row id.
		extras.putInt( "dbId", Integer.MIN_VALUE );
		// The coordinates are truncated to int, as in the other actions.
		extras.putInt( "XCoord", (int) point.x );
		extras.putInt( "YCoord", (int) point.y );
		extras.putBoolean( "current_location", currentLocation );
		intent.putExtras( extras );
		context.startActivityForResult( intent, 1 );
	}//performAction

}
