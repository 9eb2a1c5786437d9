/*
 * A touch handler that closes the fragment's attention popup. It dismisses the popup when a press
 * lands outside attentionButton, then clears the shared attentionPopup field so the layout
 * listener and other code see no popup.
 */
package it.brinotor;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class MainMapWaterLevelPopupTouchListener implements View.OnTouchListener {
    public final MainMapFragment fragment;

    public MainMapWaterLevelPopupTouchListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw coordinates are used so they can be compared with the anchor's global visible rect.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        Rect rect = new Rect();
        this.fragment.attentionButton.getGlobalVisibleRect(rect);
        // Dismiss the popup on an outside touch or a touch outside the anchor
        if (!rect.contains(rawX, rawY) && (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE || motionEvent.getAction() == MotionEvent.ACTION_DOWN)) {
            // The popup may already have been dismissed and cleared by an earlier touch. Touches
            // inside the anchor's rect, and actions other than DOWN or OUTSIDE, never dismiss it
            // here.
            if (this.fragment.attentionPopup != null) {
                this.fragment.attentionPopup.dismiss();
                this.fragment.attentionPopup = null;
            }
        }
        // Always consumes the touch, whether or not the popup was dismissed.
        return true;
    }
}
