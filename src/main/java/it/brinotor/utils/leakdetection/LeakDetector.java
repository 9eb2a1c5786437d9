/*
 * Keeps weak references in a list of batches and logs each object in the oldest batch that is
 * still alive when that batch is checked. The constructor opens the first batch and starts a
 * GarbageCollectionWatcher, which adds a batch and calls reportLeaks after every five collections
 * it observes. With one starting batch, the first report (two batches) does nothing, and the
 * second (three batches) removes and checks the oldest, leaving two, so each later report checks
 * one batch.
 */
package it.brinotor.utils.leakdetection;

import it.brinotor.appcommons.Constants;
import it.brinotor.utils.GRMNLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LeakDetector implements GarbageCollectionWatcher.Callback {
    // Batches of weak references; the oldest batch is checked for objects still alive
    public final List leakBatches = Collections.synchronizedList(new LinkedList());

    public LeakDetector() {
        this.leakBatches.add(new LinkedList());
        // No field is needed: the watcher's own running thread keeps it alive.
        GarbageCollectionWatcher watcher = new GarbageCollectionWatcher(this);
    }

    public final void reportLeaks() {

        // The oldest batch is only checked once at least three batches exist
        if (leakBatches.size() < 3) {
            return;
        }
        // The oldest batch is removed before it is scanned, so each batch is checked only once.
        Iterator iterator = ((LinkedList) this.leakBatches.remove(0)).iterator();

        while (iterator.hasNext()) {
            // A null referent means the object was collected; only live ones are reported.
            Object object = ((WeakReference) iterator.next()).get();
            if (object != null) {
                String objectString;
                try {
                    // toString can throw on a half-built or broken object; the "???" fallback lets
                    // the rest of the batch still be reported.
                    objectString = object.toString();
                } catch (Exception e) {
                    Constants.Companion.isNotStore();
                    objectString = "???";
                }
                // getCanonicalName returns null for anonymous and local classes, so such leaks log
                // the class as "null".
                GRMNLog.Companion.error("LeakDetector", "Leak detected for " + object.getClass().getCanonicalName() + ": " + objectString);
            }
        }
    }
}
