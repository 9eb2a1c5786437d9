package it.brinotor.account;

import android.app.Activity;
import android.os.Bundle;

import it.brinotor.account.abstractlayer.AbstractAccountManager;

/**
 * Host of the sign-in service's login page. The page belongs to the vendor's sign-in service,
 * which is not part of this app: the screen answers with what the sign-in module reports. A
 * signed-in user returns RESULT_OK with a login-success event; anyone else returns
 * RESULT_CANCELED and the account callbacks hear that the login was cancelled.
 */
public class CasLoginActivity extends Activity {

    public static final String EXTRA_GO_TO_MAIN = "GO_TO_MAIN";
    public static final String EXTRA_SKIP_NICKNAME_REQUEST = "SKIP_NICKNAME_REQUEST";
    public static final String EXTRA_FRAGMENT_MODE = "fragment_mode";
    public static final int REQUEST_COMPLETE_ACCOUNT = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager accountManager = AccountManager.getInstance();
        boolean nicknameMissing = !getIntent().getBooleanExtra(EXTRA_SKIP_NICKNAME_REQUEST, false)
                && accountManager.needsAccountCompletion();
        accountManager.setLoginPending(false);
        if (accountManager.isLoggedIn() && !nicknameMissing) {
            setResult(RESULT_OK);
            AbstractAccountManager.notifyLoginSuccess(AbstractAccountManager.LOGIN_SUCCESS, AccountManager.getUploadAccount());
        } else {
            setResult(RESULT_CANCELED);
            AbstractAccountManager.notifyLoginCancelled();
        }
        finish();
    }
}
