package it.brinotor.tideAndCurrent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import it.brinotor.common.Utils;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.TimeZone;

import uv.middleware.UVMiddleware;

/**
 * Shared graph base. The horizontal axis counts 3-minute samples, and the cursor always sits
 * mid-view at sample index minute.
 */
public abstract class TCBaseView extends View implements DatePickerDialog.OnDateSetListener {
    /**
     * Shared by every graph. A touch release hands it to the tide and current icons, then clears
     * it.
     */
    public static Calendar lastUserDateSet;

    public final VectorDrawableCompat icon;
    public final Paint paint;
    public final Path path;
    public final boolean is24Hour;
    public final Calendar baseTime;
    public final long nowTime;
    public final float density;
    public final boolean highDensity;
    public final boolean tabletLayout;
    public final int lineWidth;
    public final int nowTextSize;
    public final int tickLength;
    public final Typeface typeface;
    public final Typeface boldTypeface;
    public float maxValue;
    public float minValue;
    public float valueRange;
    public int unitHeight;
    public int textPadding;
    public int largeTextSize;
    public int smallTextSize;
    public int waveTop;
    public int baselineY;
    public int topPadding;
    public int bottomPadding;

    public float lastTouchX;
    public int sampleCount;
    public float minute;
    public float pixelsPerSample;
    public int visibleStart;
    public int visibleEnd;
    public final String nowLabel;
    public final Rect textBounds;

    public TCBaseView(Context context, Calendar baseTime) {
        super(context);
        this.is24Hour = DateFormat.is24HourFormat(context);

        Calendar c = Calendar.getInstance();
        int dstOffset = c.getTimeZone().getOffset(c.getTimeInMillis());
        // Changing the zone does not change getTimeInMillis, so nowTime is plain epoch
        // milliseconds.
        c.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        GRMNLog.Companion.d("TCBASEVIEW", String.format("%tc", c));
        this.nowTime = c.getTimeInMillis();
        // Copied so onDateSet does not move the caller's calendar.
        this.baseTime = (Calendar) baseTime.clone();
        GRMNLog.Companion.d("TCBASEVIEW", String.format("Base time: %tc", this.baseTime));
        // Must be set before setMinute(0), which clamps against it. A subclass override of
        // setMinute runs here before that subclass's fields are assigned.
        sampleCount = 20 * 24 * 7; // 3-minute samples, for a week
        setMinute(0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.CENTER);
        path = new Path();
        boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        typeface = Typeface.SANS_SERIF;
        int id = R.drawable.ic_target;
        icon = VectorDrawableCompat.create(getResources(), id, null);
        density = context.getResources().getDisplayMetrics().density;
        int utilsValue = Utils.initState;

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.highDensity = metrics.densityDpi > 400;

        // 0x0f masks the screen-size bits. The tablet layout needs a large or xlarge screen and
        // more than 290 dpi.
        if ((context.getResources().getConfiguration().screenLayout & 0x0f) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (context.getResources().getConfiguration().screenLayout & 0x0f) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            tabletLayout = metrics.densityDpi > 290;
        } else {
            tabletLayout = false;
        }
        lineWidth = Utils.dpToPixels(3);
        nowTextSize = Utils.dpToPixels(18);
        tickLength = Utils.dpToPixels(5);
        nowLabel = getResources().getString(R.string.tc_graph_now).toUpperCase();
        textBounds = new Rect();
    }

    public static Calendar getLastUserDateSet() {
        return lastUserDateSet;
    }

    public static void setLastUserDateSet(Calendar calendar) {
        TCBaseView.lastUserDateSet = calendar;
    }

    public final void drawNowMarker(long firstVisibleTime, long lastVisibleTime, Canvas canvas) {
        if (nowTime >= firstVisibleTime && nowTime <= lastVisibleTime) {
            // 180000 ms per sample gives the x of now, relative to the left edge.
            float x = (nowTime - firstVisibleTime) / 180000.f * pixelsPerSample;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(nowTextSize);
            paint.setTypeface(boldTypeface);
            int color = getContext().getColor(R.color.primary_font_color);
            paint.setColor(color);
            paint.setStrokeWidth(lineWidth);
            String text = nowLabel;
            int len = text.length();
            Rect bounds = textBounds;
            paint.getTextBounds(text,0,len,bounds);
            int h = bounds.height() / 2;
            canvas.drawText(nowLabel, x, baselineY - h * 3, paint);
            // The line stops short of the label and resumes below it, leaving a gap around the
            // text.
            canvas.drawLine(x, waveTop, x, baselineY - h * 5 - tickLength, paint);
            canvas.drawLine(x, baselineY - h * 3 + tickLength, x, baselineY, paint);
        }
    }

    public final void drawTimeLabel(long time, Canvas canvas, float x, float y, ZoneId zoneId) {
        LocalTime localTim = Instant.ofEpochMilli(time).atZone(zoneId).toLocalTime();
        paint.setTextSize(largeTextSize);
        paint.setTypeface(boldTypeface);
        if (is24Hour) {
            String timeString = localTim.format(DateTimeFormatter.ofPattern("H:mm"));
            canvas.drawText(timeString, x, y, paint);
        } else {
            String timeString = localTim.format(DateTimeFormatter.ofPattern("h:mm"));
            String ampmString = localTim.format(DateTimeFormatter.ofPattern("a"));
            // The text is aligned left and centred by hand on x. The previous alignment is
            // restored afterwards.
            Paint.Align savedAlign = paint.getTextAlign();
            float w = paint.measureText(timeString);
            paint.setTextSize(smallTextSize / 2f);
            float halfTotalWidth = (w + paint.measureText(ampmString)) / 2f;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(largeTextSize);
            canvas.drawText(timeString, x - halfTotalWidth, y, paint);
            paint.setTextSize(largeTextSize / 2f);
            canvas.drawText(ampmString, x -halfTotalWidth + w, y, paint);
            paint.setTextAlign(savedAlign);
        }
    }

    public final void drawTideIcon(Canvas canvas, float centerDepth) {
        float base = baselineY - waveTop;
        float baseDY = base * 0.1f;
        float extremeY = baselineY - baseDY;
        float interval = base - baseDY * 2;
        float relDepth = (centerDepth - minValue) / valueRange;
        // Uses the same mapping as the curve in onDraw, so the icon sits on the curve at the
        // cursor.
        float iconY = extremeY - relDepth * interval;
        float y = iconY - icon.getIntrinsicHeight() / 2;
        float x = getWidth() / 2 - icon.getIntrinsicWidth() / 2;
        icon.setBounds((int) x, (int) y,
                (int) (x + icon.getIntrinsicWidth()), (int) (y + icon.getIntrinsicHeight()));
        int color = getContext().getColor(R.color.primary_font_color);
        icon.setTint(color);
        icon.draw(canvas);
    }

    public float getMinute() {
        return minute;
    }

    public int getWaveTop() {
        return waveTop;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int height = bottom - top;
            int width = right - left;

            // Top and bottom padding are one fifth of the height. Example: height 500 gives
            // waveTop 100, baselineY 400 and textPadding 9.
            unitHeight = bottomPadding = topPadding = height / 5;
            // Force a minimum padding even for very small devices
            if (topPadding < 25) {
                bottomPadding = topPadding = unitHeight = 25;
            }
            waveTop = topPadding;
            baselineY = height - bottomPadding;
            int usableHeight = unitHeight - (textPadding = unitHeight / 11) * 3;
            // Use different divider for low / high density screens
            int x;
            // Continuing that example: usable height 73 gives large text 40 → 44 and small text 26
            // → 28. High-density screens and tablets give 28 → 30 instead.
            x = !highDensity && !tabletLayout ? usableHeight * 11 / 20 : usableHeight * 77 / 200;
            int y;
            y = usableHeight * 4 / 11;
            largeTextSize = (int) (x * 1.1f);
            smallTextSize = (int) (y * 1.1f);

            // Calculate the horizontal scale factor
            pixelsPerSample = 6 / ((float) width / (float) height);
            if (pixelsPerSample < 1.2f) {
                pixelsPerSample = 1.2f;
            }

            // Calculate the visible part of tide data
            int halfSamples = (int) (getWidth() / 2 / pixelsPerSample);
            int iMin = (int) minute;
            visibleStart = iMin - halfSamples;
            visibleEnd = iMin + halfSamples;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // One pixel of drag moves one sample (3 minutes), whatever the scale. Dragging
                // right moves back in time.
                setMinute(minute - (x - lastTouchX));
                lastTouchX = event.getX();
                event.getY();
                if (!NavSharedPreferencesHelper.getBoolean("TIDE_CURRENT_OVERLAY_ALREADY_OPENED", false)) {
                    NavSharedPreferencesHelper.putBoolean("TIDE_CURRENT_OVERLAY_ALREADY_OPENED", true);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A date set by the user is passed on to the tide and current icons
                if (lastUserDateSet != null) {
                    UVMiddleware.updateTideCurrentIconEx(getLastUserDateSet());
                    UVMiddleware.updateChartTCIconEx();
                    setLastUserDateSet(null);
                }
                break;

            default:
                // Other actions are not consumed.
                return false;
        }
        return true;
    }

    public void setMinute(float m) {
        minute = m;
        int offset = (int) m;
        // Anything below 1, including fractions, snaps to 0. Values at or past the end clamp to
        // sampleCount - 1, while fractions in range are kept.
        if (offset <= 0) {
            offset = 0;
            minute = 0;
        }
        if (offset >= sampleCount - 1) {
            minute = sampleCount - 1;
        }
        // Before layout, width and pixelsPerSample are both zero. 0/0f is NaN and casts to 0, so
        // the window starts empty.
        int nSamplesVisible = (int) ((getWidth() / 2) / pixelsPerSample);
        visibleStart = (int)minute - nSamplesVisible;
        visibleEnd = (int)minute + nSamplesVisible;
        invalidate();
    }
}
