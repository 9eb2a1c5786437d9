/*
 * Click listener that opens the advanced route details screen for one route. The route id goes in
 * the "dbId" extra, and a flag asks the screen for a back button in its header. The screen is
 * started for a result with request code 5, so the outcome comes back to this activity's
 * onActivityResult under that code.
 */
package it.brinotor.digitalSearch.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.brinotor.quickInfo.AdvancedRouteDetailsActivity;

class RouteDetailsButtonOnClickListener implements View.OnClickListener {
	private final int routeId;
	private final Activity activity;

	public RouteDetailsButtonOnClickListener(final int routeId, final Activity activity) {
		this.routeId = routeId;
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent detailsIntent = new Intent(activity, AdvancedRouteDetailsActivity.class);
		final Bundle extras = new Bundle();
		extras.putInt("dbId", routeId);
		extras.putBoolean("header_has_back_button", true);
		detailsIntent.putExtras(extras);
		activity.startActivityForResult(detailsIntent, 5);
	}
}
