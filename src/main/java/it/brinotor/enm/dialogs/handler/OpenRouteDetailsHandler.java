/*
 * Handles the details button of a navigation dialog. It closes the dialog, then starts
 * AdvancedRouteDetailsActivity with the active leg of RouteManager's current route passed as the
 * "activeleg" extra.
 */
package it.brinotor.enm.dialogs.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import it.brinotor.NavClickListener;
import it.brinotor.enm.dialogs.ENMDialog;
import it.brinotor.quickInfo.AdvancedRouteDetailsActivity;
import it.brinotor.route.RouteManager;

/**
 * The info button of a route dialog: closes the dialog and opens the details of the route being
 * navigated at its active leg.
 */
public class OpenRouteDetailsHandler extends NavClickListener {
    private final Context context;
    private final ENMDialog dialog;

    public OpenRouteDetailsHandler(Context context, ENMDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View view) {
        // The dialog is dismissed first, so it does not stay over the details screen.
        dialog.dismiss();
        Intent intent = new Intent(context, AdvancedRouteDetailsActivity.class);
        // The leg is read at tap time, so the details open at the leg being navigated right now.
        intent.putExtra("activeleg", RouteManager.route.getActiveLeg());
        context.startActivity(intent);
    }
}
