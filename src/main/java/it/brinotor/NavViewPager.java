/*
 * ViewPager whose swiping stays off until setPagingEnabled(true); while off, touch events are
 * neither intercepted nor handled, so pages change only programmatically. An OutOfMemoryError
 * during a page change and an IllegalArgumentException from the base touch handling are logged and
 * swallowed instead of propagating. A listener set through setPageChangeListenerToViewPager is
 * told the current page each time the view's size changes.
 */
package it.brinotor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import it.brinotor.utils.GRMNLog;

public class NavViewPager
extends ViewPager {
    /**
     * Kept apart from the base class's page listeners; only onSizeChanged calls it.
     */
    public ViewPager.OnPageChangeListener listener = null;
    /**
     * Starts false, so a new pager ignores swipes.
     */
    public boolean pagingEnabled = false;

    public NavViewPager(Context context) {
        super(context);
    }

    public NavViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            // Only logged, so a failed page change does not crash the caller.
            GRMNLog.Companion.error("NavViewPager", outOfMemoryError.toString());
            return;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            try {
                boolean intercepted = super.onInterceptTouchEvent(motionEvent);
                return intercepted;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                GRMNLog.Companion.error("NavViewPager", illegalArgumentException.toString());
                // Returns false, leaving the touch to child views just as when paging is off.
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // With a listener set, the current item is reported as selected before the base class handles the new size.
        if (this.listener != null) {
            this.listener.onPageSelected(this.getCurrentItem());
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            try {
                boolean handled = super.onTouchEvent(motionEvent);
                return handled;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                GRMNLog.Companion.error("NavViewPager", illegalArgumentException.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the listener for onSizeChanged only; it is not registered with the base ViewPager.
     */
    public void setPageChangeListenerToViewPager(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.listener = onPageChangeListener;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
