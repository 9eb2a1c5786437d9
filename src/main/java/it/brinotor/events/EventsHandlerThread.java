/*
 * A named HandlerThread that calls the subclass's prepare() on its own thread once its looper is
 * ready.
 */
package it.brinotor.events;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class EventsHandlerThread extends HandlerThread
{
    protected EventsHandlerThread() {
        super("EventsHandlerThread");
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        new Handler(getLooper());
        prepare();
    }

    /**
     * Runs on this thread after the looper exists.
     */
    public abstract void prepare();

}
