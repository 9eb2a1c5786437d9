/*
 * Keeps the state of user data sync that must outlast the process, and saves or loads it whole
 * with Java serialization, so the subclass's queue and buffer are written along with it. A
 * list-of-changes pass takes the semaphore with acquireSyncSemaphore and gives it back with
 * releaseSyncSemaphore; clear frees it as well. The item sets are synchronizedSet wrappers: single
 * calls may come from any thread, but iterating one needs a lock on that set.
 */
package it.brinotor.uds;

import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * What user data sync keeps between runs (saved as udsData.ser): the sync dates, the items of the
 * running pass, the items that failed or were sent, and the semaphore that lets one list-of-changes
 * pass run at a time. Subclasses hold the queue of jobs and the buffer of jobs in flight.
 */
public abstract class CacheLayerAbstract implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "CacheLayer";

    private double lastSyncDate;
    private double cachedSyncDate;
    private final Set<String> syncItems = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> failedItems = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> pastSynchedItems = Collections.synchronizedSet(new HashSet<>());
    private final Semaphore syncSemaphore = new Semaphore(1);

    /** Null when the file cannot be read. */
    public static CacheLayerAbstract loadCacheLayer(File file) {
        // Any failure, including a file holding another class (ClassCastException), logs and
        // yields null, so the caller has to start from a fresh layer.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (CacheLayerAbstract) in.readObject();
        } catch (Exception e) {
            GRMNLog.Companion.error(TAG, e, "Cannot load " + file + ": " + e);
            return null;
        }
    }

    public static void saveCacheLayer(CacheLayerAbstract layer, File file) {
        // A null layer returns before the file is opened, so an existing file is left untouched.
        if (layer == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Writing under the layer's own lock keeps the subclass's synchronized methods from
            // changing the queue or buffer in the middle of the write.
            synchronized (layer) {
                out.writeObject(layer);
            }
        } catch (Exception e) {
            GRMNLog.Companion.error(TAG, e, "Cannot save " + file + ": " + e);
        }
    }

    /** Queues the job, at the front when asked; false when it cannot be queued. */
    public abstract boolean add(CacheEntry entry, boolean front);

    /** Takes the first job of the buffer or of the queue; blocking waits for one (null otherwise). */
    public abstract CacheEntry get(boolean buffer, boolean blocking) throws InterruptedException;

    /** A copy of the buffer or of the queue. */
    public abstract LinkedList<CacheEntry> getQueue(boolean buffer);

    public abstract int size(boolean buffer);

    public abstract void addToBuffer(CacheEntry entry);

    public abstract void removeFromBuffer(CacheEntry entry);

    /** Empties the queue, the buffer and the item sets; the pass semaphore is freed. */
    public void clear() {
        syncItems.clear();
        failedItems.clear();
        pastSynchedItems.clear();
        // Freeing the semaphore here lets a new pass start even if the pass that held it never
        // released it.
        releaseSyncSemaphore();
    }

    /** True when no other list-of-changes pass holds the semaphore; it is then held. */
    public boolean acquireSyncSemaphore() {
        // Never waits: it returns false at once when the single permit is taken.
        return syncSemaphore.tryAcquire();
    }

    public void releaseSyncSemaphore() {
        // Releasing only when no permit is left keeps the count at one at most. A plain release
        // called twice would leave two permits and let two passes run at once. The lock makes the
        // check and the release one step.
        synchronized (syncSemaphore) {
            if (syncSemaphore.availablePermits() == 0) {
                syncSemaphore.release();
            }
        }
    }

    public double getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(double date) {
        lastSyncDate = date;
    }

    public double getCachedSyncDate() {
        return cachedSyncDate;
    }

    public void setCachedSyncDate(double date) {
        cachedSyncDate = date;
    }

    /** The uuids the running pass still has to read. */
    public Set<String> getSyncItems() {
        // The live set, not a copy: callers change it directly and must lock on it while
        // iterating.
        return syncItems;
    }

    public void addToFailed(String uuid) {
        // A null uuid is ignored rather than stored.
        if (uuid != null) {
            failedItems.add(uuid);
        }
    }

    public Set<String> getPastSynchedItems() {
        return pastSynchedItems;
    }
}
