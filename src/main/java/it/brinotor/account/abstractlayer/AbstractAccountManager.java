/*
 * Nothing is cached: each query asks SSOAuthController afresh. All subclasses share one static
 * list of callbacks. Each notify method walks that list and delivers the same event under several
 * callback names, so a screen that overrides any one of those names hears it. The one-line aliases
 * all end in the same few methods.
 */
package it.brinotor.account.abstractlayer;

import java.util.List;

import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.utils.ListenerListOwner;

/**
 * The signed-in account as the sign-in module (SSOAuthController) keeps it, and the callbacks that
 * hear of its events ("user_login_success", failures, logout, a cancelled login).
 */
public abstract class AbstractAccountManager {

    public static final String LOGIN_SUCCESS = "user_login_success";

    /**
     * Account events. Each screen overrides the names it knows; every event is handed to all of
     * the names that carry it.
     */
    public interface AccountManagerCallbacks extends ListenerListOwner.AbstractListener {
        /** An account event such as "user_login_success". */
        default void onEvent(String event) {}
        default void onAccountEvent(String event) {}
        default void onLoginEvent(String event) {}
        /** Every login answer, success or failure. */
        default void onLoginResult(String event) {}
        /** A login succeeded for this account. */
        default void onLogin(String userAccount) {}
        /** A login failed with this event. */
        default void onFailure(String event) {}
        default void onLoginError(String event) {}
        default void onLoginFailed(String event) {}
        default void onAccountMessage(String event) {}
        /** The account changed: signed in, signed out or a new profile. */
        default void onUpdate() {}
        default void onAccountUpdated() {}
        default void onAccountChanged() {}
        default void onLogout() {}
        default void onLoginCancelled() {}
    }

    /**
     * Built through ListenerListOwner and changed only by addCallbacks and removeCallbacks; every
     * alias below ends in those two.
     */
    private static final List<AccountManagerCallbacks> callbacks =
            ListenerListOwner.createListenerList(AccountManagerCallbacks.class);

    private boolean loginPending;

    public static void addCallbacks(AccountManagerCallbacks listener) {
        ListenerListOwner.addListener("AccountManager", callbacks, listener, "ACCOUNT");
    }

    public static void removeCallbacks(AccountManagerCallbacks listener) {
        ListenerListOwner.removeListener("AccountManager", callbacks, listener, "ACCOUNT");
    }

    public static void unregisterCallbacks(AccountManagerCallbacks listener) {
        removeCallbacks(listener);
    }

    public static void addListener(AccountManagerCallbacks listener) {
        addCallbacks(listener);
    }

    public static void removeListener(AccountManagerCallbacks listener) {
        removeCallbacks(listener);
    }

    /** A successful login event. */
    public static void notifyLoginSuccess(String event, String userAccount) {
        // For each callback the order is onEvent, onAccountEvent, onLoginEvent, onLoginResult,
        // then onLogin. A callback that overrides several of these gets the event several times.
        for (AccountManagerCallbacks c : callbacks) {
            c.onEvent(event);
            c.onAccountEvent(event);
            c.onLoginEvent(event);
            c.onLoginResult(event);
            c.onLogin(userAccount);
        }
        // This runs after the loop, so every callback has heard of the login before any of them
        // hears that the account changed.
        notifyAccountChanged();
    }

    /** A failed login event ("user_login_failed", "login_network_error", ...). */
    public static void notifyLoginFailure(String event) {
        for (AccountManagerCallbacks c : callbacks) {
            c.onFailure(event);
            c.onLoginError(event);
            c.onLoginFailed(event);
            c.onAccountMessage(event);
            // onLoginResult comes last here and also fires on success, so a callback that
            // overrides it must tell the two apart by the event.
            c.onLoginResult(event);
        }
    }

    public static void notifyAccountChanged() {
        for (AccountManagerCallbacks c : callbacks) {
            c.onUpdate();
            c.onAccountUpdated();
            c.onAccountChanged();
        }
    }

    public static void notifyLogout() {
        for (AccountManagerCallbacks c : callbacks) {
            c.onLogout();
        }
        // A logout also counts as an account change; a cancelled login, below, does not.
        notifyAccountChanged();
    }

    public static void notifyLoginCancelled() {
        for (AccountManagerCallbacks c : callbacks) {
            c.onLoginCancelled();
        }
    }

    public boolean isLoggedIn() {
        // Read from the module on every call, so it always reflects the module's current state.
        return SSOAuthController.getUserLoginStatus() == SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN;
    }

    public boolean isUserLogged() {
        return isLoggedIn();
    }

    /** A signed-in user without a nickname has to complete the account before publishing. */
    public boolean needsAccountCompletion() {
        String nickname = SSOAuthController.getNickname();
        // The login state is not checked, so any null or empty nickname counts, whether the user
        // is signed in or not.
        return nickname == null || nickname.isEmpty();
    }

    public boolean needsAccountCheck() {
        return needsAccountCompletion();
    }

    /** The signed-in user's token for the vendor's mobile services; null when signed out. */
    public String getToken() {
        // Returns null, not an empty string, when signed out; AccountManager.getUserToken turns
        // that null into an empty string.
        return isLoggedIn() ? SSOAuthController.getJWT(SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE) : null;
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getAuthToken() {
        return getToken();
    }

    /** Set when a login is started, cleared by its answer. */
    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }
}
