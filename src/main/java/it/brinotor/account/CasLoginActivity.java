package it.brinotor.account;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import uv.middleware.UVMiddleware;

/**
 * Host of the sign-in service's login page. The page belongs to the vendor's sign-in service,
 * which is not part of this app: the screen answers with what the sign-in module reports. A
 * signed-in user returns RESULT_OK with a login-success event; anyone else returns
 * RESULT_CANCELED and the account callbacks hear that the login was cancelled.
 */
public class CasLoginActivity extends FragmentActivity {

    public static final String EXTRA_GO_TO_MAIN = "GO_TO_MAIN";
    public static final String EXTRA_SKIP_NICKNAME_REQUEST = "SKIP_NICKNAME_REQUEST";
    public static final String EXTRA_FRAGMENT_MODE = "fragment_mode";
    public static final int REQUEST_COMPLETE_ACCOUNT = 1002;

    /** The request after which the sign-in service may answer that the account is not registered. */
    public enum UnregisteredAccountCases {
        Login, ForgotPassword
    }

    private UnregisteredAccountCases unregisterStatus = UnregisteredAccountCases.Login;

    public void setUnregisterStatus(UnregisteredAccountCases status) {
        unregisterStatus = status;
    }

    /** Asks the sign-in service to mail a password reset to the address the restore page stored. */
    public void doForgotPassword() {
        String email = ForgotPasswordFragment.RestoreAccountType.getRestoreAccountEmail();
        if (!TextUtils.isEmpty(email)) {
            UVMiddleware.ForgotPassword(email);
        }
    }

    public void showNetworkErrorDialog() {
        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(this);
        builder.setMessage(getString(R.string.snowreportsnetworkerrormessage));
        builder.setNegativeButton(getString(R.string.close), null);
        builder.create().show();
    }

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
