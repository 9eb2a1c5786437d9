/*
 * An alert dialog with a builder that fills one dialog instance as its methods are chained and
 * hands out that same instance.
 */
package it.brinotor.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog, built with NavAlertDialog.Builder.
 */
public class NavAlertDialog extends AlertDialog {

	protected NavAlertDialog(Context context) {
		super(context);
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Goes through setButton with BUTTON_POSITIVE, so a second call replaces the first button
		// rather than adding another.
		setButton(BUTTON_POSITIVE, text, listener);
	}

	/**
	 * Fills one dialog, made with the builder. A button without a listener just closes it.
	 */
	public static class Builder {
		public final NavAlertDialog dialog;

		public Builder(Context context) {
			// The dialog exists from the start, so create and show on one builder always return
			// the same object; calling create twice does not make a second dialog.
			dialog = new NavAlertDialog(context);
		}

		public Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		public NavAlertDialog create() {
			return dialog;
		}

		public NavAlertDialog show() {
			dialog.show();
			return dialog;
		}
	}
}
