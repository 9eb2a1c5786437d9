/*
 * Owners keep their own lists and pass each one, with a tag and a type name, to these static
 * methods. Each add or remove locks the list itself, so the contains check and the add do not
 * interleave with another call made through here. createListenerList returns a
 * CopyOnWriteArrayList, so listeners can be iterated while others are added or removed.
 */
package it.brinotor.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared add/remove rules for the app's listener lists: a listener is held once, null is refused,
 * and each refusal is logged under the owner's tag and the list's type name.
 */
public final class ListenerListOwner {

    public static final boolean assertionsDisabled = !ListenerListOwner.class.desiredAssertionStatus();

    /** Base of every listener kept in such a list. */
    public interface AbstractListener {
    }

    private ListenerListOwner() {
    }

    /**
     * listenerClass only fixes T; it is neither stored nor checked.
     */
    public static <T> List<T> createListenerList(Class<T> listenerClass) {
        return new CopyOnWriteArrayList<>();
    }

    /** True when the listener was added; false for null or one already in the list. */
    public static <T> boolean addListener(String ownerTag, List<T> list, T listener, String listenerType) {
        // A null list is refused with the same warning as a null listener.
        if (listener == null || list == null) {
            GRMNLog.Companion.warn(ownerTag, "Refusing a null " + listenerType + " listener");
            return false;
        }
        synchronized (list) {
            // Duplicates are judged by equals, so two listeners that compare equal count as one.
            if (list.contains(listener)) {
                GRMNLog.Companion.warn(ownerTag, listenerType + " listener already registered: " + listener);
                return false;
            }
            return list.add(listener);
        }
    }

    /** True when the listener was in the list. */
    public static <T> boolean removeListener(String ownerTag, List<T> list, T listener, String listenerType) {
        // Null inputs return false without logging.
        if (listener == null || list == null)
            return false;
        synchronized (list) {
            boolean removed = list.remove(listener);
            // Removing an absent listener is logged only at debug level, not as a warning.
            if (!removed)
                GRMNLog.Companion.d(ownerTag, listenerType + " listener was not registered: " + listener);
            return removed;
        }
    }

    /**
     * Same as addListener under another name.
     */
    public static <T> boolean addListenerToList(String ownerTag, List<T> list, T listener, String listenerType) {
        return addListener(ownerTag, list, listener, listenerType);
    }

    /**
     * Same as removeListener under another name.
     */
    public static <T> boolean removeListenerFromList(String ownerTag, List<T> list, T listener, String listenerType) {
        return removeListener(ownerTag, list, listener, listenerType);
    }
}
