/*
 * setupWithPager rebuilds the dots from the adapter's count and registers a page listener that
 * calls setSelected. setChildBackground restyles the existing dots and is remembered for dots made
 * later, so it works before or after setupWithPager.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of page dots under a pager: one child per page, drawn with the child background, the current page's dot
 * selected.
 */
public class FTabLayout extends LinearLayout {
    private int childBackground;

    public FTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drawable (a state list: selected or not) of each dot. */
    public void setChildBackground(int drawableRes) {
        childBackground = drawableRes;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(drawableRes);
        }
    }

    /** One dot per page of the pager's adapter; the dots follow the page shown. */
    public void setupWithPager(ViewPager pager) {
        removeAllViews();
        // With no adapter, there are no dots.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Square 8 dp dots with 4 dp on each side; at density 2 that is 16 px dots with 8 px
        // margins.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            if (childBackground != 0) dot.setBackgroundResource(childBackground);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // A listener is added on every call, so setting up twice on one pager leaves two
        // listeners.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });
        // Marks the current page at once, because the listener only fires on later changes.
        setSelected(pager.getCurrentItem());
    }

    /** Selects the dot of the given page. */
    public void setSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
