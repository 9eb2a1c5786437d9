/*
 * Puts a week of tide samples for one station into EngineState and opens the tide screen on that
 * station. It then checks the extremes and highs the NTideView derived, and what its sample
 * listener reports when the cursor moves. The @After reset keeps the station from leaking into
 * later tests.
 */
package it.brinotor.tideAndCurrent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import engine.standin.EngineState;
import it.brinotor.nativelib.Tide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The week tide graph of a station picked in the search: its highs and lows, and the cursor reports the height at its time. */
@RunWith(RobolectricTestRunner.class)
public class NTideViewTest {

    @After
    public void forgetEngine() {
        EngineState.reset();
    }

    @Test
    public void theStationsWeekIsDrawnAndTheCursorReportsTheHeightAtItsTime() {
        // The engine's station: the water rises 1 cm each 3 minutes from a low at midnight to a high at noon, then falls.
        float[] day = new float[480];
        // 480 samples a day, one every 3 minutes, each min(i, 480 − i)/100: 0 at i = 0 (midnight),
        // 2.4 at i = 240 (noon).
        for (int i = 0; i < day.length; i++) {
            day[i] = Math.min(i, 480 - i) / 100f;
        }
        EngineState.put("tide:tide://harbour", day);
        // As the search list opens a tide station (NewDigitalSearch, category 259).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TideActivity.class).putExtra("TideURL", "tide://harbour");
        TideActivity screen = Robolectric.buildActivity(TideActivity.class, open).setup().get();
        NTideView view = (NTideView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        // The maximum is the noon peak, 240/100; the minimum is the midnight zero.
        assertEquals(2.4f, view.maxValue, 1e-6f);
        assertEquals(0f, view.minValue, 1e-6f);
        assertEquals("a high and a low each day of the 8 read", 8, view.highTides.size());
        // Cloning baseTime keeps its time zone, so the high's hour is read in the view's own
        // calendar.
        Calendar high = (Calendar) view.baseTime.clone();
        high.setTimeInMillis(((Tide.TideSample) view.highTides.get(0)).time);
        assertEquals(12, high.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, high.get(Calendar.MINUTE));

        List<Object[]> heard = new ArrayList<>();
        view.setOnSampleChangeListener((time, depth, relativeDepth, derivative) -> heard.add(new Object[]{time, depth, relativeDepth}));
        view.setMinute(100);
        Object[] moved = heard.get(heard.size() - 1);
        Calendar time = (Calendar) moved[0];
        // Index is 20 samples per hour plus one per 3 minutes: 05:00 gives 100, a height of 1.00,
        // and a relative depth of 1.00/2.4 against the maximum.
        float expected = day[time.get(Calendar.HOUR_OF_DAY) * 20 + time.get(Calendar.MINUTE) / 3];
        assertEquals(expected, (float) moved[1], 1e-6f);
        assertEquals(expected / 2.4f, (float) moved[2], 1e-6f);
    }
}
