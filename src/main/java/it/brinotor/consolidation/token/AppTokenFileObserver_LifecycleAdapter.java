/*
 * Forwards Android lifecycle events to an AppTokenFileObserver: ON_START calls its onStart and
 * ON_STOP calls its onStop, each only when no MethodCallsLogger is given or the logger approves
 * that method name.
 */
package it.brinotor.consolidation.token;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AppTokenFileObserver_LifecycleAdapter implements GeneratedAdapter {
    final AppTokenFileObserver receiver;

    AppTokenFileObserver_LifecycleAdapter(AppTokenFileObserver receiver) {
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
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.receiver.onStart();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("onStop", 1))) {
            this.receiver.onStop();
        }
    }
}
