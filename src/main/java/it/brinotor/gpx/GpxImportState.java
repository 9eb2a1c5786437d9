/*
 * State shared by every import step.
 */
package it.brinotor.gpx;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The GPX imports in flight: results wait in uiQueue for the user's confirmation, then in dbQueue
 * for GpxDbService; importInProgress is cleared when an import ends.
 */
public class GpxImportState {
    /**
     * Concurrent queues let producers and consumers on different threads work without an extra
     * lock.
     */
    public final ConcurrentLinkedQueue<GpxParseResult> uiQueue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<GpxParseResult> dbQueue = new ConcurrentLinkedQueue<>();
    /**
     * volatile, so a value set on one thread is seen by a later check on another.
     */
    public volatile boolean importInProgress;
}
