/*
 * Arranges circle views in a three-column staggered grid and lets the user reorder them by
 * long-press dragging. onMeasure sizes the layout from dimension resources, onLayout rebuilds one
 * GridZone per entry of orderedViews, and dispatchDraw moves each view, except the one being
 * dragged, onto the zone at its list index. Touches go to a GestureDetector until a long press
 * starts a drag. From then on, onTouchEvent moves the dragged view under the finger and reorders
 * orderedViews as it crosses zones. A drop animates the view back into its zone. The Listener
 * hears about order changes and clicks on the "other" circle.
 */
package it.brinotor.settings.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import it.brinotor.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * orderedViews, not the child order, decides the grid slot of each circle; the child order only
 * decides which circle draws on top.
 */
class NavActivityCirclesLayout extends RelativeLayout implements NavActivityCircleView.OnSelectedListener,
        NavActivityCircleView.OnOtherListener, GestureDetector.OnGestureListener {

    private static final int COLUMNS = 3;

    private final Rect workingZone = new Rect();

    private boolean isDragging = false;
    private NavActivityCircleView draggingView;
    private final List<GridZone> gridZones = new ArrayList<>();
    private List<NavActivityCircleView> orderedViews = new ArrayList<>();

    public NavActivityCirclesLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public NavActivityCirclesLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavActivityCirclesLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limit so each takes its natural size; the layout's own
        // size comes from SizeSpecs instead.
        int dummySpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(dummySpec, dummySpec);

        SizeSpecs sizeSpecs = new SizeSpecs();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = applyDimen(widthMode, widthSize, sizeSpecs.displayWidth);
        int height = applyDimen(heightMode, heightSize, sizeSpecs.displayHeight);

        setMeasuredDimension(width, height);
    }

    /**
     * With EXACTLY the parent's size wins and with UNSPECIFIED the grid's required size is used;
     * any other mode gives -1.
     */
    private static int applyDimen(int measureSpecMode, int measureSpecSize, int requiredSize) {
        int computed;
        switch (measureSpecMode) {
            case MeasureSpec.AT_MOST:
                computed = Math.max(measureSpecSize, requiredSize);
                break;
            case MeasureSpec.EXACTLY:
                computed = measureSpecSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                computed = requiredSize;
                break;
            default:
                computed = -1;
                break;
        }
        return computed;
    }

    private void initView() {
        gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams relativeParams;

        if (params == null) {
            relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // relativeParams gets the alignment rules, but the child and super.addView receive the
            // caller's params.
            relativeParams = new LayoutParams(params);
        }

        relativeParams.addRule(ALIGN_PARENT_LEFT);
        relativeParams.addRule(ALIGN_PARENT_TOP);

        child.setLayoutParams(params);
        super.addView(child, index, params);

        // The contains check matters for bringToFront: its super.addView still ends up in this
        // override, and the view must keep its slot instead of being appended a second time.
        if (child instanceof NavActivityCircleView && !orderedViews.contains(child)) {
            orderedViews.add((NavActivityCircleView) child);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Removing the view from orderedViews keeps it the same length as gridZones after the next
        // layout.
        orderedViews.remove(view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The zones are rebuilt on every layout, so they follow the current view count and layout
        // size.
        setupDimens();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This relies on gridZones having an entry for each index of orderedViews, which
        // setupDimens provides.
        for (int i = 0; i < orderedViews.size(); i++) {
            NavActivityCircleView v = orderedViews.get(i);
            if (v != draggingView) {
                gridZones.get(i).applyViewPosition(v);
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * The view is removed and then inserted at location, so location counts positions after
     * removal. Example: moving index 0 to 4 shifts the views at 1 to 4 down by one. The listener
     * fires only when the index really changes.
     */
    public void setViewOrder(NavActivityCircleView v, int location, boolean animate) {
        if (location != orderedViews.indexOf(v)) {
            orderedViews.remove(v);
            orderedViews.add(location, v);
            if (animate) {
                animateLayoutChanges();
            }
            if (listener != null) {
                listener.onOrderChanged();
            }
        }
    }

    private void setupDimens() {
        SizeSpecs sizeSpecs = new SizeSpecs();

        // workingZone is the w by h grid box, centred horizontally and placed at the top of the
        // area below the top margin.
        Rect layoutRect = new Rect(0, sizeSpecs.gridZoneTopMargin, getWidth(), getHeight());
        Gravity.apply(Gravity.CENTER_HORIZONTAL | Gravity.TOP, sizeSpecs.w, sizeSpecs.h, layoutRect, workingZone);

        gridZones.clear();

        // Example: with 7 views, lastRow is 6 / 3 = 2. With no views the loop below never runs.
        int lastRow = (orderedViews.size() - 1) / COLUMNS;

        for (int index = 0; index < orderedViews.size(); index++) {
            int row = index / COLUMNS;
            int column = index % COLUMNS;

            // Even rows are shifted right to get a staggered grid
            boolean rightAligned = row % 2 == 0;
            // Example: index 6 is row 2, column 0, so it is shifted right by horizontalShift;
            // index 4 is row 1 and is not shifted.
            int horizontalShiftForRow = rightAligned ? sizeSpecs.horizontalShift : 0;

            Rect gridTargetRect = new Rect();
            gridTargetRect.left = workingZone.left + (sizeSpecs.gridZoneWidth * column) + horizontalShiftForRow;
            gridTargetRect.right = gridTargetRect.left + sizeSpecs.gridZoneWidth;
            gridTargetRect.top = workingZone.top + (sizeSpecs.gridZoneHeight * row);
            gridTargetRect.bottom = gridTargetRect.top + sizeSpecs.gridZoneHeight;

            GridZone gridZone = new GridZone();
            // The edge flags let matches() stretch edge zones past the grid during a drag.
            gridZone.isTopEdge = row == 0;
            gridZone.isBottomEdge = row == lastRow;
            gridZone.isLeftEdge = column == 0;
            gridZone.isRightEdge = column == COLUMNS - 1;
            gridZone.targetCenterX = gridTargetRect.centerX();
            gridZone.targetCenterY = gridTargetRect.centerY();
            gridZone.left = gridTargetRect.left;
            gridZone.right = gridTargetRect.right;
            gridZone.top = gridTargetRect.top;
            gridZone.bottom = gridTargetRect.bottom;

            gridZones.add(gridZone);
        }
    }

    private Listener listener;

    public interface Listener {
        void onOrderChanged();

        void onOtherClicked();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unused")
    private class SizeSpecs {
        /**
         * Every value is read again from resources and the current child count each time a
         * SizeSpecs is built.
         */
        final int gridZoneTopMargin;
        final int circleSize;
        final int gridZoneHeight;
        final int gridZoneWidth;
        final int totalRows;
        final int horizontalShift;
        final int w;
        final int h;
        final int displayWidth;
        final int displayHeight;

        SizeSpecs() {
            gridZoneTopMargin = getResources().getDimensionPixelSize(R.dimen.NavActivities_GridZoneTopMargin);
            circleSize = getResources().getDimensionPixelSize(R.dimen.NavActivities_CircleFullSize);
            gridZoneHeight = getResources().getDimensionPixelSize(R.dimen.NavActivities_GridZoneHeight);
            gridZoneWidth = getResources().getDimensionPixelSize(R.dimen.NavActivities_GridZoneWidth);
            // Example: 7 children give ceil(7 / 3) = 3 rows.
            totalRows = (int) Math.ceil((double) getChildCount() / COLUMNS);
            horizontalShift = circleSize / 2;
            // The grid is widened by half a circle to leave room for the shifted rows. Example:
            // gridZoneWidth 100 and circleSize 80 give a shift of 40 and w = 340.
            w = gridZoneWidth * COLUMNS + horizontalShift;
            h = totalRows * gridZoneHeight;
            displayWidth = w + getResources().getDimensionPixelSize(R.dimen.NavActivities_CircleYellowZoneSpacing) * 2;
            displayHeight = h + gridZoneTopMargin * 2;
        }
    }

    private class GridZone {
        boolean isTopEdge;
        boolean isBottomEdge;
        boolean isLeftEdge;
        boolean isRightEdge;
        int targetCenterX;
        int targetCenterY;
        int top;
        int bottom;
        int left;
        int right;

        /**
         * With withEdge, a zone on an edge of the grid accepts any point beyond that edge, so a
         * drag outside the grid still reaches the nearest edge zone. Bounds are inclusive, so
         * neighbouring zones share their border lines.
         */
        boolean matches(float x, float y, boolean withEdge) {
            boolean matchLeft = (withEdge && isLeftEdge) || x >= left;
            boolean matchRight = (withEdge && isRightEdge) || x <= right;
            boolean matchTop = (withEdge && isTopEdge) || y >= top;
            boolean matchBottom = (withEdge && isBottomEdge) || y <= bottom;
            return matchLeft && matchRight && matchTop && matchBottom;
        }

        int getLeftForView(NavActivityCircleView v) {
            // This centres the view on the zone. Example: centre 150 and width 80 give left 110.
            return targetCenterX - v.getWidth() / 2;
        }

        int getTopForView(NavActivityCircleView v) {
            return targetCenterY - v.getHeight() / 2;
        }

        void applyViewPosition(NavActivityCircleView v) {
            float left = getLeftForView(v);
            float top = getTopForView(v);
            v.getViewState().apply(left, top);
        }
    }

    @Nullable
    private NavActivityCircleView getCircleFor(NavActivity navActivity) {
        NavActivityCircleView navActivityCircle = null;
        for (int i = 0; i < getChildCount(); i++) {
            NavActivityCircleView circleView = (NavActivityCircleView) getChildAt(i);
            if (circleView.getNavActivity() == navActivity) {
                navActivityCircle = circleView;
                break;
            }
        }
        return navActivityCircle;
    }

    @NonNull
    public NavActivityCircleView enableCircleFor(NavActivity navActivity) {
        NavActivityCircleView view = getCircleFor(navActivity);
        if (view == null) {
            view = inflateCircle();
            view.setNavActivity(navActivity);
            view.setOnSelectedListener(this);
            addView(view);
        }
        return view;
    }

    public NavActivityCircleView getOtherCircle() {
        NavActivityCircleView otherCircle = null;
        for (int i = 0; i < getChildCount(); i++) {
            NavActivityCircleView circleView = (NavActivityCircleView) getChildAt(i);
            if (circleView.isOther()) {
                otherCircle = circleView;
                break;
            }
        }
        return otherCircle;
    }

    private NavActivityCircleView inflateCircle() {
        return (NavActivityCircleView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_nav_activities_item, this, false);
    }

    public NavActivityCircleView enableOtherCircle() {
        NavActivityCircleView otherCircle = getOtherCircle();
        if (otherCircle == null) {
            otherCircle = inflateCircle();
            addView(otherCircle);
        }
        // These are applied even when the circle already exists, so its "other" state and listener
        // are always set again.
        otherCircle.setOther();
        otherCircle.setOnOtherListener(this);
        return otherCircle;
    }

    public void disableOtherCircle() {
        NavActivityCircleView otherCircle = getOtherCircle();
        if (otherCircle != null) {
            removeView(otherCircle);
        }
    }

    private void bringToFront(View v) {
        // The super calls skip this class's removeView, so the view keeps its entry in
        // orderedViews while moving to the end of the child list, where it draws above the others.
        super.removeView(v);
        super.addView(v);
    }

    @Override
    public void onSelectedChanged(NavActivityCircleView view, boolean isSelected) {
        view.getNavActivity().setSelected(isSelected);
    }

    @Override
    public void onOtherClicked() {
        if (listener != null) {
            listener.onOtherClicked();
        }
    }

    public void animateLayoutChanges() {
        for (NavActivityCircleView v : orderedViews) {
            v.getViewState().startAnimation();
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging) {
            gestureDetector.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    doDrop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    doDrag(x, y);
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isDragging) {
            return false;
        } else {
            triggerZoneClick(e.getX(), e.getY());
            return true;
        }
    }

    @Nullable
    private GridZone findGridZone(float x, float y, boolean withEdge) {
        for (int i = 0; i < gridZones.size(); i++) {
            if (gridZones.get(i).matches(x, y, withEdge)) {
                return gridZones.get(i);
            }
        }
        return null;
    }

    @Nullable
    private NavActivityCircleView findViewOnZone(GridZone zone) {
        int index = gridZones.indexOf(zone);
        // The index check covers a zone list that no longer matches orderedViews.
        if (index >= 0 && orderedViews.size() > index) {
            View view = orderedViews.get(index);
            if (view instanceof NavActivityCircleView) {
                return (NavActivityCircleView) view;
            }
        }
        return null;
    }

    @Nullable
    public NavActivityCircleView findViewOnLocation(float x, float y, boolean withEdge) {
        GridZone gridZone = findGridZone(x, y, withEdge);
        if (gridZone != null) {
            return findViewOnZone(gridZone);
        } else {
            return null;
        }
    }

    private void triggerZoneClick(float x, float y) {
        NavActivityCircleView view = findViewOnLocation(x, y, false);
        if (view != null) {
            view.doOnClick();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The press point selects the circle to drag.
        startDrag(e.getX(), e.getY());
    }

    private void startDrag(float x, float y) {
        draggingView = findViewOnLocation(x, y, false);
        // The "other" circle cannot be dragged. requestDisallowInterceptTouchEvent stops the
        // parent from taking over the move events while the drag runs.
        if (draggingView != null && draggingView != getOtherCircle()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            isDragging = true;
            bringToFront(draggingView);
            draggingView.getViewState().startAnimation();
        }
    }

    private void doDrag(float x, float y) {
        // The view is centred under the finger, and because dispatchDraw skips draggingView, the
        // grid does not pull it back.
        float targetX = x - draggingView.getWidth() / 2;
        float targetY = y - draggingView.getHeight() / 2;
        draggingView.getViewState().apply(targetX, targetY);

        GridZone gridZone = findGridZone(x, y, true);
        // Edge matching lets a finger outside the grid still choose an edge slot. A zone holding
        // the "other" circle is never taken, so that circle keeps its position.
        if (gridZone != null && findViewOnZone(gridZone) != getOtherCircle()) {
            int index = gridZones.indexOf(gridZone);
            if (index >= 0) {
                setViewOrder(draggingView, index, true);
            }
        }
    }

    private void doDrop() {
        // The animation starts before draggingView is cleared, so the next dispatchDraw places the
        // view back in its zone through the animation.
        draggingView.getViewState().startAnimation();
        draggingView = null;
        isDragging = false;
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    public int getNavActivityOrder(NavActivity navActivity) {
        View v = getCircleFor(navActivity);
        // Returns the circle's slot in orderedViews, or -1 when no circle exists for the activity.
        return v == null ? -1 : orderedViews.indexOf(v);
    }
}
