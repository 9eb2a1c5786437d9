/*
 * Coordinates the boat draft alert. The pending flag marks that the alert is wanted and drives the
 * controller's suppressed flag, while showDraftDialog sets showRequested, so the alert is visible
 * only when both allow it. The request flag is carried across recreation by saveState and
 * restoreState.
 */
package it.brinotor.route.alert;

import android.os.Bundle;

import it.brinotor.MainActivity;

public class RouteAlertDialogsManager {

    public final MainActivity activity;
    public final BoatDraftDialogController draftController;
    public boolean pending = false;

    public RouteAlertDialogsManager(MainActivity activity) {
        this.activity = activity;
        draftController = new BoatDraftDialogController(activity, this, new BoatDraftDialogController.DraftDialogListener() {
            @Override
            public final void onDialogVisibilityChanged() {
                // On every show or dismiss, suppressed is derived again from pending, so a dialog
                // shown while nothing is pending is hidden right away.
                draftController.suppressed = !pending;
                draftController.refreshDialog();
            }
        });
    }

    public final void requestDialog() {
        // Repeat calls while a request is pending do nothing; reset likewise acts only when one is
        // pending.
        if (!pending) {
            pending = true;
            draftController.suppressed = !true;
            draftController.refreshDialog();
        }
    }

    public final void reset() {
        if (pending) {
            pending = false;
            draftController.suppressed = true;
            draftController.refreshDialog();
        }
    }

    /**
     * Only the flag is restored; nothing is shown until refreshDialog runs.
     */
    public final void restoreState(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState.getBundle("boatDraftDialogController");
        boolean showingRequested = bundle.getBoolean("isShowingRequested", false);
        draftController.showRequested = showingRequested;
    }

    public final void showDraftDialog() {
        draftController.showRequested = true;
        draftController.refreshDialog();
    }

    public final Bundle saveState() {
        Bundle savedInstanceState = new Bundle();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowingRequested", draftController.showRequested);
        savedInstanceState.putBundle("boatDraftDialogController", bundle);
        return savedInstanceState;
    }
}
