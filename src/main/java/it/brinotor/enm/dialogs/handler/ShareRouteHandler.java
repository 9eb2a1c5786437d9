package it.brinotor.enm.dialogs.handler;

import android.content.Context;
import android.view.View;

import it.brinotor.NavClickListener;
import it.brinotor.enm.ShareIntentManager;

public class ShareRouteHandler extends NavClickListener {
	private Context context;

	public ShareRouteHandler(Context c) {
		context = c;
	}

	@Override
	public void navOnClick(View v) {
		// The share is anchored on the root of the clicked view's hierarchy, not on the clicked
		// view itself.
		final View root = v.getRootView();
		ShareIntentManager.getInstance().shareRoute(context, -1, root);
	}

}
