/*
 * Every way out goes through answer, which reads the account, clears the pending flag, sets the
 * result and finishes. Pages share one container and stack on the fragment back stack. The Watcher
 * listener lives from a login-mode onCreate until onDestroy and turns module statuses into page
 * changes, error messages or an answer.
 */
package it.brinotor.account;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.watcher.Watcher;
import uv.middleware.UVMiddleware;
import uv.models.Status;

/**
 * The sign-in screen. A signed-in user returns RESULT_OK with a login-success event at once. A
 * signed-out user asked to log in (fragment_mode REQUEST_LOGIN) gets the login page
 * (RegistrationFragment): its forgot-password and Facebook buttons push the restore page, a sent
 * request that the sign-in module confirms pushes the confirm page, and the module's login answer
 * closes the screen. Anyone else, and whoever leaves the login page, returns RESULT_CANCELED and
 * the account callbacks hear that the login was cancelled.
 */
public class CasLoginActivity extends FragmentActivity implements RegistrationFragment.OnRegistrationButtonslistener {

    public static final String EXTRA_GO_TO_MAIN = "GO_TO_MAIN";
    public static final String EXTRA_SKIP_NICKNAME_REQUEST = "SKIP_NICKNAME_REQUEST";
    public static final String EXTRA_FRAGMENT_MODE = "fragment_mode";
    /** The login page: what every login opener and the device-limit screen's logout ask for. */
    private static final int REQUEST_LOGIN = 1001;
    public static final int REQUEST_COMPLETE_ACCOUNT = 1002;

    /** The request after which the sign-in service may answer that the account is not registered. */
    public enum UnregisteredAccountCases {
        Login, ForgotPassword
    }

    /**
     * Starts at Login and is reset to Login on every login attempt. Only ForgotPassword lets an
     * "unregistered_account" status show the forgot-password error.
     */
    private UnregisteredAccountCases unregisterStatus = UnregisteredAccountCases.Login;

    public void setUnregisterStatus(UnregisteredAccountCases status) {
        unregisterStatus = status;
    }

    /** Asks the sign-in service to mail a password reset to the address the restore page stored. */
    public void doForgotPassword() {
        // TextUtils.isEmpty treats null as empty, so a missing address sends no request.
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
        // If the user is already signed in, or the mode is anything but 1001 (completeAccount's
        // 1002 included), answer at once before any layout is set.
        if (AccountManager.getInstance().isLoggedIn() || getIntent().getIntExtra(EXTRA_FRAGMENT_MODE, 0) != REQUEST_LOGIN) {
            answer(true);
            return;
        }
        setContentView(R.layout.generic_layout);
        // On recreation the fragment manager restores the login page itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow rather than commit, so the page is attached before loginPage() looks it up
            // by tag just below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new RegistrationFragment(), RegistrationFragment.eTag).commitNow();
        }
        loginPage().setButtonsListener(this);
        // This runs only in login mode; the early return above never subscribes.
        Watcher.getInstance().addListener(ssoWatcher);
    }

    @Override
    protected void onDestroy() {
        Watcher.getInstance().removeListener(ssoWatcher);
        super.onDestroy();
    }

    /**
     * Answers the opener and closes: RESULT_OK for a signed-in user whose account is complete (or
     * who need not give a nickname), with a login-success event unless the sign-in module's own
     * answer gave it already; else RESULT_CANCELED and a cancelled login.
     */
    private void answer(boolean notifySuccess) {
        AccountManager accountManager = AccountManager.getInstance();
        // The nickname counts only when the opener did not pass EXTRA_SKIP_NICKNAME_REQUEST. With
        // that extra set, a signed-in user without a nickname still gets RESULT_OK.
        boolean nicknameMissing = !getIntent().getBooleanExtra(EXTRA_SKIP_NICKNAME_REQUEST, false)
                && accountManager.needsAccountCompletion();
        // Cleared on both outcomes, before any callback runs.
        accountManager.setLoginPending(false);
        if (accountManager.isLoggedIn() && !nicknameMissing) {
            setResult(RESULT_OK);
            if (notifySuccess) {
                // The account passed here is the upload account (the user's id), not the mail that
                // AccountManager passes for the same event.
                AbstractAccountManager.notifyLoginSuccess(AbstractAccountManager.LOGIN_SUCCESS, AccountManager.getUploadAccount());
            }
        } else {
            setResult(RESULT_CANCELED);
            // A failed nickname check also lands here: a user who is signed in but has no nickname
            // gets RESULT_CANCELED and a cancelled login.
            AbstractAccountManager.notifyLoginCancelled();
        }
        finish();
    }

    private RegistrationFragment loginPage() {
        return (RegistrationFragment) getSupportFragmentManager().findFragmentByTag(RegistrationFragment.eTag);
    }

    /** Puts a page over the current one; its back button pops it. */
    private void push(Fragment page, String tag) {
        // replace swaps the page in the container, and the back-stack entry lets back restore the
        // previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page, tag).addToBackStack(tag).commit();
    }

    /** Leaving the login page (its back button or the system back) cancels the login. */
    @Override
    public void onBackPressed() {
        // With a pushed page, back pops it. On the bare login page, back ends the screen through
        // answer, which still gives RESULT_OK if the user signed in meanwhile.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            answer(true);
        }
    }

    @Override
    public void onRegistrationBackButtonClick() {
        answer(true);
    }

    @Override
    public void onLoginButtonClick(String usrString, String pwdString) {
        if (loginPage().checkUsrAndPwd()) {
            setUnregisterStatus(UnregisteredAccountCases.Login);
            // A false return shows the error at once; a request that was sent is answered later
            // through ssoWatcher.
            if (!UVMiddleware.Login(usrString.trim(), pwdString.trim())) {
                loginPage().setErrorMessage(R.string.error_data_alert);
            }
        }
    }

    @Override
    public void onForgotPasswordButtonClick() {
        showRestorePage(ForgotPasswordFragment.RestoreAccountType.Brinotor);
    }

    @Override
    public void onNoMoreFacebookButtonClick() {
        showRestorePage(ForgotPasswordFragment.RestoreAccountType.Facebook);
    }

    /** The restore page of the type, with the address typed on the login page. */
    private void showRestorePage(ForgotPasswordFragment.RestoreAccountType type) {
        // Stored statically so that ssoWatcher can hand the same type to the confirm page after
        // "forgot_pwd_success".
        ForgotPasswordFragment.RestoreAccountType.setRestoreAccountType(type);
        ForgotPasswordFragment page = new ForgotPasswordFragment();
        page.setAccountType(type);
        // Read from the login page's e-mail field, so the restore page starts with whatever the
        // user typed.
        page.setPreviousEmail(((android.widget.TextView) loginPage().getView().findViewById(R.id.LoginEmailEditText)).getText().toString());
        push(page, ForgotPasswordFragment.eTag);
    }

    /** The sign-in module's answers to the login and to the password-reset requests. */
    private final Watcher.WatcherInterface ssoWatcher = new Watcher.WatcherInterface() {
        @Override
        public void onDataChanged(Watcher.Modules module, String data) {
        }

        @Override
        public void onStatusChanged(Watcher.Modules module, String message) {
            // Statuses from other modules become an empty event, which matches no branch.
            Status status = module == Watcher.Modules.SSO_CONTROLLER ? new Gson().fromJson(message, Status.class) : null;
            String event = status != null && status.getStatus() != null ? status.getStatus() : "";
            // A success (any status starting with the success event) or "user_no_nickname" closes
            // the screen. answer then picks RESULT_OK or RESULT_CANCELED from the account's state.
            if (event.startsWith(AbstractAccountManager.LOGIN_SUCCESS) || event.equals("user_no_nickname")) {
                // AccountManager has told the account callbacks of a login success already
                answer(!event.startsWith(AbstractAccountManager.LOGIN_SUCCESS));
            } else if (event.equals("user_login_failed") || event.equals("login_network_error") || event.equals("email_not_confirmed")) {
                // "email_not_confirmed" shares the generic data error with failed logins and
                // network errors, and the screen stays open for another try.
                loginPage().setErrorMessage(R.string.error_data_alert);
            } else if (event.equals("forgot_pwd_success")) {
                ConfirmRestoreAccountFragment page = new ConfirmRestoreAccountFragment();
                page.setRestoreAccountType(ForgotPasswordFragment.RestoreAccountType.getRestoreAccountType());
                push(page, ConfirmRestoreAccountFragment.eTag);
            } else if (event.equals("forgot_pwd_failed")
                    || event.equals("unregistered_account") && unregisterStatus == UnregisteredAccountCases.ForgotPassword) {
                // && binds tighter than ||. So "forgot_pwd_failed" always lands here, while
                // "unregistered_account" lands here only after a forgot-password request.
                loginPage().setErrorMessage(R.string.forgot_password_negative_reply);
            } else if (event.equals("forgot_pwd_network_error")) {
                // Only the reset request's network error shows this dialog; a login network error
                // shows the inline message instead.
                showNetworkErrorDialog();
            }
        }
    };
}
