/*
 * One listener for two views. Returning true consumes the touch and false passes it on; the owner
 * does not affect the result.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling chosen by a number: 1 is a popup's touch interceptor, which leaves every touch to
 * the popup (so an outside touch dismisses it); 2 is the map's download container, which takes
 * the touches on it so they do not reach the map below.
 */
public class DownloadContainerTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public DownloadContainerTouchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every kind other than 2, including 1, lets the touch go on.
        return kind == 2;
    }
}
