/*
 * The contract ConnectionManager implements: listeners are registered on it, and startOnlineCheck
 * asks for a fresh check that the server answers.
 */
package it.brinotor.net;

import it.brinotor.common.ConnectionBroadcastReceiver;

/**
 * The device's connection: whether a network is up, a check that the server answers, and the
 * listeners told when the app goes online, offline or loses the network.
 */
public interface IConnectionManager {
    void addConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener);

    void removeConnectionChangeListener(ConnectionBroadcastReceiver.ConnectionChangeListener listener);

    /**
     * Says only whether a network is up, not whether the server answers.
     */
    boolean isAnyNetworkConnected();

    void startOnlineCheck();
}
