package it.brinotor.net;

/**
 * The network state that ConnectionBroadcastReceiver reports to its listeners.
 */
public enum ConnectionStatus {
    UNKNOWN,
    ONLINE,
    OFFLINE,
    DISCONNECTED
}
