/*
 * A main-looper Handler that turns each message from OnlineCheckThread into one onOnlineChecked
 * call on its receiver.
 */
package it.brinotor.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the result of an {@link OnlineCheckThread} back to the main thread.
 */
public class OnlineCheckHandler extends Handler {
    private final OnlineCheckThread.OnlineCheckResultReceiver receiver;

    public OnlineCheckHandler(OnlineCheckThread.OnlineCheckResultReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        // An arg1 of 1 means online and any other value offline; arg2, the retry count, is not
        // used here.
        receiver.onOnlineChecked(msg.arg1 == 1);
    }
}
