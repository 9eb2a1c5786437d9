/*
 * A base dialog whose constructor sets up the window and the layout, then runs initUI by default.
 */
package it.brinotor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Titleless dialog showing the subclass's layout. initUI binds its views: here, unless the subclass
 * says it calls initUI itself once its own fields are set.
 */
public abstract class SimpleDialog extends Dialog {

	public SimpleDialog(Context context) {
		super(context);
		// Must come before setContentView, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		// getLayoutId and initUI run before the subclass's own field initializers, so they cannot
		// rely on those fields.
		if (!isInitCalledByDialog()) {
			initUI();
		}
	}

	protected abstract int getLayoutId();

	protected abstract void initUI();

	public boolean isInitCalledByDialog() {
		return false;
	}
}
