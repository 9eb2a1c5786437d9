package it.brinotor.events;

/**
 * Runs an event's execute() where it is posted (the event's handler).
 */
final class Event$1 implements Runnable {

    private final Event event;

    Event$1(Event event) {
        this.event = event;
    }

    @Override
    public void run() {
        event.execute();
    }
}
