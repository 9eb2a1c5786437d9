/*
 * Exercises ListenerListOwner's static helpers on a list it creates itself. Adding the same
 * listener twice, or adding null, reports false and keeps a single entry. The remove helpers
 * report true once, then false for a listener no longer held.
 */
package it.brinotor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registration rules every listener list of the app follows. */
@RunWith(RobolectricTestRunner.class)
public class ListenerListOwnerTest {

    /**
     * An empty sub-interface gives createListenerList a type to build the list for; the anonymous
     * class below is its only instance.
     */
    interface Listener extends ListenerListOwner.AbstractListener {
    }

    @Test
    public void aListenerIsHeldOnceAndNullIsRefused() {
        List<Listener> list = ListenerListOwner.createListenerList(Listener.class);
        Listener l = new Listener() {
        };
        assertTrue(ListenerListOwner.addListener("T", list, l, "TEST"));
        assertFalse(ListenerListOwner.addListener("T", list, l, "TEST"));
        assertFalse(ListenerListOwner.addListener("T", list, null, "TEST"));
        assertEquals(1, list.size());
        // The two remove helpers are called one after the other, so the second sees a list that
        // already lacks the listener.
        assertTrue(ListenerListOwner.removeListenerFromList("T", list, l, "TEST"));
        assertFalse(ListenerListOwner.removeListener("T", list, l, "TEST"));
        assertTrue(list.isEmpty());
    }
}
