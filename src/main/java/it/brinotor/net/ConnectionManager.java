package it.brinotor.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import it.brinotor.common.ConnectionBroadcastReceiver;

/**
 * Follows the platform's connectivity broadcasts through a {@link ConnectionBroadcastReceiver},
 * which checks that the server answers and tells the listeners.
 */
public class ConnectionManager implements IConnectionManager {
    public final ConnectivityManager connectivityManager;
    public final ConnectionBroadcastReceiver receiver = new ConnectionBroadcastReceiver();

    public ConnectionManager(Context context) {
        receiver.h = new OnlineCheckHandler(receiver);
        receiver.aInt = new AtomicInteger();
        receiver.connectionStatus = ConnectionStatus.UNKNOWN;
        connectivityManager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (context != null) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void addConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        synchronized (receiver.listeners) {
            if (!receiver.listeners.contains(listener)) {
                receiver.listeners.add(listener);
            }
        }
    }

    @Override
    public void removeConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        synchronized (receiver.listeners) {
            receiver.listeners.remove(listener);
        }
    }

    @Override
    public boolean isAnyNetworkConnected() {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void startOnlineCheck() {
        receiver.restartOnlineCheck();
    }
}
