/*
 * Initialises the process-wide image loader on demand.
 */
package it.brinotor.inbox;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the shared image loader that the inbox views load their pictures with.
 */
public final class InboxImageLoader {
    private InboxImageLoader() {
    }

    public static void start(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // ImageLoader is a shared singleton, so only the first call initialises it; later calls do
        // nothing.
        if (!loader.isInited()) {
            // The application context is used so the loader holds no Activity.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
