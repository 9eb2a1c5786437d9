package it.brinotor.net;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

import it.brinotor.BrinotorConfig;
import it.brinotor.utils.GRMNLog;

/**
 * Checks once whether the app's server answers, and posts the result to the handler
 * ({@link android.os.Message#arg1} 1 online, 0 offline; arg2 the retry count).
 */
public class OnlineCheckThread extends Thread {
    private static final int TIMEOUT_MS = 5000;

    /** Gets the results of the online checks. */
    public interface OnlineCheckResultReceiver {
        void onOnlineChecked(boolean online);
    }

    private final Handler handler;
    private final int retryCount;

    public OnlineCheckThread(String name, Handler handler, int retryCount) {
        super(name);
        this.handler = handler;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.obtainMessage(0, isServerReachable() ? 1 : 0, retryCount));
    }

    private static boolean isServerReachable() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BrinotorConfig.getStoreUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            GRMNLog.Companion.info("OnlineCheckThread", "server not reachable: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
