package it.brinotor.map;

import android.content.Context;
import android.view.View;

import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.enm.dialogs.SpeedCogDialog;

class NOverlaySpeedMgr$1 extends SpeedCogDialog {

	@Override
	public final void findViews() {
		super.findViews();
		// Runs after the parent lookup and hides the info button; this is skipped when no button
		// was found.
		View infoButton = this.infoButton;
		if (infoButton != null) {
			infoButton.setVisibility(View.GONE);
		}

	}

	public NOverlaySpeedMgr$1(RouteNavigationData data, Context context, NavigationDataDialogsListener listener) {
		super(data, context, listener);
	}
}
