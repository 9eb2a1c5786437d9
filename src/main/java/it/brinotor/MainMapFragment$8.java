package it.brinotor;

import it.brinotor.ui.dialogs.SimpleAlertDialog;

class MainMapFragment$8
implements SimpleAlertDialog.OnLeftButtonClickListener {
    public MainMapFragment$8() {
    }

    @Override
    public final void onLeftButtonClick(SimpleAlertDialog simpleAlertDialog) {
        // The left button only closes the dialog; nothing else changes.
        simpleAlertDialog.dismiss();
    }
}
