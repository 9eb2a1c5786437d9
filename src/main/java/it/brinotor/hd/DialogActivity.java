/*
 * Base activity for dialog-styled screens, adding one window-sizing step.
 */
package it.brinotor.hd;

import android.util.DisplayMetrics;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.resources.R;

/**
 * Base of the activities shown as dialogs. Where the translucent panel size is set (large
 * screens), setupDialogLayout fits the window into it; elsewhere the window keeps its full size.
 */
public abstract class DialogActivity extends CoreActivity {

	/**
	 * Sizes the window to the screen less the panel padding on each edge, at most the panel's
	 * limits. Call it after setContentView.
	 */
	public void setupDialogLayout() {
		// The min_width and min_height dimensions act as upper limits here.
		int maxWidth = getResources().getDimensionPixelSize(R.dimen.translucent_activity_min_width);
		int maxHeight = getResources().getDimensionPixelSize(R.dimen.translucent_activity_min_height);
		// A zero or negative value means this screen has no panel size, so the window is left
		// unchanged.
		if (maxWidth <= 0 || maxHeight <= 0) {
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels - 2 * getResources().getDimensionPixelSize(R.dimen.translucent_activity_padding_width);
		int height = metrics.heightPixels - 2 * getResources().getDimensionPixelSize(R.dimen.translucent_activity_padding_height);
		// For example, a 1920-pixel-wide screen with 100 px padding gives 1720, which a 1200 px
		// limit clamps to 1200.
		getWindow().setLayout(Math.min(width, maxWidth), Math.min(height, maxHeight));
	}
}
