/*
 * Draws one selectable circle holding an icon and a label for a NavActivity, and moves it smoothly
 * between positions. A click either toggles the selection, shown as a foreground ring, and reports
 * the new state, or, once the view is marked as the other entry, only notifies the other listener.
 * The inner ViewState animates translation: startAnimation records the start point and time, and
 * apply, called repeatedly with a target, moves the view along an eased path.
 */
package it.brinotor.settings.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.brinotor.resources.R;

public class NavActivityCircleView extends FrameLayout {

    private static final long ANIMATION_DURATION = 320;

    /**
     * Each view has one ViewState, created with it, which reads and writes this view's
     * translation.
     */
    private final ViewState viewState = new ViewState();

    private ImageView image;
    private TextView textView;

    private OnSelectedListener onSelectedListener;
    private OnOtherListener onOtherListener;

    private NavActivity navActivity;

    private boolean isSelected = false;
    private boolean isOther = false;

    public NavActivityCircleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NavActivityCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavActivityCircleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflates the child layout into this frame and applies the same padding on every side.
        // All three constructors run this, so image and textView are looked up before any setter
        // can use them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_nav_activity_circle_view, this, true);
        int padding = getResources().getDimensionPixelSize(R.dimen.NavActivities_CircleYellowZoneSpacing);
        setPadding(padding, padding, padding, padding);
        image = findViewById(R.id.Widget_NavActivityCircleView_Image);
        textView = findViewById(R.id.Widget_NavActivityCircleView_Text);
    }

    ViewState getViewState() {
        return viewState;
    }

    /**
     * Package-private, so a caller in this package decides when a click counts. The selection is
     * flipped before the listener runs, so the listener receives the new state. An other entry
     * never changes its selection here.
     */
    void doOnClick(){
        if (!isOther){
            setSelected(!isSelected);
            if (onSelectedListener!=null){
                onSelectedListener.onSelectedChanged(this, isSelected);
            }
        }else{
            if (onOtherListener!=null){
                onOtherListener.onOtherClicked();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;

        if (isSelected){
            setForeground(ContextCompat.getDrawable(getContext(), R.drawable.nav_activity_circle_outer));
        }else{
            setForeground(null);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setOnOtherListener(OnOtherListener onOtherListener) {
        this.onOtherListener = onOtherListener;
    }

    public void setNavActivity(NavActivity navActivity) {
        this.navActivity = navActivity;
        // navActivity is dereferenced at once, so it must not be null; its name and icon are
        // passed to setContent.
        setContent(navActivity.getName(), navActivity.getIcon(getContext()));
    }

    public NavActivity getNavActivity() {
        return navActivity;
    }

    /**
     * No call clears this, so a view marked as other keeps sending clicks to onOtherListener.
     */
    public void setOther() {
        isOther = true;
    }

    public void setContent(String text, Drawable drawable) {
        textView.setText(text);
        // With an icon, the text sits top-centred under the image. Without one, the image is set
        // to GONE and the text is centred in the whole circle.
        if (drawable != null) {
            image.setVisibility(VISIBLE);
            image.setImageDrawable(drawable);
            textView.setGravity(Gravity.CENTER_HORIZONTAL  | Gravity.TOP);
        }else{
            textView.setGravity(Gravity.CENTER);
            image.setVisibility(GONE);
            textView.setGravity(Gravity.CENTER);
        }
    }

    public boolean isOther() {
        return isOther;
    }

    public interface OnSelectedListener {
        void onSelectedChanged(NavActivityCircleView view, boolean isSelected);
    }

    public interface OnOtherListener {
        void onOtherClicked();
    }

    class ViewState {
        float startX, startY;
        long animationStartTime, animationEndTime;

        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        /**
         * Must run when a new target is chosen: it snapshots the current translation as the start,
         * so a move that interrupts a running one continues from where the view is now.
         */
        void startAnimation(){
            startX = NavActivityCircleView.this.getTranslationX();
            startY = NavActivityCircleView.this.getTranslationY();

            animationStartTime = SystemClock.elapsedRealtime();
            animationEndTime = animationStartTime + ANIMATION_DURATION;

            invalidateView();
        }

        void apply(float targetX, float targetY){
            // Before startAnimation has ever run, both times are 0, so duration is 0 and the first
            // branch snaps straight to the target.
            long duration = animationEndTime - animationStartTime;
            long currentTime = SystemClock.elapsedRealtime() - animationStartTime;

            if (currentTime >= duration){
                // The current translation is truncated to an int, compared with the float target,
                // and set only when they differ.
                if ((int)NavActivityCircleView.this.getTranslationX()!=targetX){
                    NavActivityCircleView.this.setTranslationX(targetX);
                }
                if ((int)NavActivityCircleView.this.getTranslationY()!=targetY){
                    NavActivityCircleView.this.setTranslationY(targetY);
                }
            }else{
                // Eased fraction of the move completed. For example, at 160 ms of 320 the raw 0.5
                // eases to 0.5, so a move from 0 to 100 lands at 50; early and late frames move
                // less because of the accelerate-decelerate curve.
                float progress = interpolator.getInterpolation((float)currentTime / duration);

                float deltaX = (targetX - startX) * progress;
                float deltaY = (targetY - startY) * progress;

                NavActivityCircleView.this.setTranslationX(startX + deltaX);
                NavActivityCircleView.this.setTranslationY(startY + deltaY);

                // Requests another draw while the animation runs so a later frame can call apply
                // again. Once the end is reached, no further invalidation is requested.
                invalidateView();
            }

        }

        private void invalidateView() {
            NavActivityCircleView.this.invalidate();
            // The parent is invalidated too, since a translated view can draw outside its earlier
            // bounds within the parent.
            ViewParent viewParent = NavActivityCircleView.this.getParent();
            if (viewParent instanceof View){
                ((View) viewParent).invalidate();
            }
        }

    }

}
