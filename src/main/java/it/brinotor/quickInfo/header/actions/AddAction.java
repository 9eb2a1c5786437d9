/*
 * Opens the user-content category picker for the stored map point, but only for a logged-in
 * account that needs no account check. Otherwise it shows the account check or the login screen.
 */
package it.brinotor.quickInfo.header.actions;

import android.content.Intent;
import android.os.Bundle;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountController;
import it.brinotor.account.AccountManager;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.quickInfo.ugc.UgcCategoriesButtonActivity;
import it.brinotor.utils.GRMNLog;

public class AddAction extends Action {
    @Override
    public final void performAction(ActionView currentView) {
        // A missing context only logs an error, so nothing opens.
        if (context == null) {
            GRMNLog.Companion.error(tag, tag.concat(".action() ERROR CONTEXT = NULL"));
            return;
        }
        GRMNLog.Companion.info(tag, tag.concat(".action()"));
        BrinotorApplication.getEventLogger().logEvent("ugc_action_tap_edit_map");
        if (AccountManager.getInstance().isLoggedIn()) {
            if (!AccountManager.getInstance().needsAccountCheck()) {
                Bundle extras = new Bundle();
                // The float point is truncated to int, so 12.7 becomes 12.
                extras.putInt("XCoord", (int) point.x);
                extras.putInt("YCoord", (int) point.y);
                // Request code 16464 lets the caller's onActivityResult recognise the picker's
                // result.
                context.startActivityForResult(new Intent(context, UgcCategoriesButtonActivity.class)
                        .putExtras(extras), 16464);
            } else {
                AccountController.getInstance().showAccountCheck(context);
            }
        } else {
            // Request code 1001 tags the login result.
            AccountController.getInstance().showLogin(context, false, false, 1001);
        }
    }//performAction
}
