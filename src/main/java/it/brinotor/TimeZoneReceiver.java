/*
 * Tells the map engine to pick up the new time zone when the system broadcasts a change.
 */
package it.brinotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uv.middleware.UVMiddleware;

class TimeZoneReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		UVMiddleware.setNewTimeZone();
	}
}
