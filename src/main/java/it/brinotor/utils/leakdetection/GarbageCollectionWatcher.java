/*
 * Detects garbage collections on a background thread by polling a weakly held sentinel object, and
 * tells its LeakDetector to check for leaks after every fifth collection it sees. The constructor
 * sets the detector and the first sentinel before starting the thread, so run sees both from its
 * first pass. Each pass takes the lock on this object, then either counts a cleared sentinel and
 * makes a new one, or asks the VM to collect. When the count reaches five, the detector gets a new
 * empty batch and a report, and the count restarts.
 */
package it.brinotor.utils.leakdetection;

import it.brinotor.appcommons.Constants;
import it.brinotor.utils.GRMNLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

class GarbageCollectionWatcher implements Runnable {

    public interface Callback {
    }

    public final LeakDetector detector;
    // Sentinel object: once it is cleared, a garbage collection has run
    public volatile WeakReference weakRef = null;

    // Number of garbage collections observed since the last leak report
    public final AtomicInteger gcCount = new AtomicInteger(0);

    public GarbageCollectionWatcher(final LeakDetector detector) {
        final Thread thread;
        // The thread's Runnable is this object, so the running thread keeps the watcher reachable
        // even though no caller stores it.
        thread = new Thread(this);
        GRMNLog.Companion.info("GarbageCollectionWatcher", "Created");

        this.detector = detector;
        weakRef = new WeakReference(new Object());
        GRMNLog.Companion.info("GarbageCollectionWatcher", "New garbage created");
        thread.start();

    }

    @Override
    public final void run() {
        while (true) {
            try {
                synchronized (this) {
                    // A cleared sentinel means at least one collection ran since it was made;
                    // several collections in one poll still add only one to the count.
                    if (weakRef.get() == null) {
                        GRMNLog.Companion.info("GarbageCollectionWatcher", "Garbage collected");
                        weakRef = new WeakReference(new Object());
                        GRMNLog.Companion.info("GarbageCollectionWatcher", "New garbage created");
                        gcCount.incrementAndGet();
                    } else {
                        // System.gc is only a request, so the sentinel may still be alive on the
                        // next poll.
                        System.gc();
                    }

                    // After five observed collections a new batch is started and the oldest one is checked
                    if (gcCount.get() >= 5) {
                        // Adding the batch and reporting happen while holding the detector's
                        // monitor, so they form one step for any other code that locks the
                        // detector.
                        synchronized (this.detector) {
                            detector.leakBatches.add(new LinkedList<>());
                            detector.reportLeaks();
                        }
                        gcCount.set(0);
                    }
                    // Waits about one second between polls; wait releases this object's monitor
                    // while it sleeps.
                    this.wait(1000);
                }
            } catch (Exception e) {
                Constants.Companion.isNotStore();
            }
        }
    }
}
