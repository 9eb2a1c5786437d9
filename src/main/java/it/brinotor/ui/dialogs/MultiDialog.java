package it.brinotor.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.updatemaps.view.UpdateMapsDialog;

/**
 * Opens the dialog of a given type with the extras of an intent.
 */
public class MultiDialog {

	public enum DialogType {
		UPDATE_CHARTS,
		PRODUCT_RENEW_OR_PURCHASE,
		TRIAL_NOTIFICATION
	}

	private final DialogType type;
	private final Intent intent;

	private MultiDialog(DialogType type, Intent intent) {
		this.type = type;
		this.intent = intent;
	}

	public static MultiDialog newInstance(DialogType type, Intent intent) {
		return new MultiDialog(type, intent);
	}

	public static void showDialog(Activity activity, Intent intent, DialogType type, CharSequence... texts) {
		newInstance(type, intent).show(activity, "MultiDialog");
	}

	/**
	 * The context must be a FragmentActivity implementing the dialog's click listener. Only the
	 * update dialog has a class in this program; the product types show nothing.
	 */
	public void show(Context context, String tag) {
		if (type == DialogType.UPDATE_CHARTS) {
			UpdateMapsDialog dialog = new UpdateMapsDialog((FragmentActivity) context);
			dialog.handleIntent(intent);
			dialog.show();
		}
	}
}
