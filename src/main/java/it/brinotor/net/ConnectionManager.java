package it.brinotor.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import it.brinotor.common.ConnectionBroadcastReceiver;

/**
 * Registers a ConnectionBroadcastReceiver for connectivity changes (it runs the online check and tells the
 * listeners) and keeps the names of the Wi-Fi interfaces that are up, for plotter sync.
 */
public class ConnectionManager implements IConnectionManager {
    public final ConnectivityManager connectivityManager;
    public final Vector<String> transportInfos = new Vector<>();
    private final ConnectionBroadcastReceiver receiver = new ConnectionBroadcastReceiver();
    private final Map<Network, String> wifiInterfaces = new HashMap<>();

    @SuppressWarnings("deprecation")
    public ConnectionManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        receiver.h = new OnlineCheckHandler(receiver, connectivityManager);
        receiver.aInt = new AtomicInteger();
        receiver.connectionStatus = ConnectionStatus.UNKNOWN;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkRequest wifi = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        connectivityManager.registerNetworkCallback(wifi, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                synchronized (transportInfos) {
                    transportInfos.remove(wifiInterfaces.remove(network));
                    String name = linkProperties.getInterfaceName();
                    if (name != null) {
                        wifiInterfaces.put(network, name);
                        transportInfos.add(name);
                    }
                }
            }

            @Override
            public void onLost(Network network) {
                synchronized (transportInfos) {
                    transportInfos.remove(wifiInterfaces.remove(network));
                }
            }
        });
    }

    @Override
    public void addConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        synchronized (receiver.listeners) {
            if (!receiver.listeners.contains(listener)) receiver.listeners.add(listener);
        }
    }

    @Override
    public void removeConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        synchronized (receiver.listeners) {
            receiver.listeners.remove(listener);
        }
    }

    public void addListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        addConnectionChangeListener(listener);
    }

    public void removeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        removeConnectionChangeListener(listener);
    }

    public void addConnectionListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        addConnectionChangeListener(listener);
    }

    public void removeConnectionListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        removeConnectionChangeListener(listener);
    }

    public void subscribeConnectionListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        addConnectionChangeListener(listener);
    }

    public void unsubscribeConnectionListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        removeConnectionChangeListener(listener);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isAnyNetworkConnected() {
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null && info.isConnected()) return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isActiveNetworkConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void startOnlineCheck() {
        receiver.restartOnlineCheck();
    }
}
