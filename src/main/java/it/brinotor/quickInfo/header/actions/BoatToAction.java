/*
 * Sends the boat to the stored map point. The label depends on the screen the action sits in. On
 * tap it refuses while the boat is moving; otherwise it packs the coordinates into an Intent.
 * Inside MainActivity the Intent goes straight to handleBoatToResult after the bottom sheet is
 * popped. In any other activity it becomes that activity's result and the activity finishes.
 */
package it.brinotor.quickInfo.header.actions;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

public class BoatToAction extends Action {
	public String locationName = "";
	public BoatToAction( CoreActivity context, Where_Status where, PointF point, String locationName) {
		// The four-argument form only adds the location name; otherwise locationName stays empty.
		this(context, where, point);
		this.locationName = locationName;
	}
	//Class Constructor
	public BoatToAction( CoreActivity context, Where_Status where, PointF point ) {
		tag = "BoatToAction";
		iconResId = R.drawable.ic_boat_to;
		this.where = where;
		// eEditing (8) and every edit value above it label the button add waypoint; eNone,
		// eQuickInfo, eObjectInfo and eActiveCaptain label it boat to.
		if (where.getIndex() >= Where_Status.eEditing.getIndex()) {
			label = context.getString(R.string.add_waypoint);
		} else {
			label = context.getString(R.string.boat_to);
		}
		this.context = context;
		this.point = point;
	}

	@Override
	public void performAction( ActionView currentView ) {
		if ( context == null ) {
			GRMNLog.Companion.info( tag, tag.concat( ".action() ERROR CONTEXT = NULL" ) );
			return;
		}
		GRMNLog.Companion.info( tag, tag.concat( ".action()" ) );
		// Only eQuickInfo, eObjectInfo and eObjectEdit do anything; any other where value falls
		// through without effect.
		if (where == Where_Status.eQuickInfo) {
			if (BrinotorApplication.settingsProvider.getBoatState().boatMoving) {
				context.showBoatMovingMessage();
			} else {
				Intent data = new Intent();
				Bundle extra = new Bundle();
				extra.putInt( "X", (int) point.x );
				extra.putInt( "Y", (int) point.y );
				extra.putBoolean( "checkLocationStatus", false );
				data.putExtras( extra );
				if (context instanceof MainActivity) {
					( (MainActivity) context ).bottomsheetController.popUI();
					( (MainActivity) context ).handleBoatToResult( data );
				}
				else {
					// Result code 14 marks a quick-info boat-to for the calling activity.
					context.setResult(14, data);
					context.finish();
				}
			}
		} else if (where == Where_Status.eObjectInfo || where == Where_Status.eObjectEdit) {
			if (BrinotorApplication.settingsProvider.getBoatState().boatMoving) {
				context.showBoatMovingMessage();
			} else {
				Intent data = new Intent();
				Bundle extra = new Bundle();
				extra.putInt("X", (int) point.x);
				extra.putInt("Y", (int) point.y);
				// The object branch also carries LocationName, and returns result code 21 instead
				// of 14.
				extra.putString("LocationName", locationName);
				extra.putBoolean("checkLocationStatus", false);
				data.putExtras(extra);
				if (context instanceof MainActivity) {
					((MainActivity) context).bottomsheetController.popUI();
					((MainActivity) context).handleBoatToResult(data);
				} else {
					context.setResult(21, data);
					context.finish();
				}
			}
		}
	}//performAction
}
