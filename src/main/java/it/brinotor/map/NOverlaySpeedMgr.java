/*
 * Manages a speed, course, time and target overlay. It is visible only while shown is true and
 * neither suspended nor disabled is set. hide clears shown and cancels a queued timed hide. The
 * nested dialog hides its info button, and a click handler opens cogDialog.
 */
package it.brinotor.map;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.enm.ENMDefines;
import it.brinotor.enm.NavigationDataDialogsListener;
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

	public class SpeedRemover implements Runnable {
		@Override
		public final void run() {
			hide();
		}

	}

	public final void hide() {
		// Dropping a queued speedRemover stops a later, second hide from running after this one;
		// handler must be non-null.
		handler.removeCallbacks(speedRemover);
		shown = false;
		updateVisibility();
	}

	public final void updateVisibility() {
		if (rootLayout != null) {
			// All three flags decide visibility: shown true with suspended true still gives GONE.
			// Without a layout, nothing changes.
			if (shown && !suspended && !disabled) {
				rootLayout.setVisibility(View.VISIBLE);
			} else {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}

	static class NoInfoSpeedCogDialog extends SpeedCogDialog {

		@Override
		public final void findViews() {
			// The info button exists only after the base class has found its views, so hiding it
			// must come after this call.
			super.findViews();
			View infoButton = this.infoButton;
			if (infoButton != null) {
				infoButton.setVisibility(View.GONE);
			}

		}

		public NoInfoSpeedCogDialog(RouteNavigationData data, Context context, NavigationDataDialogsListener listener) {
			super(data, context, listener);
		}
	}

	static class CogDialogOpener implements View.OnClickListener {
		public final NOverlaySpeedMgr manager;

		@Override
		public final void onClick(View view) {
			this.manager.cogDialog.show();
		}

		public CogDialogOpener(NOverlaySpeedMgr manager) {
			this.manager = manager;
		}
	}
}
