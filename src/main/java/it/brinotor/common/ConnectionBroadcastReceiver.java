/*
 * Tracks network reachability and spreads it through the app. onReceive reacts to connectivity
 * broadcasts. When a network is up, it resets the state and starts an OnlineCheckThread; when the
 * network is lost, it reports DISCONNECTED straight away. Check results arrive in onOnlineChecked,
 * which retries failed checks and turns the result into a ConnectionStatus. notifyConnectionStatus
 * writes that status to Constants.connectionState, passes it to UVMiddleware, then calls the
 * registered listeners. The handler h and the counter aInt are never assigned in this class, so
 * they must be set before any check is started.
 */
package it.brinotor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountManager;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.applicationtoken.GetTokenInterface;
import it.brinotor.net.ConnectionManager;
import it.brinotor.net.ConnectionStatus;
import it.brinotor.net.OnlineCheckHandler;
import it.brinotor.net.OnlineCheckThread;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import uv.middleware.UVMiddleware;

public class ConnectionBroadcastReceiver extends BroadcastReceiver implements OnlineCheckThread.OnlineCheckResultReceiver {

    public final static int ZERO_VALUE = 0;

    // __ __ Connection change listener
    public interface ConnectionChangeListener {
        void onOnline();
        void onOffline();
        void onDisconnected();
    }

    public interface DeviceConfiguredListener {

    }

    public ArrayList<ConnectionChangeListener> listeners = new ArrayList<>();

    /**
     * Maps the status onto Constants.connectionState before telling the middleware. For UNKNOWN,
     * the previous state is left unchanged but is still re-sent to the middleware.
     */
    public void notifyConnectionStatus(ConnectionStatus connectionStatus) {
        GRMNLog.Companion.debug("ConnectionBroadcastReceiver", "Connection status changed to " + connectionStatus.name());
        // Notify connection states to Constants and then to middleware
        switch (connectionStatus) {
            case ONLINE:
                // Going online requests a device token when none is held yet. Both callbacks are
                // empty, so the status change does not wait for the token.
                if (!DeviceToken.getInstance().hasToken())
                    DeviceToken.getInstance().requestToken(new GetTokenInterface() {
                        @Override
                        public void onTokenReady() {

                        }

                        @Override
                        public void onTokenError() {
                        }
                    });
                Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
                break;
            case OFFLINE:
                Constants.connectionState = ConnectionState.ACTIVE_AND_OFFLINE;
                break;
            case DISCONNECTED:
                Constants.connectionState = ConnectionState.CONNECTION_GONE;
                break;
            default:
                break;
        }
        UVMiddleware.setNetworkConnectionStatus(Constants.connectionState);
        // synchronize on listeners to notify it
        ArrayList<ConnectionChangeListener> cl;
        // The listener list is copied under its lock, and the callbacks then run on the copy. A
        // listener can therefore add or remove listeners during notification without affecting the
        // loop. Null entries are skipped.
        synchronized (listeners) {
            cl = new ArrayList<>(listeners);
        }
        for (ConnectionChangeListener l : cl) {
            if (l!=null)
            switch (connectionStatus) {
                case ONLINE:
                    l.onOnline();
                    break;
                case OFFLINE:
                    l.onOffline();
                    break;
                case DISCONNECTED:
                    l.onDisconnected();
                    break;
                default:
                    break;
            }
        }
    }

    // __ __ Online check     -------------------------------------------------------------------------------------------------------------------------------------------------
    public OnlineCheckHandler h;
    public boolean disconnected;
    public ConnectionStatus connectionStatus;
    public int retryCount;
    public AtomicInteger aInt;

    /**
     * Handles one check result. A failed check is retried after one second while retryCount is
     * below 5, so at most five retries follow the first attempt. Listeners are told only when the
     * status changes, or when it is still UNKNOWN. For example, OFFLINE followed by OFFLINE
     * notifies once, while OFFLINE followed by ONLINE notifies again.
     */
    public void onOnlineChecked(boolean online) {
        GRMNLog.Companion.info("ConnectionBroadcastReceiver", "onOnlineChecked: result = " + online + ", disconnected = " + disconnected);
        ConnectionStatus newConnectionStatus = online ? ConnectionStatus.ONLINE : ConnectionStatus.OFFLINE;
        // The disconnected flag set by onReceive overrides a successful check, so a late result
        // cannot report ONLINE after the network was lost.
        if (disconnected)
            newConnectionStatus = ConnectionStatus.DISCONNECTED;
        if( (!online) && (retryCount < 5) ) {
            GRMNLog.Companion.info("ConnectionBroadcastReceiver", "Retry attempt:" + retryCount);
            retryCount++;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // retryCount is read when the runnable runs, which is after the increment
                        // above.
                        new OnlineCheckThread("OnlineCheckThread # " + aInt.getAndIncrement(), h, retryCount).start();
                    } catch (Throwable e) {
                        GRMNLog.Companion.exception("ConnectionBroadcastReceiver", e, "Exc starting new OnlineCheckThread: " + e.toString());
                    }
                }
            }, 1000);
        }

        //notify only first event or if status changed
        if ((connectionStatus == ConnectionStatus.UNKNOWN) || (connectionStatus!=newConnectionStatus)) {
            connectionStatus = newConnectionStatus;
            notifyConnectionStatus(connectionStatus);
        }
        // AccountManager is touched on every online result, whether or not the status changed.
        if (newConnectionStatus==ConnectionStatus.ONLINE) {
            AccountManager.getInstance();
        }
    }


    /**
     * Resetting the status to UNKNOWN guarantees that the next result notifies listeners. Clearing
     * disconnected and retryCount starts a fresh retry cycle.
     */
    public void restartOnlineCheck() {
        connectionStatus = ConnectionStatus.UNKNOWN;
        disconnected = false;
        retryCount=ZERO_VALUE;
        try {
            new OnlineCheckThread("OnlineCheckThread # " + aInt.getAndIncrement(), h, retryCount).start();
        } catch (Throwable e) {
            GRMNLog.Companion.exception("ConnectionBroadcastReceiver", e, "Exc starting new OnlineCheckThread: " + e.toString());
            // If the thread cannot be started, listeners get DISCONNECTED directly, but the
            // connectionStatus field stays UNKNOWN.
            notifyConnectionStatus(ConnectionStatus.DISCONNECTED);
        }
    }
    // end of Online check     -------------------------------------------------------------------------------------------------------------------------------------------------

    /** Whether the device has a connected network (the store's tabs need one). */
    public static boolean isConnectionEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both give false.
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        // The broadcast's no-connectivity extra and the active network state must agree before an
        // online check starts. Otherwise the case is treated as a disconnection.
        boolean disconnection = intent.getBooleanExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

        ConnectivityManager cm = ((ConnectionManager)BrinotorApplication.getConnectionManager()).connectivityManager;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean connected = (ni != null && ni.isConnected());

        if (!disconnection && connected) {

            restartOnlineCheck();

        } else {
            disconnected = true;
            // This condition reduces to "already DISCONNECTED", which stops repeated broadcasts
            // from notifying twice. disconnected is still set, so any pending check result maps to
            // DISCONNECTED.
            if ((connectionStatus!=ConnectionStatus.UNKNOWN) && (connectionStatus==ConnectionStatus.DISCONNECTED)) //don't notify
                return;
            connectionStatus = ConnectionStatus.DISCONNECTED;
            notifyConnectionStatus(connectionStatus);
        }
	}
}
