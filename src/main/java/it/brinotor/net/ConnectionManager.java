/*
 * The constructor prepares the shared ConnectionBroadcastReceiver with its handler, counter and
 * starting status, then registers it for the platform's connectivity broadcast. It also registers
 * a Wi-Fi network callback that keeps transportInfos in step with the interface names of live
 * Wi-Fi networks. Adding and removing listeners and starting the online check all act on that same
 * receiver. A null context skips both registrations, and isAnyNetworkConnected then always reports
 * false.
 */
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
 * Follows the platform's connectivity broadcasts through a {@link ConnectionBroadcastReceiver},
 * which checks that the server answers and tells the listeners.
 */
public class ConnectionManager implements IConnectionManager {
    public final ConnectivityManager connectivityManager;
    public final ConnectionBroadcastReceiver receiver = new ConnectionBroadcastReceiver();
    /** Interface names of the Wi-Fi networks that are up (the engine looks for plotters on them). */
    public final Vector<String> transportInfos = new Vector<>();

    public ConnectionManager(Context context) {
        // The receiver's fields are filled before it is registered, so they are ready when the
        // first broadcast is delivered; the handler brings check results back on the main looper.
        receiver.h = new OnlineCheckHandler(receiver);
        receiver.aInt = new AtomicInteger();
        // The status stays UNKNOWN until the first check reports.
        receiver.connectionStatus = ConnectionStatus.UNKNOWN;
        connectivityManager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (context != null) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (connectivityManager != null) {
            NetworkRequest wifi = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager.registerNetworkCallback(wifi, new ConnectivityManager.NetworkCallback() {
                // Maps each Wi-Fi network to the name it added, so a rename or a loss removes
                // exactly that entry.
                private final Map<Network, String> names = new HashMap<>();

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
                    // names is also touched only under this lock, so the map and the vector change
                    // together.
                    synchronized (transportInfos) {
                        // The old name is removed first; on a network's first call names.remove
                        // returns null, and removing null finds nothing because only non-null
                        // names are added. For example, wlan0 renamed to wlan1 leaves only wlan1.
                        transportInfos.remove(names.remove(network));
                        String name = properties.getInterfaceName();
                        if (name != null) {
                            names.put(network, name);
                            transportInfos.add(name);
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    synchronized (transportInfos) {
                        transportInfos.remove(names.remove(network));
                    }
                }
            });
        }
    }

    @Override
    public void addConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener) {
        synchronized (receiver.listeners) {
            // A listener added twice is kept once, so it is told once per change.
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
        // getActiveNetworkInfo returns null when no network is active; this reports only whether a
        // network is up, not whether the server answers.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void startOnlineCheck() {
        receiver.restartOnlineCheck();
    }
}
