/*
 * A Dialog that hands sizing and outside taps to a TranslucentContentManager when the panel width
 * is positive, and behaves as a plain Dialog otherwise.
 */
package it.brinotor.hd;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Window;

import it.brinotor.resources.R;

/**
 * Dialog drawn as a translucent panel. Where the panel size is set (large screens) a
 * TranslucentContentManager sizes the window, and a tap outside it closes the dialog, or every
 * translucent screen when setCloseAllOnTouchOutside(true) was called.
 */
public class TranslucentDialog extends Dialog implements TranslucentContentManager.TranslucentActionsHandler {

	/**
	 * Null on screens without a panel size; isManagerPresent reports whether it exists.
	 */
	private TranslucentContentManager mManager;
	private boolean closeAllOnTouchOutside = false;
	/**
	 * Mirrors the flag given to setCancelable, because onTouchEvent needs it. It starts true, like
	 * a Dialog.
	 */
	private boolean isCancelable = true;

	public TranslucentDialog(Context context, int theme) {
		this(context, theme, true);
	}

	/**
	 * @param isFirstDialog true when no translucent window lies below, so this one gets the
	 *                      shadowed background.
	 */
	public TranslucentDialog(Context context, int theme, boolean isFirstDialog) {
		super(context, theme);
		// Only a positive width creates the manager, and only at construction.
		if (context.getResources().getDimension(R.dimen.translucent_activity_min_width) > 0) {
			mManager = new TranslucentContentManager(this, isFirstDialog);
		}
	}

	@Override
	public void setNoTitleFeature() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setCloseAllOnTouchOutside(boolean value) {
		closeAllOnTouchOutside = value;
	}

	@Override
	public void setCancelable(boolean flag) {
		// Calling super keeps Dialog's own back-key handling in step with the stored flag.
		super.setCancelable(flag);
		isCancelable = flag;
	}

	public boolean isManagerPresent() {
		return mManager != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The manager handles the touch only when the dialog is cancelable. Otherwise, or without
		// a manager, Dialog's own handling applies.
		if (mManager != null && isCancelable) {
			return mManager.closeOnTapOutside(event, closeAllOnTouchOutside);
		}
		return super.onTouchEvent(event);
	}
}
