/*
 * RelativeLayout that, after setRouteConsoleLayout, positions itself once on the next layout pass.
 * It shifts vertically by the stored offset and widens to the larger of its height and width. All
 * other passes use normal layout.
 */
package it.brinotor;

import android.widget.RelativeLayout;

import it.brinotor.utils.GRMNLog;

public class HCSRelativeLayout extends RelativeLayout {
    public boolean layoutPending;
    public int routeConsoleOffset;

    @Override public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutPending) {
            final int h = b-t;
            final int w = r-l;
            final int wi = h>w? h : w;
            GRMNLog.Companion.info("HCSRelativeLayout", "h "+h+" w "+w+" wi "+wi);

            // Cleared before layout() so that any nested onLayout call takes the normal branch.
            layoutPending = false;
            // A negative offset raises only the top, e.g. t=0, b=800, offset -100 gives -100..800.
            // A positive offset lowers only the bottom.
            layout(0, routeConsoleOffset<0? t+routeConsoleOffset : t,
                    wi, routeConsoleOffset<0? b : b+routeConsoleOffset);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void setRouteConsoleLayout(int fixed) {
        routeConsoleOffset = fixed;
        layoutPending = true;
    }

    protected HCSRelativeLayout() {
        super(null);
    }
}
