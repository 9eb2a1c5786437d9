/*
 * Keeps one lazily created dialog in step with two flags: the dialog is on screen only while
 * showRequested is true and suppressed is false. Subclasses supply the dialog through
 * createDialog. Every show or dismiss is reported to the owner's listener, which may change the
 * flags and call refreshDialog again.
 */
package it.brinotor.route.alert;

import android.app.Dialog;
import android.content.DialogInterface;

import it.brinotor.MainActivity;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

abstract class DialogController implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    public interface DialogVisibilityListener {
        void onDialogVisibilityChanged();
    }

    public final MainActivity activity;
    public final DialogVisibilityListener managerListener;
    public Dialog dialog;
    public boolean showRequested = false;
    public boolean suppressed = false;

    public DialogController(MainActivity activity, DialogVisibilityListener managerListener) {
        this.activity = activity;
        this.managerListener = managerListener;
    }

    public abstract SimpleAlertDialog createDialog(MainActivity activity);

    // shows the dialog while it is requested and not suppressed, otherwise hides and drops it
    public final void refreshDialog() {
        MainActivity activity = this.activity;
        // While the activity is finishing, nothing is created, shown or dismissed; the flags keep
        // their values and take effect on the next call.
        if (activity.isFinishing()) return;
        if (showRequested && !suppressed) {
            if (dialog == null) {
                dialog = createDialog(activity);
                dialog.setOnShowListener(this);
                dialog.setOnDismissListener(this);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (dialog != null) {
            if (dialog.isShowing()) {
                // dismiss() detaches the window and notifies onDismiss, which forwards to
                // managerListener.
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        managerListener.onDialogVisibilityChanged();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Clears the field only if it still holds this dialog, since refreshDialog may already
        // have dropped it or built a new one.
        if (this.dialog == dialog) this.dialog = null;
        managerListener.onDialogVisibilityChanged();
    }
}
