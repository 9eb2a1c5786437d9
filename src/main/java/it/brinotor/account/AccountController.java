/*
 * A lazily created singleton. Every entry point ends in the static openLogin, which marks a login
 * pending and starts CasLoginActivity for a result. The request code also serves as that screen's
 * fragment mode, and the mode decides whether the screen shows its login page or answers at once.
 */
package it.brinotor.account;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the sign-in screen (CasLoginActivity) for a result: a login, or the completion of an
 * account that has no nickname yet.
 */
public class AccountController {

    private static AccountController instance;

    public static synchronized AccountController getInstance() {
        if (instance == null) {
            instance = new AccountController();
        }
        return instance;
    }

    /**
     * Starts the sign-in screen; goToMain asks it to open the main map afterwards, and
     * skipNicknameRequest leaves out the nickname question. The answer comes back to the activity
     * under requestCode.
     */
    public static void openLogin(Activity activity, boolean goToMain, boolean skipNicknameRequest, int requestCode) {
        // A null activity returns before the pending flag is set, so nothing is left waiting for
        // an answer.
        if (activity == null) {
            return;
        }
        // The flag is set before the screen starts; CasLoginActivity and AccountManager clear it
        // when an answer arrives.
        AccountManager.getInstance().setLoginPending(true);
        Intent intent = new Intent(activity, CasLoginActivity.class);
        intent.putExtra(CasLoginActivity.EXTRA_GO_TO_MAIN, goToMain);
        intent.putExtra(CasLoginActivity.EXTRA_SKIP_NICKNAME_REQUEST, skipNicknameRequest);
        // CasLoginActivity shows its login page only when this equals its REQUEST_LOGIN (1001).
        // Any other code gets an immediate answer built from the current account state.
        intent.putExtra(CasLoginActivity.EXTRA_FRAGMENT_MODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startLogin(Activity activity, boolean goToMain, boolean skipNicknameRequest, int requestCode) {
        openLogin(activity, goToMain, skipNicknameRequest, requestCode);
    }

    public void showLogin(Activity activity, boolean goToMain, boolean skipNicknameRequest, int requestCode) {
        openLogin(activity, goToMain, skipNicknameRequest, requestCode);
    }

    public void login(Activity activity, boolean goToMain, boolean skipNicknameRequest, int requestCode) {
        openLogin(activity, goToMain, skipNicknameRequest, requestCode);
    }

    /** The signed-in user is asked for what the account lacks (the nickname). */
    public void completeAccount(Activity activity) {
        // Code 1002 is not the login page's code, so the screen answers at once. It gives
        // RESULT_OK only for a signed-in user who has a nickname, and RESULT_CANCELED otherwise.
        openLogin(activity, false, false, CasLoginActivity.REQUEST_COMPLETE_ACCOUNT);
    }

    public void showAccountCheck(Activity activity) {
        completeAccount(activity);
    }
}
