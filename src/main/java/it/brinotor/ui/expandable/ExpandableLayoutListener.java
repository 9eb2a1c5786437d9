/*
 * Callbacks that ExpandableRelativeLayout calls; onPreOpen, onPreClose and onAnimationEnd come
 * only from animated moves.
 */
package it.brinotor.ui.expandable;

/**
 * Told by an ExpandableRelativeLayout before and after it opens or closes.
 */
public interface ExpandableLayoutListener {
    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();

    void onAnimationEnd();
}
