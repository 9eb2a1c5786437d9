/*
 * The four connection states; ConnectionManager starts its receiver at UNKNOWN.
 */
package it.brinotor.net;

/**
 * The state of the device's internet connection as the online check sees it.
 */
public enum ConnectionStatus {
    UNKNOWN, ONLINE, OFFLINE, DISCONNECTED
}
