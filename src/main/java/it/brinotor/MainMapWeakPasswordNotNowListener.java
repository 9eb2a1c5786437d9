/*
 * Left-button handler for a SimpleAlertDialog. It holds no state, so one instance could serve any
 * dialog.
 */
package it.brinotor;

import it.brinotor.ui.dialogs.SimpleAlertDialog;

class MainMapWeakPasswordNotNowListener
implements SimpleAlertDialog.OnLeftButtonClickListener {
    public MainMapWeakPasswordNotNowListener() {
    }

    @Override
    public final void onLeftButtonClick(SimpleAlertDialog simpleAlertDialog) {
        // The left button only closes the dialog; nothing else changes.
        simpleAlertDialog.dismiss();
    }
}
