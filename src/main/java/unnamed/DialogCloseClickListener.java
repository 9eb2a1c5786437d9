/*
 * Closes the dialog on any button; neither id nor which changes what happens.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The button of an information dialog that only closes it. The number tells the dialogs apart
 * (their callers pass 0, 2, 3, 4, 11); every one of them closes the same way.
 */
public class DialogCloseClickListener implements DialogInterface.OnClickListener {
    public final int id;

    public DialogCloseClickListener(int id) {
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing also fires any dismiss listener set on the dialog.
        dialog.dismiss();
    }
}
