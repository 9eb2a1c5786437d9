/*
 * Forwards Android lifecycle events to an AppTokenServerWorker, mapping ON_START to
 * appInForeground and ON_STOP to appInBackground. Each call happens only when no MethodCallsLogger
 * is given or the logger approves that method name.
 */
package it.brinotor.consolidation.token;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AppTokenServerWorker_LifecycleAdapter implements GeneratedAdapter {
    final AppTokenServerWorker receiver;

    AppTokenServerWorker_LifecycleAdapter(AppTokenServerWorker receiver) {
        this.receiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing is dispatched during the onAny pass, so only the specific start and stop events
        // reach the receiver.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("appInForeground", 1)) {
                this.receiver.appInForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("appInBackground", 1))) {
            this.receiver.appInBackground();
        }
    }
}
