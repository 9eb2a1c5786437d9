/*
 * Singleton that queues app links built from launching activities and offers them to registered
 * handlers. A link leaves the queue once a handler returns true for it; unclaimed links stay
 * queued and are offered to any handler attached later. Attaching, detaching and queuing all
 * synchronize on INSTANCE, so offering links and changing the handler list do not interleave.
 */
package it.brinotor.deeplinking;

import android.app.Activity;

import com.facebook.applinks.AppLinkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeepLinkManager implements AppLinkData.CompletionHandler {

    public interface DeepLinkHandler {
        boolean onHandleDeepLink(AppLinkData appLinkData);
    }

    private final List<DeepLinkHandler> handlers = Collections.synchronizedList(new ArrayList<DeepLinkHandler>(1));

    private final List<AppLinkData> links = Collections.synchronizedList(new ArrayList<AppLinkData>(1));

    public static final DeepLinkManager INSTANCE = new DeepLinkManager();

    public static DeepLinkManager getInstance() { return INSTANCE; }

    private DeepLinkManager(){}

    /**
     * Offers every queued link to one handler and removes, through the iterator, those it handles.
     * For example, with links A and B and a handler that accepts only B, only A stays queued.
     */
    private void proceedToHandler(DeepLinkHandler handler) {
        for(Iterator<AppLinkData> iterator = links.iterator(); iterator.hasNext(); ) {
            final boolean handled = handler.onHandleDeepLink(iterator.next());
            if(handled) {
                iterator.remove();
            }
        }
    }

    public void attachHandler(DeepLinkHandler handler) {
        synchronized (DeepLinkManager.INSTANCE) {
            handlers.add(handler);
            // Links that arrived before this handler attached are offered to it immediately.
            proceedToHandler(handler);
        }
    }

    public void detachHandler(DeepLinkHandler handler) {
        synchronized (DeepLinkManager.INSTANCE) {
            handlers.remove(handler);
        }
    }

    public void handleLinkFromActivity(Activity activity) {
        AppLinkData appLinkData = AppLinkData.createFromActivity(activity);
        if(appLinkData != null) {
            synchronized (DeepLinkManager.INSTANCE) {
                links.add(appLinkData);
                // A link claimed by an earlier handler is already removed, so later handlers in
                // the list never see it.
                for(DeepLinkHandler handler : handlers) {
                    proceedToHandler(handler);
                }
            }
        }
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

    }
}
