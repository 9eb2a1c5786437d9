/*
 * Keeps the content's full height in expandedPosition, refreshed on every measure, and shows
 * whatever height is set in the layout params. move() either jumps straight to a height or builds
 * a ValueAnimator that rewrites the params height frame by frame. Whether the layout counts as
 * opened or closed depends on whether the target exceeds closePosition.
 */
package it.brinotor.ui.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that opens and closes by animating its height between closePosition and expandedPosition (the
 * height its content needs), telling its listener before and after.
 */
public class ExpandableRelativeLayout extends RelativeLayout {
    /**
     * Starts true and changes only when a move ends, not when it starts.
     */
    public boolean isExpanded = true;
    public boolean isAnimating;
    public int closePosition = 0;
    public int expandedPosition;
    public long duration = 300;
    public TimeInterpolator interpolator = new LinearInterpolator();
    private ExpandableLayoutListener listener;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The open height is what the content needs, whatever height the layout has now.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Read between the two measures: the first asks for an unbounded height, and the second
        // restores the real spec, so the view's own size is unaffected.
        expandedPosition = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The height shown now. */
    public int getCurrentPosition() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A pixel height in the params takes precedence; MATCH_PARENT and WRAP_CONTENT are
        // negative, and in that case the measured height is used.
        return params != null && params.height >= 0 ? params.height : getMeasuredHeight();
    }

    /** An animator of the height from one position to another; start() runs it. */
    public ValueAnimator createExpandAnimator(final int from, final int to, long duration, TimeInterpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> setHeight((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                if (listener == null) return;
                // The direction comes from the target: with closePosition 0, moving to 250 reports
                // onPreOpen and moving to 0 reports onPreClose.
                if (to > closePosition) listener.onPreOpen();
                else listener.onPreClose();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                isExpanded = to > closePosition;
                if (listener == null) return;
                // onAnimationEnd is called before onOpened or onClosed.
                listener.onAnimationEnd();
                if (isExpanded) listener.onOpened();
                else listener.onClosed();
            }
        });
        return animator;
    }

    /** Moves to the position, at once when duration is 0 or less. */
    public void move(int position, long duration, TimeInterpolator interpolator) {
        if (duration > 0) {
            createExpandAnimator(getCurrentPosition(), position, duration, interpolator).start();
            return;
        }
        // Without animation, isAnimating is left untouched and only onOpened or onClosed is
        // called.
        setHeight(position);
        isExpanded = position > closePosition;
        if (listener != null) {
            if (isExpanded) listener.onOpened();
            else listener.onClosed();
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, for example before the view is added to a parent, nothing
        // changes.
        if (params == null) return;
        params.height = height;
        requestLayout();
    }
}
