/*
 * Click listener base that passes a click on to onSingleClick unless the same view was already
 * clicked less than one second earlier.
 */
package it.brinotor;

import android.os.SystemClock;
import android.view.View;

public abstract class NavClickListener
implements View.OnClickListener {
    public long lastClickTime = -1000L;
    public int lastViewId = 0;

    public abstract void onSingleClick(View view);

    // Ignores repeated clicks on the same view within one second.
    @Override
    public final void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime > 1000L || this.lastViewId != view.getId()) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.onSingleClick(view);
        }
        // Updated even when a click is dropped, so a click on a different view than the last one
        // is never filtered.
        this.lastViewId = view.getId();
    }
}
