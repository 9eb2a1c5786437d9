/*
 * Base class for dialogs shown without a title bar that listen to clicks on their own views as
 * View.OnClickListener.
 */
package it.brinotor.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Titleless dialog whose subclasses handle their own buttons' clicks.
 */
public abstract class NavUIDialog extends Dialog implements View.OnClickListener {

	public NavUIDialog(Context context, int theme) {
		super(context, theme);
		// Requested in the constructor because a window feature has to be asked for before any
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
