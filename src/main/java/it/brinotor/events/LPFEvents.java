/*
 * Throttles submitted Events so that at most one is dispatched per delay, and only the newest
 * waiting event survives. submit stamps each event and hands it to a single-thread executor. There
 * a Submitter either takes the one permit and schedules a Consumer on the submit handler after
 * delay, or parks the event as pending. The Consumer dispatches its event, then either schedules
 * the pending one after another delay or releases the permit. Shared state is changed only under
 * lock. After shutdown, submit throws.
 */
package it.brinotor.events;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class LPFEvents
{
    public final static ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public final Thread newThread(final Runnable r) {
            Thread t = new Thread(r);
            t.setName("LPFEvents");
            return t;
        }
    };
    public Handler consumerHandler;
    public final Handler submitHandler;
    public final ExecutorService submitExecutor;
    /**
     * Held from the moment a Consumer is scheduled until a Consumer runs and finds nothing
     * pending, so at most one Consumer is queued at a time.
     */
    public final Semaphore consumerPermit = new Semaphore(1);
    public final long delay;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * The newest waiting event. If A, B and C arrive within one delay, A is scheduled, B becomes
     * pending and C then replaces it. After the delay A is dispatched and C is scheduled; B never
     * runs.
     */
    public Event pendingEvent;
    public final Object lock = new Object();

    public LPFEvents(final boolean consumerHandlerSameAsSubmit, final long delay) {
        this.delay = delay;
        submitExecutor = Executors.newFixedThreadPool(1, threadFactory);
        HandlerThread processthread = new HandlerThread("Submit handler thread");
        processthread.start();
        submitHandler = new Handler(processthread.getLooper());

        // With consumerHandlerSameAsSubmit true, consumerHandler stays null and Consumer falls
        // back to the event's own handler or runs the event inline on the submit thread.
        if (!consumerHandlerSameAsSubmit) {
            HandlerThread radarProcessthread = new HandlerThread("Consumer handler thread");
            radarProcessthread.start();
            consumerHandler = new Handler(radarProcessthread.getLooper());
        }
    }

    public final void shutdown() {
        synchronized (lock) {
            submitExecutor.shutdown();
            cancelled.set(true);
            // Quitting the loopers drops Consumers that were posted but not yet run.
            submitHandler.getLooper().quit();
            if (consumerHandler != null)
                consumerHandler.getLooper().quit();
        }
    }

    /**
     * Synchronizes on this object rather than on lock; the timestamp is what Submitter uses to
     * order events.
     */
    public final synchronized void submit(Event t) {
        if (cancelled.get())
            throw new IllegalStateException("Trying to execute after cancel");
        t.timestamp = System.currentTimeMillis();
        submitExecutor.execute(new Submitter(t));
    }

    public class Submitter implements Runnable {

        public final Event event;

        public Submitter(final Event event) {
            this.event = event;
        }

        @Override
        public final void run() {
            synchronized (lock) {
                if (consumerPermit.tryAcquire()) {
                    submitHandler.postDelayed(new Consumer(event), delay); //release permit in between
                } else {// override pending
                    // Keeps the later-stamped event; when timestamps are equal, the event already
                    // pending stays.
                    if (pendingEvent == null || event.timestamp > pendingEvent.timestamp)
                        pendingEvent = event;
                }
            }
        }
    }

    public class Consumer implements Runnable {
        public final Event event;

        public Consumer(final Event event) {
            this.event = event;
        }

        @Override
        public final void run() {
            synchronized (lock) {
                if (consumerHandler != null)
                    consumerHandler.post(event);
                else if (event.handler != null)
                    event.handler.post(new Event.ExecuteTask(event));
                else event.execute();
                // Chaining to the pending event keeps the permit held, so events that arrive
                // meanwhile still go through the pending slot.
                if (pendingEvent != null) {
                    submitHandler.postDelayed(new Consumer(pendingEvent), delay);
                    pendingEvent = null;
                } else {
                    consumerPermit.release();
                }
            }
        }
    }
}
