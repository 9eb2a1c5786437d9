/*
 * Moves the fragment's attention popup to where measurePopupPosition says it belongs, measured
 * from the popup's content view and anchored to attentionButton. popupOffset is shared with the
 * fragment and holds the last position applied. Repeated layout passes therefore cost one
 * comparison unless the position moved.
 */
package it.brinotor;

import android.graphics.Point;
import android.view.ViewTreeObserver;

/**
 * Keeps the shown popup at its computed position whenever the layout changes.
 */
class MainMapWaterLevelPopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainMapFragment fragment;

    public MainMapWaterLevelPopupLayoutListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // There is nothing to move if no popup exists or it is hidden.
        if (this.fragment.attentionPopup == null || !this.fragment.attentionPopup.isShowing()) {
            return;
        }
        Point point = this.fragment.measurePopupPosition(this.fragment.attentionPopup.getContentView());
        // The popup is updated only when the position changed, not on every layout pass. Width and
        // height keep their current values.
        if (point.equals(this.fragment.popupOffset)) {
            // Point.equals compares x and y. A null popupOffset never matches, so the first pass
            // with a shown popup always applies the position.
            return;
        }
        // The offset is stored before update, so a layout pass set off by the update itself finds
        // an equal point and stops.
        this.fragment.popupOffset = point;
        this.fragment.attentionPopup.update(this.fragment.attentionButton, point.x, point.y, this.fragment.attentionPopup.getWidth(), this.fragment.attentionPopup.getHeight());
    }
}
