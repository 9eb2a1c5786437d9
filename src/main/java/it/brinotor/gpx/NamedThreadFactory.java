/*
 * Thread factory for executors whose threads should carry a readable name.
 */
package it.brinotor.gpx;

import java.util.concurrent.ThreadFactory;

/**
 * Gives each thread it makes the given name, so background work shows who started it.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Every thread gets the same name, with no counter, so all threads of a pool look alike.
        return new Thread(runnable, name);
    }
}
