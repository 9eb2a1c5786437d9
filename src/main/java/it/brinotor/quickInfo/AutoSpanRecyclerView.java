/*
 * A RecyclerView that picks its grid column count from its measured width. Both constructors read
 * android:columnWidth and install a one-column GridLayoutManager. Each onMeasure then divides the
 * measured width by columnWidth.
 */
package it.brinotor.quickInfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoSpanRecyclerView extends RecyclerView {

    public int columnWidth;

    public AutoSpanRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    public AutoSpanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }
    public final void initAttributes(Context context, AttributeSet set) {
        if (set != null) {
            TypedArray attrs = context.obtainStyledAttributes(set, new int[] { android.R.attr.columnWidth });
            // A missing attribute gives -1, which turns off automatic column counting in
            // onMeasure.
            columnWidth = attrs.getDimensionPixelSize(0, -1);
            attrs.recycle();
        }
        // The one-column grid is installed even when no attributes are given.
        setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // With a columnWidth of 0 or less, the span count is left as it is.
        if (columnWidth > 0) {
            // Integer division, floored at 1. For example, width 1000 with columnWidth 300 gives
            // 3; width 200 gives 0, which becomes 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);

            // The span is changed only while the layout manager is still a GridLayoutManager,
            // since setLayoutManager may have replaced it.
            if (spanCount > 0 && getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
            }
        }
    }
}
