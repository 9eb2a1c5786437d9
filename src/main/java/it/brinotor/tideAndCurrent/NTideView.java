/*
 * Draws a scrollable one-week tide curve at 3-minute resolution, with high and low tide times and
 * depths, a now marker and a cursor icon at the view's center. The constructor fills the sample
 * array from daily predictions. computeExtremes then collects the week's high and low events and
 * the value range that onDraw, drawTideIcon and setMinute use to scale depths. Picking a date
 * through onDateSet replaces the samples with a weekly prediction and recomputes the extremes.
 * Each cursor move through setMinute reports the sample's time, depth, relative depth and trend to
 * the registered OnTideSampleChanged listeners.
 */
package it.brinotor.tideAndCurrent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.DatePicker;

import it.brinotor.MainActivity;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.Tide;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.ListenerListOwner;

import java.time.ZoneId;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ErrorLog;

public class NTideView extends TCBaseView {
    public static final String TAG = OnTideSampleChanged.class.getSimpleName();

    public final Context context;
    public final Tide tide;
    public final ZoneId zoneId;
    public final Paint linePaint;
    public final Vector lowTides;
    public final Vector highTides;
    public final SettingsData settings;
    /**
     * One depth per 3-minute slot (20 per hour), indexed from baseTime. onDateSet replaces it as a
     * whole, so sampleCount has to be updated together with it.
     */
    public float[] samples;
    /**
     * A copy-on-write list, so the iteration in setMinute works on a snapshot even if a listener
     * is added during notification.
     */
    public final CopyOnWriteArrayList listeners;

    public NTideView(Context context, Calendar baseTime, Tide tide, ZoneId zoneId) {
        super(context, baseTime);
        this.context = context;
        this.tide = tide;
        this.zoneId = zoneId;

        // Extract one value every 3 minutes, starting from the base time
        Calendar time = (Calendar) baseTime.clone();
        // The first day starts at the slot holding the base time; for example, 14:07 gives 14*20 +
        // 7/3 = 282.
        int startSlot = time.get(Calendar.HOUR_OF_DAY) * 20 + time.get(Calendar.MINUTE) / 3;
        sampleCount = 20 * 24 * 7;
        samples = new float[sampleCount];
        int i = 0;
        // It walks up to 8 days because the first day starts mid-day. Only the first day starts at
        // startSlot, later days start at slot 0, and filling stops once i reaches sampleCount.
        for (int day = 0; day < 8; day++, startSlot = 0) {
            Tide.TideSample[] prediction = tide.getDailyPrediction(time);
            if (prediction != null) {
                for (int slot = startSlot; slot < prediction.length && i < sampleCount; slot++, i++) {
                    samples[i] = prediction[slot].value;
                }
            } else {
                // A day without a prediction means the week cannot be filled, so construction is
                // aborted with an exception after logging.
                ErrorLog.fail("Not enough data");
                throw null;
            }
            time.add(Calendar.HOUR_OF_DAY, 24);
        }
        boolean assertionsDisabled = ListenerListOwner.assertionsDisabled;
        listeners = new CopyOnWriteArrayList();
        highTides = new Vector();
        lowTides = new Vector();
        // Must run after samples is filled, because it seeds the range from samples[0].
        computeExtremes();
        settings = SettingsData.getInstance();
        linePaint = new Paint();
        linePaint.setColor(getContext().getColor(R.color.common_blue));
    }

    /**
     * Converts a depth in meters to the unit chosen in settings (2 is feet, 3 is fathoms, anything
     * else is meters) and adds the unit suffix; for example, 1.5 with units 2 gives "4.92ft".
     */
    public final String formatDepth(float depth) {
        String format;
        int units = settings.getDepthUnits();
        switch (units)
        {
            // Change depth units
            case 2:
                format = "ft";
                depth *= 3.280839895;
                break;
            case 3:
                format = "fa";
                depth *= 0.54701999;
                break;
            default:
                format = "m";
        }

        return String.format(Locale.US, "%4.2f%s", depth, format);
    }

    public final void computeExtremes() {
        highTides.clear();
        lowTides.clear();
        // Seeding from the first sample makes the range cover the starting depth as well as the
        // event values.
        maxValue = minValue = samples[0];
        // Events are requested per calendar day, starting at midnight of the base day in
        // baseTime's time zone.
        Calendar day = (Calendar) baseTime.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        for (int i = 0; i < 8; i++) {
            long dayMillis = day.getTimeInMillis();
            Tide.TideSample[][] events = tide.getDailyEvents(day);
            // Index 1 holds the highs and index 0 holds the lows.
            Tide.TideSample[] highs = events[1];
            Tide.TideSample[] lows = events[0];
            for (Tide.TideSample sample : highs) {
                if (sample.value > maxValue) {
                    maxValue = sample.value;
                }
                // Event times arrive as minutes after the day's midnight and are rewritten in
                // place as epoch milliseconds; for example, 90 becomes dayMillis + 5,400,000.
                sample.time = dayMillis + sample.time * 60 * 1000;
                highTides.add(sample);
            }
            for (Tide.TideSample sample : lows) {
                if (sample.value < minValue) {
                    minValue = sample.value;
                }
                sample.time = dayMillis + sample.time * 60 * 1000;
                lowTides.add(sample);
            }
            day.setTimeInMillis(day.getTimeInMillis() + 24 * 3600 * 1000);
        }
        // valueRange is the divisor for every depth-to-height mapping, and it is zero when all
        // values are equal.
        valueRange = maxValue - minValue;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Years outside the supported range are ignored, and the view keeps its current data.
        if (!Utils.isYearOutOfRange(getContext(), year)) {
            // Add the time of day selected on the graph
            baseTime.setTimeInMillis(baseTime.getTimeInMillis() + (int) getMinute() * 180000);
            baseTime.setTimeZone(TimeZone.getDefault());
            // Reading a field makes the calendar recompute its fields
            baseTime.get(Calendar.DAY_OF_MONTH);
            // Set year, month and day
            baseTime.set(year, monthOfYear, dayOfMonth);
            baseTime.get(Calendar.DAY_OF_MONTH);
            // Adjust to GMT
            baseTime.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            baseTime.get(Calendar.DAY_OF_MONTH);
            // Moving 12 hours back lets setMinute(12*20) below put the cursor 240 samples (12 h)
            // after the new base, which is the picked date at the kept time of day.
            baseTime.setTimeInMillis(baseTime.getTimeInMillis() - 43200000L); // -12h
            baseTime.get(Calendar.DAY_OF_MONTH);
            // Reload the prediction, notify listeners and invalidate
            samples = tide.getWeekTidePrediction(baseTime);
            // sampleCount follows the returned array, whose length comes from
            // getWeekTidePrediction and not from the constructor's formula.
            sampleCount = samples.length;
            computeExtremes();
            // setMinute also notifies the listeners and invalidates the view.
            setMinute(12*20);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Draw tide wave
        int startSample = visibleStart, endSample = visibleEnd;

        // The wave band runs from waveTop to baselineY, and 10% margins keep the extremes off its
        // edges. For example, baselineY 400 and waveTop 100 give extremeY 370 and interval 240.
        // minValue then maps to y 370 and maxValue to y 130, and topDY (355) is the flat level
        // drawn where there is no data.
        float top = baselineY - waveTop;
        float baselineDY = top * 0.1f;
        float extremeY = baselineY - baselineDY;
        float interval = top - baselineDY * 2;
        float topDY = extremeY - top * 0.05f;
        float xStart = 0;
        path.reset();
        path.moveTo(xStart, baselineY);

        // startSample is negative when the cursor is within half a screen of the first sample.
        if (startSample < 0) {
            // Extend the curve on the left side if necessary
            path.lineTo(xStart, topDY);
            // Shifts the first sample right to where it belongs; for example, startSample -50 at 3
            // px per sample starts the data at x 150.
            xStart -= startSample * pixelsPerSample;
            path.lineTo(xStart, topDY);
            startSample = 0;
        }

        float x = xStart;
        float y = topDY;
        int i;
        for (i = startSample; i <= endSample && i < samples.length; i++, x += pixelsPerSample) {
            // Maps the depth linearly from the minValue..maxValue range onto the band.
            y = extremeY - ((samples[i] - minValue) / valueRange) * interval;
            path.lineTo(x, y);
        }

        // This branch runs when the loop stopped because the samples ran out before the visible
        // end.
        if (i < endSample) {
            // Extend the curve on the right side if necessary
            path.lineTo(x - pixelsPerSample, topDY);
            path.lineTo(x + getWidth() / 2, topDY);
        } else {
            // Complete the wave with a straight line to the screen border
            path.lineTo(getWidth(), y);
        }

        // Fill the chart line, up to the baseline
        path.lineTo(getWidth(), baselineY);
        path.lineTo(0, baselineY);
        canvas.drawPath(path, linePaint);

        // Draw rectangles over the chart background (no line)
        int color = context.getColor(R.color.common_primary_background);
        paint.setColor(color);
        canvas.drawRect(0, baselineY, getWidth(), getHeight(), paint);
        color = context.getColor(R.color.common_secondary_background);
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), waveTop, paint);

        // One sample is 20*9*1000 = 180,000 ms, so sample indices convert to times by that factor,
        // and endTime is one week after the base.
        long startTime = baseTime.getTimeInMillis(),
                endTime = startTime + 7 * 24 * 3600 * 1000,
                firstVisibleTime = startTime + visibleStart * 20 * 9 * 1000,
                lastVisibleTime = startTime + visibleEnd * 20 * 9 * 1000;

        // Draw labels for the tide timestamps
        color = context.getColor(R.color.primary_font_color);
        paint.setColor(color);
        // A high is labelled only when the next high is not before the visible start and the
        // previous one is not after the visible end, so events just off either edge are still
        // drawn. The last entry serves only as a successor, and times outside the week are
        // skipped.
        for (i = 0; i < highTides.size() - 1; i++) {
            long prevTime, time;
            time = ((Tide.TideSample) highTides.elementAt(i + 1)).time;
            if (time < firstVisibleTime || time < startTime) {
                continue;
            }
            prevTime = ((Tide.TideSample) highTides.elementAt((i > 0 ? i - 1 : i))).time;
            if (prevTime > lastVisibleTime || prevTime > endTime) {
                break;
            }
            Tide.TideSample sample = (Tide.TideSample) highTides.elementAt(i);
            time = sample.time;
            if (time < startTime) {
                continue;
            }
            if (time > endTime) {
                break;
            }
            // Uses the same scale as the curve: milliseconds divided by 180,000 gives samples,
            // which are then multiplied by pixelsPerSample.
            float xDraw = (time - firstVisibleTime) / (20f * 9000f) * pixelsPerSample;
            // The high tide time sits above the wave band, with its depth one text line lower.
            float yDraw = waveTop - smallTextSize * 2;
            drawTimeLabel(time, canvas, xDraw, yDraw, zoneId);
            float yOffset = textPadding + smallTextSize;
            paint.setTextSize(smallTextSize);
            paint.setTypeface(typeface);
            canvas.drawText(formatDepth(sample.value), xDraw, yDraw + yOffset, paint);
        }

        // Low tides follow the same visibility rules as highs, but their labels go below the
        // baseline.
        for (i = 0; i < lowTides.size() - 1; i++) {
            long prevTime, time;
            time = ((Tide.TideSample) lowTides.elementAt(i + 1)).time;
            if (time < firstVisibleTime || time < startTime) {
                continue;
            }
            prevTime = ((Tide.TideSample) lowTides.elementAt((i > 0 ? i - 1 : i))).time;
            if (prevTime > lastVisibleTime || prevTime > endTime) {
                break;
            }
            Tide.TideSample sample = (Tide.TideSample) lowTides.elementAt(i);
            time = sample.time;
            if (time < startTime) {
                continue;
            }
            if (time > endTime) {
                break;
            }
            float xDraw = (time - firstVisibleTime) / (20f * 9000f) * pixelsPerSample;
            float yDraw = baselineY + textPadding + largeTextSize;
            drawTimeLabel(time, canvas, xDraw, yDraw, zoneId);
            float yOffset = textPadding + smallTextSize;
            paint.setTextSize(smallTextSize);
            paint.setTypeface(typeface);
            canvas.drawText(formatDepth(sample.value), xDraw, yDraw + yOffset, paint);
        }

        // Add now marker
        drawNowMarker(firstVisibleTime, lastVisibleTime, canvas);

        // Draw tide icon
        float centerDepth = samples[(int) minute];
        drawTideIcon(canvas, centerDepth);
    }

    @Override
    public void setMinute(float i) {
        // The base constructor calls this before listeners is assigned, which is why the null
        // check is needed; it also skips notification during construction.
        super.setMinute(i);
        int intPart = (int) i;
        if (listeners != null && 0<= intPart && intPart < sampleCount) {
            float depth = samples[intPart];
            float relDepth = (depth - minValue) / valueRange;
            // The result is +1 when the next sample is higher and -1 otherwise; the last sample is
            // compared with its predecessor instead.
            int derivative = (intPart < samples.length - 1 ?
                    (samples[intPart] < samples[intPart + 1] ? 1 : -1)
                    :
                    (samples[intPart - 1] <= samples[intPart] ? 1 : -1));
            // The sample index times 3 minutes gives the cursor's time; for example, index 100 is
            // 300 minutes after baseTime.
            Calendar c = (Calendar) baseTime.clone();
            c.add(Calendar.MINUTE, intPart * 3);

            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {

                ((OnTideSampleChanged) iterator.next()).onTidePredictionChanged(c, samples[intPart],
                        relDepth, derivative);
            }
        }
    }

    /**
     * Registers the listener and, when the context is a MainActivity, its tideSampleListener too.
     * Any exception from that second step, such as a ClassCastException for another context type,
     * is ignored. The new listener is then told the current state at once, with baseTime as the
     * time and derivative fixed at -1.
     */
    public void setOnSampleChangeListener(OnTideSampleChanged listener) {
        ListenerListOwner.addListener(TAG,listeners,listener,
                "LISTENER_TYPE_ON_TIDE_SAMPLE_CHANGED");
        try {
            ListenerListOwner.addListener(TAG,listeners,
                        ((MainActivity) context).tideSampleListener,
                        "LISTENER_TYPE_ON_TIDE_SAMPLE_CHANGED");
        } catch (Exception e) {
        }
        float newDepth = samples[(int) minute];
        float relDepth = (newDepth - minValue) / valueRange;
        listener.onTidePredictionChanged(baseTime, newDepth, relDepth, -1);
    }

    public interface OnTideSampleChanged extends ListenerListOwner.AbstractListener {
        /**
         * relativeDepth is (depth - minValue) / valueRange, and derivative is +1 while rising and
         * -1 otherwise.
         */
        void onTidePredictionChanged(Calendar time, float depth, float relativeDepth, int derivative);
    }
}
