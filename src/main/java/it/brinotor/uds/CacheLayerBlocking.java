/*
 * Holds pending jobs in a queue and jobs in flight in a buffer, both guarded by this object's
 * monitor. add drops an older queued job for the same item and op code, then wakes any thread
 * blocked in get. addToBuffer and removeFromBuffer maintain the second list.
 */
package it.brinotor.uds;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The cache layer whose get waits for a job: the dispatcher thread blocks on it until a job is
 * queued or it is interrupted. A job for an item already waiting with the same op code replaces
 * the older one.
 */
public class CacheLayerBlocking extends CacheLayerAbstract {
    private static final long serialVersionUID = 1L;

    private final LinkedList<CacheEntry> queue = new LinkedList<>();
    private final LinkedList<CacheEntry> buffer = new LinkedList<>();

    @Override
    public synchronized boolean add(CacheEntry entry, boolean front) {
        if (entry == null) {
            return false;
        }
        // Jobs without an item uuid are never merged. Example: with [send x, read list] queued,
        // adding a new send x at the front leaves [send x (new), read list].
        if (entry.getItemUUID() != null) {
            Iterator<CacheEntry> it = queue.iterator();
            while (it.hasNext()) {
                CacheEntry queued = it.next();
                if (queued.getOpCode() == entry.getOpCode() && entry.getItemUUID().equals(queued.getItemUUID())) {
                    it.remove();
                }
            }
        }
        if (front) {
            queue.addFirst(entry);
        } else {
            queue.addLast(entry);
        }
        notifyAll();
        return true;
    }

    @Override
    public synchronized CacheEntry get(boolean fromBuffer, boolean blocking) throws InterruptedException {
        LinkedList<CacheEntry> list = fromBuffer ? buffer : queue;
        // A loop, not an if: a thread woken while the list is still empty (another taker got there
        // first, or a spurious wakeup) waits again. wait releases the lock in the meantime.
        while (blocking && list.isEmpty()) {
            wait();
        }
        // A non-blocking call on an empty list returns null.
        return list.pollFirst();
    }

    @Override
    public synchronized LinkedList<CacheEntry> getQueue(boolean fromBuffer) {
        // A copy, so callers can iterate it without holding the lock.
        return new LinkedList<>(fromBuffer ? buffer : queue);
    }

    @Override
    public synchronized int size(boolean fromBuffer) {
        return fromBuffer ? buffer.size() : queue.size();
    }

    @Override
    public synchronized void addToBuffer(CacheEntry entry) {
        buffer.addLast(entry);
    }

    @Override
    public synchronized void removeFromBuffer(CacheEntry entry) {
        buffer.remove(entry);
    }

    @Override
    public synchronized void clear() {
        queue.clear();
        buffer.clear();
        super.clear();
    }
}
