package it.brinotor.map;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.enm.ENMDefines;
import it.brinotor.enm.NavigationDataStorage;
import it.brinotor.enm.dialogs.SpeedCogDialog;

import java.util.EnumMap;

public class NOverlaySpeedMgr {

	public Handler handler;
	public NavigationDataStorage dataStorage;
	public boolean suspended;
	public boolean disabled;
	public boolean shown;
	public LinearLayout rootLayout;
	public SpeedCogDialog cogDialog;
	public EnumMap valuesByType;
	public ENMDefines.FormatHelper formatHelper;
	public TextView speedValue;
	public TextView cogValue;
	public TextView timeValue;
	public TextView targetValue;
	public SpeedRemover speedRemover;

	/**
	 * Hides the overlay when run; hide also removes it from the handler.
	 */
	public class SpeedRemover implements Runnable {
		@Override
		public final void run() {
			hide();
		}

	}

	public final void hide() {
		// Removes any pending delayed hide so it cannot fire again after this call.
		handler.removeCallbacks(speedRemover);
		shown = false;
		updateVisibility();
	}

	public final void updateVisibility() {
		if (rootLayout != null) {
			// The overlay is visible only when shown and neither suspended nor disabled; nothing
			// happens before rootLayout exists.
			if (shown && !suspended && !disabled) {
				rootLayout.setVisibility(View.VISIBLE);
			} else {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}
}
