package it.brinotor.map;

import android.view.View;

class NOverlaySpeedMgr$2 implements View.OnClickListener {
	public final NOverlaySpeedMgr manager;

	@Override
	public final void onClick(View view) {
		// Opens the manager's dialog; cogDialog must be set before any click.
		this.manager.cogDialog.show();
	}

	public NOverlaySpeedMgr$2(NOverlaySpeedMgr manager) {
		this.manager = manager;
	}
}
