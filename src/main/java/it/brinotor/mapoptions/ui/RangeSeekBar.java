package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import it.brinotor.common.Utils;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.posidonia.UtilsKt;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;

import java.math.BigDecimal;

import unnamed.IndexOverflowHelper;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range. The range
 * value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.<br>
 * <br>
 * Thumbs are painted anti-aliased.
 *
 * @param <T> The Number type of the range values. One of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 */
@SuppressWarnings("unchecked")
public class RangeSeekBar<T extends Number> extends AppCompatImageView implements SettingsData.OnInvertedSeaColoursChanged {

    /**
     * Default color of a {@link RangeSeekBar}, #FF33B5E5. This is also known as "Ice Cream Sandwich" blue.
     */
    public static final int DEFAULT_COLOR = Color.argb(255, 51, 181, 229);

    /**
     * An invalid pointer id.
     */
    public static final int INVALID_POINTER_ID = 255;

    /**
     * MIN and MAX identify which thumb is pressed and how its screen offset is computed.
     */
    public enum Thumb {MIN, MAX}

    public Drawable colorBarDrawable;
    public Drawable backgroundDrawable;

    public final float thumbWidth;
    public final float thumbPadding;
    public final float halfThumbWidth;
    public final float halfThumbHeight;
    public final int barHeight;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Bitmap thumbBitmap;
    public final Bitmap thumbPressedBitmap;

    /**
     * The only constructor fixes the range to Integer 0..60. All normalization math uses the
     * double copies in the *Prim fields.
     */
    public Integer absoluteMinValue, absoluteMaxValue;
    public double absoluteMinValuePrim, absoluteMaxValuePrim;
    public NumberType numberType;
    /**
     * Both values stay within 0..1, and the setters keep min <= max.
     */
    public double normalizedMinValue = 0d;
    public double normalizedMaxValue = 1d;
    public Thumb pressedThumb = null;
    public boolean notifyWhileDragging = false;
    public OnRangeSeekBarChangeListener<T> listener;

    /**
     * Whether this seekbar is in drag state or not
     */
    public boolean isDragging;

    /**
     * Distance a touch can wander before we think the user is scrolling in pixels
     */
    public final int touchSlop;

    // Id of the currently active pointer, initially invalid:
    public int mActivePointerId = INVALID_POINTER_ID;
    /**
     * X position of the active pointer when it went down, used for the touch-slop check.
     */
    public float lastTouchX;

    /**
     * Creates a new RangeSeekBar with an Integer range from 0 to 60.
     *
     * @param context The context the view runs in.
     */
    public RangeSeekBar(final Context context) {
        super(context);
        this.absoluteMinValue = 0;
        this.absoluteMaxValue = 60;

        absoluteMinValuePrim = absoluteMinValue.doubleValue();
        absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        numberType = NumberType.fromNumber(absoluteMinValue);

        backgroundDrawable = context.getResources().getDrawable(R.drawable.seekbar_white_bg);

        // make RangeSeekBar focusable
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The view listens for sea colour changes so it can rebuild the tinted bar drawable.
        SettingsData.getInstance().addOnInvertedSeaColoursChangedListener(this);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        thumbBitmap = Utils.createThumbBitmap();
        thumbPressedBitmap = Utils.createThumbBitmap();
        thumbWidth = thumbBitmap.getWidth();

        halfThumbWidth = 0.5f * thumbWidth;
        halfThumbHeight = 0.5f * thumbBitmap.getHeight();

        // The track is 2dp tall and centred vertically.
        barHeight = UtilsKt.dpToPx(2);

        // The padding equals half a thumb, so a thumb at either end touches the view edge. For
        // width 300 and thumb 40 the span is 220; MIN runs 20..240 and MAX runs 60..280.
        thumbPadding = halfThumbWidth;

        colorBarDrawable = context.getResources().getDrawable(R.drawable.mo_fr_color_bar_bg);
        colorBarDrawable.setColorFilter(MapSettings.GetPoolWaterLevelUIColorWater(), PorterDuff.Mode.SRC_ATOP);

        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SettingsData.getInstance().addOnInvertedSeaColoursChangedListener(this);
    }

    /** The settings outlive the screen: a bar taken off it stops listening, so they do not keep it. */
    @Override
    protected void onDetachedFromWindow() {
        SettingsData.getInstance().removeOnInvertedSeaColoursChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onInvertedSeaColoursChanged() {
        colorBarDrawable = getContext().getResources().getDrawable(R.drawable.mo_fr_color_bar_bg);
        colorBarDrawable.setColorFilter(MapSettings.GetPoolWaterLevelUIColorWater(), PorterDuff.Mode.SRC_ATOP);

        requestLayout();
    }

    /**
     * The bitmap is centred horizontally on screenCoord and vertically in the view.
     */
    public final void drawThumb(final float screenCoord, final boolean pressed, final Canvas canvas) {
        final Bitmap buttonToDraw = pressed ? thumbPressedBitmap : thumbBitmap;
        canvas.drawBitmap(buttonToDraw, screenCoord - halfThumbWidth, getHeight() * 0.5f - halfThumbHeight, paint);
    }

    /**
     * Returns the absolute maximum value of the range that has been set at construction time.
     *
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return (T) absoluteMaxValue;
    }

    /**
     * Returns the absolute minimum value of the range that has been set at construction time.
     *
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return (T) absoluteMinValue;
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        // For example, 0.51 * (60 - 0) + 0 = 30.6, which INTEGER truncates to 30.
        double normalized = normalizedMaxValue * (absoluteMaxValuePrim - absoluteMinValuePrim) + absoluteMinValuePrim;
        return (T) numberType.toNumber(normalized);
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        double normalized = normalizedMinValue * (absoluteMaxValuePrim - absoluteMinValuePrim) + absoluteMinValuePrim;
        return (T) numberType.toNumber(normalized);
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(mActivePointerId);
                lastTouchX = event.getX(pointerIndex);

                // Seek bar
                final float mx = lastTouchX;

                // The hit test is horizontal only: the touch must be within half a thumb of the
                // thumb centre.
                final boolean pressedMin = Math.abs(mx - normalizedToPixel(normalizedMinValue, Thumb.MIN)) <= halfThumbWidth;
                final boolean pressedMax = Math.abs(mx - normalizedToPixel(normalizedMaxValue, Thumb.MAX)) <= halfThumbWidth;

                if (pressedMin && pressedMax) {
                    // Both zones meet only when min equals max, because the MAX thumb is always
                    // one thumb width to the right. On the right half MIN is taken, since it can
                    // only move left; on the left half MAX is taken.
                    pressedThumb = mx / getWidth() > 0.5f ? Thumb.MIN : Thumb.MAX;
                } else if (pressedMin) {
                    pressedThumb = Thumb.MIN;
                } else if (pressedMax) {
                    pressedThumb = Thumb.MAX;
                } else {
                    pressedThumb = null;
                }

                // A touch away from both thumbs goes to the superclass. Its return value decides
                // whether the rest of the gesture reaches this view.
                if (pressedThumb == null) {
                    boolean success = super.onTouchEvent(event);
                    return success;
                }

                setPressed(true);
                invalidate();

                isDragging = true;
                // The held thumb jumps so that its centre sits under the finger.
                moveThumb(event);
                if (getParent() != null) {
                    // This stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        moveThumb(event);
                    } else {
                        pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float dx = event.getX(pointerIndex);
                        if (Math.abs(dx - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();

                            isDragging = true;
                            moveThumb(event);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }

                    // Moves notify the listener only when notifyWhileDragging is set, but
                    // ACTION_UP always notifies it.
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP:
                /*
                *  User has lifted his finger up after starting dragging.
                *  Now check if we can set progress to the final touched position
                */
                if (isDragging) {
                    moveThumb(event);

                    isDragging = false;
                    setPressed(false);
            /*
            *  User was simply touching the seekbar, so also set progress to that position
            */
                } else {
                    isDragging = true;

                    moveThumb(event);

                    isDragging = false;
                }

                pressedThumb = null;
                invalidate();
                // The listener is notified on every UP that reaches this point, even if the values
                // did not change.
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }

                break;
            case MotionEvent.ACTION_CANCEL: {

                // Cancel ends the drag without notifying the listener. The thumb stays where it
                // was last moved.
                if (isDragging) {
                    isDragging = false;
                    setPressed(false);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly added pointer becomes the active one, and later moves follow it.
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:

                // Extracts the index of the pointer going up from the action bits.
                final int pointerIndex1 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex1);

                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();
                break;

        }
        return true;
    }

    public final void moveThumb(final MotionEvent event) {
        final float mx = event.getX(event.findPointerIndex(mActivePointerId));

        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(pixelToNormalized(mx, Thumb.MIN));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(pixelToNormalized(mx, Thumb.MAX));
        }
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    public final float normalizedToPixel(final double normalizedCoord, Thumb thumb) {

        // MAX is shifted right by one thumb width, so the thumbs never overlap. For width 300,
        // thumb 40 and value 0.5: MIN = 20 + 110 = 130 and MAX = 20 + 40 + 110 = 170.
        final double offset = Thumb.MAX.equals(thumb) ? thumbWidth : 0d;
        return (float) (thumbPadding + offset + normalizedCoord * (getWidth() - 2 * thumbPadding - thumbWidth));
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    public final double pixelToNormalized(float screenCoord, Thumb thumb) {
        final int width = getWidth();
        final float padding = thumbPadding;
        // A view no wider than two thumbs leaves no span, so the result is 0.
        if (width <= 2 * padding + thumbWidth) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            final double offset = Thumb.MAX.equals(thumb) ? thumbWidth : 0d;
            // For width 300 and thumb 40, a MAX touch at x=170 gives (170 - 20 - 40) / 220 = 0.5.
            // Results outside the track are clamped to 0..1.
            final double result = (screenCoord - padding - offset) / (width - 2 * padding - thumbWidth);
            return Math.min(1d, Math.max(0d, result));
        }
    }


    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int y;
        int left,right;

        // The tinted bar spans the whole track, from half a thumb in from each edge.
        left = (int) thumbPadding;
        right = (int)(getWidth()-thumbPadding);
        y = (int)( (getHeight() -barHeight) * 0.5f) ;

        colorBarDrawable.setBounds(left, y, right, (int)((getHeight() +barHeight)* 0.5f)  );
        colorBarDrawable.draw(canvas);


        final int minX = (int) normalizedToPixel(0d, Thumb.MIN);
        final int maxX = (int) normalizedToPixel(1d, Thumb.MAX);
        final float minValueX = normalizedToPixel(normalizedMinValue, Thumb.MIN);
        final float maxValueX = normalizedToPixel(normalizedMaxValue, Thumb.MAX);

        left = minX;
        right = maxX;

        // the selected part of the bar is drawn only between the two thumbs
        backgroundDrawable.setBounds(left, y, right, (int)((getHeight() +barHeight)* 0.5f) );
        // save and restore keep the clip from cutting off the thumbs that are drawn afterwards.
        canvas.save();
        canvas.clipRect(minValueX,0,maxValueX,canvas.getHeight());
        backgroundDrawable.draw(canvas);
        canvas.restore();

        // draw minimum thumb
        drawThumb(normalizedToPixel(normalizedMinValue, Thumb.MIN), Thumb.MIN.equals(pressedThumb), canvas);

        // draw maximum thumb
        drawThumb(normalizedToPixel(normalizedMaxValue, Thumb.MAX), Thumb.MAX.equals(pressedThumb), canvas);
    }

    /**
     * Overridden to save instance state when device orientation changes. This method is called automatically if you assign an id to the RangeSeekBar widget using the {@link #setId(int)} method. Other members of this class than the normalized min and max values don't need to be saved.
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        // onRestoreInstanceState casts the state back to a Bundle and reads these keys, so both
        // methods must stay in sync.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }


    /**
     * Overridden to restore instance state when device orientation changes. This method is called automatically if you assign an id to the RangeSeekBar widget using the {@link #setId(int)} method.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable parcel) {
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        // The values come from the clamped fields, so they are assigned without clamping. The next
        // draw shows them.
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 200;
        int measuredHeight = thumbBitmap.getHeight();

        //Determine width: 200 when unspecified
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        //Determine height: at most the thumb bitmap height
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Even under an EXACTLY spec, the height is the smaller of the spec size and the thumb
            // height.
            measuredHeight = Math.min(measuredHeight, MeasureSpec.getSize(heightMeasureSpec));
        }

        // Values will be used to calculate the thumb position
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Sets the minimum value selected.
     *
     * @param value The new minimum value to set.
     */
    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMinValue(0d);
        } else {
            // For example, 15 in 0..60 gives 0.25. Values outside the range end up clamped to 0 or
            // 1.
            setNormalizedMinValue((value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim));
        }
    }

    /**
     * Sets the maximum value selected.
     *
     * @param value The new maximum value to set.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue((value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim));
        }
    }

    /**
     * Registers given listener callback to notify about changed selected values.
     *
     * @param listener The listener to notify about changed selected values.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Sets normalized max value to value so that 0 <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {
        // If min is above the new max, min is pulled down with it. For example, min 0.6 and new
        // max 0.4 give 0.4 for both.
        normalizedMaxValue = Math.max(0d, Math.min(1d, value));
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(normalizedMinValue, normalizedMaxValue)));
        invalidate();
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    public void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, value));
        // If max is below the new min, max is pushed up with it. For example, max 0.5 and new min
        // 0.7 give 0.7 for both.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(normalizedMaxValue, normalizedMinValue)));
        invalidate();
    }

    /**
     * Set to true to continuously notify listener while dragging.
     *
     * @param flag Just what the name of the method implies
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Callback listener interface to notify about changed range values.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue);
    }

    /**
     * Number types supported for the range values.
     */
    public enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        public static <E extends Number> NumberType fromNumber(E value) {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            IndexOverflowHelper.throwIllegalArgument("Number class '", value.getClass().getName(), "' is not supported");
            return null;
        }

        /**
         * Casts truncate toward zero, so INTEGER turns 30.9 into 30. SHORT and BYTE narrow through
         * int and wrap: 40000.0 becomes -25536 as a short, and 200.0 becomes -56 as a byte.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return (long) value;
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) value;
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) value;
                case BYTE:
                    return (byte) value;
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(value);
            }
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }
}
