/*
 * Only holds the listener interface; the private constructor prevents instances.
 */
package it.brinotor.utils;

/**
 * The "more options" menu of list cells.
 */
public final class MoreOptionsHelper {

    private MoreOptionsHelper() {
    }

    /** Told when an option of a cell's menu was chosen and the list may have changed. */
    public interface MoreOptionsListener {
        void onOptionSelected();
    }
}
