/*
 * Builds an OK/cancel alert that offers the free trial, with BackedupCountersManager.TRIAL_DAYS
 * filled into the message. OK sends a local broadcast named by the TrialNotificationType's action,
 * and cancel only closes the dialog.
 */
package it.brinotor.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.resources.R;

/**
 * Asks whether to start a free trial; on yes it sends the trial type's local broadcast, which
 * the screen that asked listens for and which starts the trial counter.
 */
public class TrialNotificationDialog {
    public enum TrialNotificationType {
        NAV_PLUS_START("navplus_trial_notification");

        /**
         * Intent action that the listening receiver filters on.
         */
        public final String action;

        TrialNotificationType(String action) {
            this.action = action;
        }
    }

    public static AlertDialog create(final Context context, final TrialNotificationType type) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.trial_title)
                .setMessage(context.getString(R.string.trial_start_message, BackedupCountersManager.TRIAL_DAYS))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context selects the app-wide broadcaster, so receivers
                        // registered there get the intent whichever activity showed the dialog.
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(type.action));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
