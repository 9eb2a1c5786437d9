/*
 * Holds public shared state and two callback shapes. The watcher base folds status messages into
 * onDataChanged, so a subclass handles both kinds in one method.
 */
package it.brinotor.account.abstractlayer;

import android.os.Handler;

import it.brinotor.watcher.Watcher;

import uv.models.Consents;

/**
 * Base of the consents manager: the callbacks its requests answer through, the count of refused
 * set requests and the main-thread handler that times the requests out.
 */
public abstract class AbstractConsentsManager {

    /**
     * Public, so any code can read or change it; nothing here resets it.
     */
    public int failureCount;
    public Handler handler;

    /** Result of a consents request: 0 success, -1 failure, 3 not authorised; requestType 1 refresh, 2 set. */
    public interface OnConsentsListener {
        void onConsentsResult(int result, int requestType, Consents consents);
    }

    /** Whether the consents screen has to be shown, with the consents known so far. */
    public interface OnNeedToShowConsentsListener {
        void onNeedToShowConsents(int result, boolean needToShow, Consents consents);
    }

    /**
     * A watcher listener that waits for the sign-in module's answers. They come as status
     * messages, so a status is handed to onDataChanged, which a subclass overrides.
     */
    public abstract static class AbstractConsentsWatcher implements Watcher.WatcherInterface {

        @Override
        public void onDataChanged(Watcher.Modules module, String data) {
        }

        @Override
        public void onStatusChanged(Watcher.Modules module, String status) {
            // The module and the text are passed on unchanged. A subclass that overrides
            // onDataChanged receives real data messages as well as statuses, and cannot tell them
            // apart by the call.
            onDataChanged(module, status);
        }
    }
}
