/*
 * Base class for the app's queued events. Subclasses put their work in perform(), or replace
 * execute() to wrap it. Both run() and ExecuteTask call execute(), so an event can go straight to
 * a thread or be posted as a separate task. The handler is fixed at construction, and timestamp
 * stays writable for the queue.
 */
package it.brinotor.events;

import android.os.Handler;

/**
 * An event for LPFEvents: the queue stamps its submission time, then runs execute() on the event's
 * handler (or, without one, on the queue's thread). execute() runs perform() unless a subclass
 * replaces it.
 */
public abstract class Event implements Runnable {

    public final Handler handler;
    /**
     * The queue writes this value; Event itself never reads it.
     */
    public long timestamp;

    public Event(Handler handler) {
        this.handler = handler;
    }

    public void execute() {
        perform();
    }

    public void perform() {
    }

    @Override
    public void run() {
        execute();
    }

    /**
     * Runs an event's execute() where it is posted (the event's handler).
     */
    static final class ExecuteTask implements Runnable {

        private final Event event;

        ExecuteTask(Event event) {
            this.event = event;
        }

        @Override
        public void run() {
            // This calls execute(), not perform(), so a subclass that replaces execute() is still
            // honoured when the task is posted.
            event.execute();
        }
    }
}
