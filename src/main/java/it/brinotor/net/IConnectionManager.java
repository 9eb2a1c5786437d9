package it.brinotor.net;

import it.brinotor.common.ConnectionBroadcastReceiver;

/**
 * The application's view of the network: connection state listeners and an online check.
 */
public interface IConnectionManager {
    void addConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener);

    void removeConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener);

    boolean isAnyNetworkConnected();

    boolean isActiveNetworkConnected();

    void startOnlineCheck();
}
