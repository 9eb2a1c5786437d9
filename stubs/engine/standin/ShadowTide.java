/*
 * Stand-in for the native side of it.brinotor.nativelib.Tide (the engine's tide predictions in library navnative, not
 * rebuilt). It holds no tide tables: the heights (m) of a station's day, one every 3 minutes from midnight (480), are
 * given under "tide:<url>", and the station repeats them each day; the day's highs and lows are their turning points.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import it.brinotor.nativelib.Tide.TideSample;

@Implements(className = "it.brinotor.nativelib.Tide")
public class ShadowTide {

    private String url;

    /** A station is known when its heights were given. */
    @Implementation
    protected boolean create(String url) {
        this.url = url;
        return heights() != null;
    }

    /** The day's heights, each with its minute after midnight. */
    @Implementation
    protected TideSample[] getDailyPrediction(Calendar date) {
        float[] heights = heights();
        TideSample[] day = new TideSample[heights.length];
        for (int i = 0; i < heights.length; i++) {
            day[i] = new TideSample(heights[i], i * 3L);
        }
        return day;
    }

    /** [0] the lows, [1] the highs of the day, each at its minute after midnight. */
    @Implementation
    protected TideSample[][] getDailyEvents(Calendar date) {
        float[] h = heights();
        List<TideSample> lows = new ArrayList<>(), highs = new ArrayList<>();
        for (int i = 0, n = h.length; i < n; i++) {
            float before = h[(i + n - 1) % n], after = h[(i + 1) % n];
            if (h[i] > before && h[i] >= after) highs.add(new TideSample(h[i], i * 3L));
            if (h[i] < before && h[i] <= after) lows.add(new TideSample(h[i], i * 3L));
        }
        return new TideSample[][] {lows.toArray(new TideSample[0]), highs.toArray(new TideSample[0])};
    }

    /** A week of heights from the date's 3-minute slot. */
    @Implementation
    protected float[] getWeekTidePrediction(Calendar date) {
        float[] h = heights();
        int start = date.get(Calendar.HOUR_OF_DAY) * 20 + date.get(Calendar.MINUTE) / 3;
        float[] week = new float[7 * h.length];
        for (int i = 0; i < week.length; i++) {
            week[i] = h[(start + i) % h.length];
        }
        return week;
    }

    private float[] heights() {
        return EngineState.get("tide:" + url, null);
    }
}
