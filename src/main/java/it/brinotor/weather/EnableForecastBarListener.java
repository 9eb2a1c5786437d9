/*
 * Handles a dialog button press by turning the wind forecast bar on through the given controller.
 * It then dismisses the dialog supplied at construction, not the one passed to onClick.
 */
package it.brinotor.weather;

import android.content.DialogInterface;

import it.brinotor.ui.dialogs.NavAlertDialog;

class EnableForecastBarListener implements DialogInterface.OnClickListener {
    private final WindViewController controller;
    private final NavAlertDialog dialog;

    public EnableForecastBarListener(WindViewController controller, WindModel model, NavAlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.enableForecastBar();
        this.dialog.dismiss();
    }
}
