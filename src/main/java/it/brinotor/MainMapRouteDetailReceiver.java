/*
 * Receives route-detail action broadcasts and turns the decoded action into a fragment or
 * controller call. The fragment supplies the route details panel to close. Navigation goes to the
 * EditRouteController given at construction, so the two targets can be separate objects.
 */
package it.brinotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.brinotor.enm.EditRouteController;

class MainMapRouteDetailReceiver extends BroadcastReceiver {
    public final MainMapFragment fragment;
    public final EditRouteController controller;

    public MainMapRouteDetailReceiver(MainMapFragment mainMapFragment, EditRouteController editRouteController) {
        this.fragment = mainMapFragment;
        this.controller = editRouteController;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The intent must carry extras. A missing action extra falls back to actionUnknown, which
        // reaches the default branch and does nothing.
        int actionValue = intent.getExtras().getInt("action", EditRouteController.RouteActionFromDetail.actionUnknown.getValue());
        // fromValueToEnum maps the int back to an enum. Example: an intent whose action extra
        // equals actionNavigate's value starts navigation and leaves the detail panel open.
        switch (EditRouteController.RouteActionFromDetail.fromValueToEnum(actionValue)) {
            // Stop, edit and delete all just close the route detail panel; only navigate starts
            // anything.
            case actionStop:
            case actionEdit:
            case actionDelete:
                this.fragment.routeDetailsController.close();
                return;
            case actionNavigate:
                this.controller.startNavigation();
                return;
            default:
                return;
        }
    }
}
