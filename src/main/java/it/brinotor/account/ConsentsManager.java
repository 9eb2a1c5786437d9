/*
 * Singleton that asks the sign-in controller to refresh or set the user's consents and reports the
 * outcome to a listener. requestConsents starts the native call, registers a ConsentsWatcher with
 * the Watcher and posts a ConsentsRunnable timeout; whichever comes first answers the listener,
 * the watcher cancelling the handler's callbacks and the timeout removing the watcher. Results
 * passed on are 0 for success, -1 for failure and 3 for not authorized, with request type 1 for
 * refresh and 2 for set, though a failure answers 0 when the static consents field is already set.
 * failureCount counts failed set requests and makes the next needShowConsents report failure once;
 * otherwise that method decides from stored anonymous consents or from a refresh through
 * ShowConsentsDecider.
 */
package it.brinotor.account;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import it.brinotor.account.abstractlayer.AbstractConsentsManager;
import it.brinotor.appcommons.Constants;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;
import it.brinotor.watcher.Watcher;

import unnamed.ConsentsCallFailedRunnable;
import unnamed.ErrorLogger;

import uv.models.Consents;
import uv.models.Status;

public class ConsentsManager
extends AbstractConsentsManager {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static ConsentsManager instance = null;
    /** The sign-in module's consents events; consentsStatus is the same live data. */
    public MutableLiveData<ConsentsStatus> liveData;
    public MutableLiveData<ConsentsStatus> consentsStatus;
    /**
     * Cached consents handed back with result 0 whenever a request fails or times out while this
     * is not null.
     */
    public static Consents consents = null;

    public static ConsentsManager getInstance() {
        if (instance == null) {
            ConsentsManager consentsManager = new ConsentsManager();
            consentsManager.failureCount = 0;
            // Main-looper handler, so the timeout runnable and its listener call run on the UI
            // thread.
            consentsManager.handler = new Handler(Looper.getMainLooper());
            consentsManager.liveData = new MutableLiveData<>();
            consentsManager.consentsStatus = consentsManager.liveData;
            instance = consentsManager;
        }
        return instance;
    }

    /**
     * Type 2 sends the given consents as a map to be set, type 1 asks for a refresh, and any other
     * type starts nothing and takes the failure path. The return value only says whether the
     * native call started; the real answer reaches the listener later or, on failure, right away.
     */
    public final boolean requestConsents(final AbstractConsentsManager.OnConsentsListener onConsentsListener, Consents consents, int requestType) {
        // Built before the call but added to the Watcher only if the call starts.
        ConsentsWatcher consentsWatcher = new ConsentsWatcher(onConsentsListener, requestType);
        boolean requested = false;
        if (requestType == 2) {
            requested = SSOAuthController.setConsents(consents.toMap());
            GRMNLog.Companion.d("ConsentsManager", "Call to set consents returns:" + requested);
        } else if (requestType == 1) {
            ConsentsManager.getInstance().getClass();
            requested = SSOAuthController.refreshConsents();
            GRMNLog.Companion.d("ConsentsManager", "Call to refresh consents returns:" + requested);
        }
        if (requested) {
            Watcher.getInstance().addListener(consentsWatcher);
            // The timeout gets the same listener and watcher so it can unregister the watcher and
            // answer in its place.
            ConsentsRunnable consentsRunnable = new ConsentsRunnable();
            consentsRunnable.listener = onConsentsListener;
            consentsRunnable.watcher = consentsWatcher;
            consentsRunnable.requestType = requestType;
            // Gives up waiting for the answer after three seconds.
            this.handler.postDelayed(consentsRunnable, 3000L);
            return requested;
        }
        // Only a set request that could not start counts toward failureCount; a refresh that could
        // not start does not.
        if (requestType == 2) {
            this.failureCount = 1 + this.failureCount;
        }
        // Answers at once: -1 with no consents, or 0 with the cached static consents when present.
        if (onConsentsListener != null) {
            if (ConsentsManager.consents == null) {
                onConsentsListener.onConsentsResult(-1, requestType, null);
            } else {
                GRMNLog.Companion.d("ConsentsManager", "We already received consents!");
                onConsentsListener.onConsentsResult(0, requestType, ConsentsManager.consents);
            }
        }
        // When Constants reports isNotStore, a ConsentsCallFailedRunnable for this request type is
        // also posted on the main thread.
        if (Constants.Companion.isNotStore()) {
            new Handler(Looper.getMainLooper()).post(new ConsentsCallFailedRunnable(requestType));
        }
        return requested;
    }

    /**
     * Answers the listener with a result code, whether consents should be shown, and the consents.
     * For example, a signed-out user who accepted anonymously gets (0, false, consents with terms
     * and privacy true), and one who did not gets (0, true, empty consents).
     */
    public final void needShowConsents(final AbstractConsentsManager.OnNeedToShowConsentsListener onNeedToShowConsentsListener) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            boolean anonymousAccepted = NavSharedPreferencesHelper.getBoolean("tos_pp_anonymous_consents", false);
            Consents consents = new Consents();
            if (anonymousAccepted) {
                consents.privacyPolicy = consents.termsOfService = Boolean.TRUE;
                onNeedToShowConsentsListener.onNeedToShowConsents(0, false, consents);
                return;
            }
            onNeedToShowConsentsListener.onNeedToShowConsents(0, true, consents);
            return;
        }
        // A recorded set failure is reported once as (-1, false, null) and cleared, so the
        // following call refreshes again.
        if (this.failureCount >= 1) {
            this.failureCount = 0;
            onNeedToShowConsentsListener.onNeedToShowConsents(-1, false, null);
            return;
        }
        // Refresh request; ShowConsentsDecider turns its result into the show decision.
        GRMNLog.Companion.d("ConsentsManager", "needShowConsents - API call:" + ConsentsManager.getInstance().requestConsents(new ShowConsentsDecider(onNeedToShowConsentsListener), null, 1));
    }

    /**
     * Handles one request's status messages from the Watcher and answers its listener, removing
     * itself and the pending timeout on each recognised status.
     */
    public class ConsentsWatcher
    extends AbstractConsentsManager.AbstractConsentsWatcher {
        public final AbstractConsentsManager.OnConsentsListener listener;
        public final int requestType;

        public ConsentsWatcher(AbstractConsentsManager.OnConsentsListener onConsentsListener, int requestType) {
            this.listener = onConsentsListener;
            this.requestType = requestType;
        }

        @Override
        public final void onDataChanged(Watcher.Modules modules, String message) {
            ConsentsManager consentsManager = ConsentsManager.this;
            Handler handler = consentsManager.handler;
            try {
                // Messages from other modules, and statuses not matched below, are ignored and
                // leave the watcher and timeout in place.
                if (modules == Watcher.Modules.SSO_CONTROLLER) {
                    // A message that is not valid Status JSON, or yields no status, ends in the
                    // catch below.
                    Status status = new Gson().fromJson(message, Status.class);
                    GRMNLog.Companion.d("ConsentsManager", "Received:" + status);
                    boolean setFailed = status.getStatus().equalsIgnoreCase("consents_set_failed");
                    if (setFailed) {
                        Watcher.getInstance().removeListener(this);
                        // A set failure makes the next needShowConsents answer -1 without asking
                        // the controller.
                        consentsManager.failureCount = 1 + consentsManager.failureCount;
                        // Cancels the pending timeout so the listener is not answered a second
                        // time.
                        handler.removeCallbacksAndMessages(null);
                        if (this.listener != null) {
                            if (consents == null) {
                                this.listener.onConsentsResult(-1, this.requestType, null);
                                return;
                            }
                            GRMNLog.Companion.d("ConsentsManager", "We already received consents!");
                            this.listener.onConsentsResult(0, this.requestType, consents);
                        }
                    } else if (status.getStatus().equalsIgnoreCase("consents_set_succeded")) {
                        Watcher.getInstance().removeListener(this);
                        consentsManager.failureCount = 0;
                        handler.removeCallbacksAndMessages(null);
                        if (this.listener != null) {
                            // A successful set answers 0 with no consents, then starts a refresh
                            // whose result is only logged, with no watcher registered for it.
                            this.listener.onConsentsResult(0, this.requestType, null);
                        }
                        ConsentsManager.getInstance().getClass();
                        GRMNLog.Companion.d("ConsentsManager", "RefreshConsents - result:" + SSOAuthController.refreshConsents());
                    } else if (status.getStatus().equalsIgnoreCase("consents_get_failed")) {
                        Watcher.getInstance().removeListener(this);
                        handler.removeCallbacksAndMessages(null);
                        if (this.listener != null) {
                            if (consents == null) {
                                this.listener.onConsentsResult(-1, this.requestType, null);
                                return;
                            }
                            GRMNLog.Companion.d("ConsentsManager", "We already received consents!");
                            this.listener.onConsentsResult(0, this.requestType, consents);
                        }
                    } else if (status.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                        Watcher.getInstance().removeListener(this);
                        handler.removeCallbacksAndMessages(null);
                        // The local variable hides the static consents field, which is not updated
                        // here.
                        Consents consents = SSOAuthController.GetConsents();
                        if (this.listener != null) {
                            this.listener.onConsentsResult(0, this.requestType, consents);
                        }
                    } else if (status.getStatus().equalsIgnoreCase("consents_set_not_authorized") || status.getStatus().equalsIgnoreCase("consents_get_not_authorized")) {
                        Watcher.getInstance().removeListener(this);
                        Consents consents = SSOAuthController.GetConsents();
                        if (this.listener != null) {
                            this.listener.onConsentsResult(3, this.requestType, consents);
                        }
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }
                }
                return;
            }
            catch (Throwable throwable) {
                // Any error while handling is logged as fatal and swallowed, so this message gives
                // the listener no answer.
                ErrorLogger.logFatal(throwable, new StringBuilder("Fatal error:"), "ConsentsManager", throwable);
            }
        }

    }

    /**
     * Timeout run three seconds after a started request: it unregisters the watcher and answers as
     * a failure, -1, or 0 with the cached static consents.
     */
    public class ConsentsRunnable
    implements Runnable {
        public AbstractConsentsManager.OnConsentsListener listener;
        public int requestType;
        public ConsentsWatcher watcher;

        @Override
        public final void run() {
            int requestType = this.requestType;
            Watcher.getInstance().removeListener(this.watcher);
            AbstractConsentsManager.OnConsentsListener onConsentsListener = this.listener;
            if (onConsentsListener != null) {
                if (ConsentsManager.consents == null) {
                    onConsentsListener.onConsentsResult(-1, requestType, null);
                    return;
                }
                GRMNLog.Companion.d("ConsentsManager", "We already received consents!");
                this.listener.onConsentsResult(0, requestType, ConsentsManager.consents);
            }
        }
    }

    /**
     * Turns a refresh result into the show decision that needShowConsents reports.
     */
    static class ShowConsentsDecider
    implements AbstractConsentsManager.OnConsentsListener {
        public final AbstractConsentsManager.OnNeedToShowConsentsListener listener;

        public ShowConsentsDecider(AbstractConsentsManager.OnNeedToShowConsentsListener onNeedToShowConsentsListener) {
            this.listener = onNeedToShowConsentsListener;
        }

        @Override
        public final void onConsentsResult(int result, int requestType, Consents consents) {
            // On success, consents are shown when none came back or when
            // isOneConsentMandatoryNeedToBeSet is true.
            if (result == 0) {
                if (consents != null) {
                    if (consents.isOneConsentMandatoryNeedToBeSet()) {
                        this.listener.onNeedToShowConsents(0, true, consents);
                    } else {
                        this.listener.onNeedToShowConsents(0, false, consents);
                    }
                } else {
                    this.listener.onNeedToShowConsents(0, true, null);
                }
            } else {
                // On failure, consents are shown unless anonymous consents were accepted and the
                // terms of use were already shown; for example anonymousAccepted true and
                // termsShown true gives needToShow false.
                boolean anonymousAccepted = NavSharedPreferencesHelper.getBoolean("tos_pp_anonymous_consents", false);
                boolean termsShown = NavSharedPreferencesHelper.getBoolean("TERMS_OF_USE_CONSENT_SHOWN", false);
                boolean needToShow = true;
                if (anonymousAccepted) {
                    // termsShown ^ true equals !termsShown.
                    needToShow = termsShown ^ true;
                }
                this.listener.onNeedToShowConsents(-1, needToShow, null);
            }
        }
    }

}
