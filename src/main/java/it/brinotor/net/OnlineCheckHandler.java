package it.brinotor.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the results of OnlineCheckThread back to the main thread.
 */
public class OnlineCheckHandler extends Handler {
    static final int ONLINE_CHECKED = 1;

    private final OnlineCheckThread.OnlineCheckResultReceiver receiver;

    public OnlineCheckHandler(OnlineCheckThread.OnlineCheckResultReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ONLINE_CHECKED) {
            receiver.onOnlineChecked(msg.arg1 == 1);
        }
    }
}
