/*
 * Stand-in for the wheel picker view of the "android-wheel" library (kankan.wheel), which no registry serves. It
 * shows the current item of its adapter; a vertical drag turns it by one item per item height (up: next item),
 * wrapping round when cyclic, and tells its scrolling listeners when a turn starts and ends. No fling animation.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends FrameLayout {
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        showItem();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to index (wrapped when cyclic, else clamped); animated has no other effect here. */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        showItem();
    }

    private void showItem() {
        removeAllViews();
        if (adapter != null && adapter.getItemsCount() > 0) {
            addView(adapter.getItem(Math.min(currentItem, adapter.getItemsCount() - 1), this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = true;
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float step = Math.max(1, getHeight());
                int items = (int) ((lastY - event.getY()) / step);
                if (items != 0) {
                    lastY -= items * step;
                    setCurrentItem(currentItem + items);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
