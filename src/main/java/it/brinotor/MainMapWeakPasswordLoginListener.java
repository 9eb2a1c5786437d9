/*
 * Right-button handler for a SimpleAlertDialog. It marks a login as pending in AccountManager,
 * starts the login flow from the fragment's activity through AccountController when one is
 * attached, and closes the dialog.
 */
package it.brinotor;

import it.brinotor.account.AccountController;
import it.brinotor.account.AccountManager;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

class MainMapWeakPasswordLoginListener
implements SimpleAlertDialog.OnRightButtonClickListener {
    public final MainMapFragment fragment;

    public MainMapWeakPasswordLoginListener(MainMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRightButtonClick(SimpleAlertDialog simpleAlertDialog) {
        // The pending flag is set before starting login, even when no activity is attached; the
        // dialog closes either way.
        AccountManager.getInstance().setLoginPending(true);
        // getActivity is null while the fragment is detached. In that case login is not started,
        // but the pending flag stays set.
        if (this.fragment.getActivity() != null) {
            AccountController.getInstance().startLogin(this.fragment.getActivity(), false, true, 1001);
        }
        simpleAlertDialog.dismiss();
    }
}
