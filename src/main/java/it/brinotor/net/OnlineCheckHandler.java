package it.brinotor.net;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the results of OnlineCheckThread back to the main thread.
 */
public class OnlineCheckHandler extends Handler {
    static final int ONLINE_CHECKED = 1;

    private final OnlineCheckThread.OnlineCheckResultReceiver receiver;
    final ConnectivityManager connectivityManager;

    public OnlineCheckHandler(OnlineCheckThread.OnlineCheckResultReceiver receiver, ConnectivityManager connectivityManager) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ONLINE_CHECKED) {
            receiver.onOnlineChecked(msg.arg1 == 1);
        }
    }
}
