/*
 * A network worker bound to one CoreActivity, adding nothing to the library's
 * NetworkActivityWorker beyond its constructor.
 */
package it.brinotor.net;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.network.NetworkActivityWorker;

/**
 * The worker that BrinotorNetworkManager gives a screen: it sends the app's requests and hands the
 * responses to that screen on the main thread.
 */
public class BrinotorWorker extends NetworkActivityWorker {

    public BrinotorWorker(CoreActivity activity) {
        super(activity);
    }
}
