/*
 * Click handler that hands sharing to ShareIntentManager as a GPX link of route type. The Context
 * given to the constructor is cast to FragmentActivity on every click, so any other kind of
 * Context throws a ClassCastException.
 */
package it.brinotor.enm.dialogs.handler;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.NavClickListener;
import it.brinotor.enm.ShareIntentManager;

public class ShareRouteHandler extends NavClickListener {
	private Context context;

	public ShareRouteHandler(Context c) {
		context = c;
	}

	@Override
	public void onSingleClick(View v) {
		// Shares the active route (id -1) as a link.
		ShareIntentManager.startShare((FragmentActivity) context, new int[]{-1}, ShareIntentManager.ShareType.eGPXLink,
				ShareIntentManager.ShareItemType.ROUTE, null, null);
	}

}
