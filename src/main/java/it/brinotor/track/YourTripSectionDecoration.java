/*
 * Draws one supplied header view just above the first timeline row whose type is a POI, photo or
 * eNplBunner element, and reserves room for it. findSectionHeaderView finds that row's adapter
 * position and then its attached child. getItemOffsets adds the header's measured height as top
 * space on that child, and onDraw measures, lays out and paints the header into that space. When
 * the row is absent or scrolled off screen, no space is reserved and nothing is drawn.
 */
package it.brinotor.track;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.brinotor.track.timeline.TimeLineElementFactory;

class YourTripSectionDecoration extends RecyclerView.ItemDecoration {
    public final View headerView;

    public YourTripSectionDecoration(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Returns null when no adapter item has one of the six listed types, or when that item has no
     * attached child. Only the first match counts, even if later items also qualify.
     */
    public static View findSectionHeaderView(RecyclerView parent) {
        int selectedPosition = -1;
        for (int position = 0; position < parent.getAdapter().getItemCount(); position++) {
            int viewType = parent.getAdapter().getItemViewType(position);
            if (viewType == TimeLineElementFactory.ElemType.ePoi.getId() ||
                viewType== TimeLineElementFactory.ElemType.ePhoto.getId() ||
                viewType == TimeLineElementFactory.ElemType.eAppPhoto.getId() ||
                viewType == TimeLineElementFactory.ElemType.ePanPhoto.getId() ||
                viewType == TimeLineElementFactory.ElemType.eUserPhoto.getId() ||
                viewType == TimeLineElementFactory.ElemType.eNplBunner.getId()) {
                selectedPosition = position;
                break;
            }
        }
        if (selectedPosition == -1) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == selectedPosition) {
                return child;
            }
        }
        return null;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (findSectionHeaderView(parent) == view) {
            // The header is measured at the parent's full width with unbounded height, so the gap
            // equals its natural height.
            headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            outRect.top = headerView.getMeasuredHeight();
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        View headerView = findSectionHeaderView(parent);
        if (headerView != null) {
            this.headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.headerView.layout(0, 0, parent.getWidth(), this.headerView.getMeasuredHeight());
            c.save();
            // Example: with the child's top at 300 and a header height of 80, the canvas shifts to
            // y=220, so the header ends exactly at the child's top, inside the offset reserved
            // above. The save and restore calls keep this shift out of other drawing.
            c.translate(0, headerView.getTop() - this.headerView.getMeasuredHeight());
            this.headerView.draw(c);
            c.restore();
        }
    }
}
