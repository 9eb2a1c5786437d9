package it.brinotor.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Message;

/**
 * Checks once whether the active network reaches the internet and hands the result to the handler,
 * which calls its receiver on the main thread.
 */
public class OnlineCheckThread extends Thread {

    public interface OnlineCheckResultReceiver {
        void onOnlineChecked(boolean online);
    }

    private final OnlineCheckHandler handler;
    private final int retryCount;

    public OnlineCheckThread(String name, OnlineCheckHandler handler, int retryCount) {
        super(name);
        this.handler = handler;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        Message message = handler.obtainMessage(OnlineCheckHandler.ONLINE_CHECKED, isOnline(handler.connectivityManager) ? 1 : 0,
                retryCount);
        handler.sendMessage(message);
    }

    private static boolean isOnline(ConnectivityManager cm) {
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
