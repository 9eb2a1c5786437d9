/*
 * A lazily created singleton that subscribes to the Watcher when it is made. It routes the sign-in
 * module's statuses through onSsoStatus into the static notify methods of AbstractAccountManager.
 * The static helpers read the module on each call and turn missing values into empty strings.
 */
package it.brinotor.account;

import com.google.gson.Gson;

import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.watcher.Watcher;

import uv.middleware.UVMiddleware;
import uv.models.Status;

/**
 * The app's account: it listens to the sign-in module's status messages and hands its login
 * events on to the account callbacks.
 */
public class AccountManager extends AbstractAccountManager {

    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
            // Registration happens only once, when the instance is made. The watcher field is
            // already set here because field initialisers run inside the constructor.
            Watcher.getInstance().addListener(instance.ssoWatcher);
        }
        return instance;
    }

    /** Signs the user out of the sign-in module; the callbacks hear of it when notify is set. */
    public static void logout(boolean notify) {
        UVMiddleware.Logout();
        // A login started before the logout is no longer marked pending.
        getInstance().setLoginPending(false);
        if (notify) {
            // notifyLogout also sends the account-changed events.
            notifyLogout();
        }
    }

    /** The account that uploads are made for: the signed-in user's id, empty when signed out. */
    public static String getUploadAccount() {
        if (!getInstance().isLoggedIn()) {
            return "";
        }
        String userId = SSOAuthController.getUserID();
        return userId != null ? userId : "";
    }

    /** The signed-in user's token, empty when signed out (user data sync). */
    public static String getUserToken() {
        String token = getInstance().getToken();
        return token != null ? token : "";
    }

    /** Called with each status of the sign-in module. */
    public void onSsoStatus(String message) {
        Status status = new Gson().fromJson(message, Status.class);
        // A null status, or a null status field, gives an empty event, which matches no branch.
        String event = status != null && status.getStatus() != null ? status.getStatus() : "";
        // startsWith is used, so any status that begins with "user_login_success" counts. The
        // other statuses must match in full, ignoring case.
        if (event.startsWith(LOGIN_SUCCESS)) {
            setLoginPending(false);
            // The listeners (the store's view models among them) take a mail that is never null.
            String mail = SSOAuthController.getMail();
            notifyLoginSuccess(event, mail != null ? mail : "");
        } else if (event.equalsIgnoreCase("user_login_failed") || event.equalsIgnoreCase("login_network_error")) {
            setLoginPending(false);
            notifyLoginFailure(event);
        } else if (event.equalsIgnoreCase("user_profile_success")) {
            // A profile update raises only the account-changed events and leaves the pending flag
            // as it is.
            notifyAccountChanged();
        }
    }

    private final Watcher.WatcherInterface ssoWatcher = new Watcher.WatcherInterface() {
        @Override
        public void onDataChanged(Watcher.Modules module, String data) {
        }

        @Override
        public void onStatusChanged(Watcher.Modules module, String status) {
            // Statuses from other modules are ignored.
            if (module == Watcher.Modules.SSO_CONTROLLER) {
                onSsoStatus(status);
            }
        }
    };
}
