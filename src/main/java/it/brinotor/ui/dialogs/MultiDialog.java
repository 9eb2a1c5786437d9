/*
 * Chooses and shows a dialog by type. showDialog builds the chart-update dialog directly; the
 * other two go through a MultiDialog instance, whose show reads their arguments from the intent.
 */
package it.brinotor.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.updatemaps.view.UpdateMapsDialog;

/** Shows one of the app's dialogs by type; the intent carries that dialog's arguments. */
public class MultiDialog {
    public enum DialogType {
        TRIAL_NOTIFICATION,
        UPDATE_CHARTS,
        PRODUCT_RENEW_OR_PURCHASE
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

    /**
     * Shows the dialog of the given type over the activity. UPDATE_CHARTS is the chart-update dialog,
     * whose mode and size the intent carries; it needs a FragmentActivity that listens to its buttons.
     */
    public static void showDialog(Activity activity, Intent intent, DialogType type, CharSequence... texts) {
        if (type == DialogType.UPDATE_CHARTS) {
            // The cast throws ClassCastException when the activity is not a FragmentActivity.
            UpdateMapsDialog dialog = new UpdateMapsDialog((FragmentActivity) activity);
            dialog.handleIntent(intent);
            dialog.show();
        } else {
            newInstance(type, intent).show(activity, null);
        }
    }

    public void show(Context context, String tag) {
        // UPDATE_CHARTS has no case here, so an instance of that type shows nothing; only
        // showDialog handles it.
        switch (type) {
            case TRIAL_NOTIFICATION:
                TrialNotificationDialog.TrialNotificationType trialType = (TrialNotificationDialog.TrialNotificationType)
                        intent.getSerializableExtra("TRIAL_NOTIFICATION_TYPE");
                TrialNotificationDialog.create(context, trialType).show();
                break;
            case PRODUCT_RENEW_OR_PURCHASE:
                // Reads DIALOG_TYPE and STORE_ID; a missing extra reaches ProductDialog.create as
                // null.
                ProductDialog.create(context, (ProductDialog.DialogType) intent.getSerializableExtra("DIALOG_TYPE"),
                        intent.getStringExtra("STORE_ID")).show();
                break;
        }
    }
}
