package it.brinotor.tideAndCurrent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import it.brinotor.BrinotorApplication;
import it.brinotor.nativelib.Tide;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import java.io.InvalidObjectException;
import java.lang.reflect.Field;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The week tide graph: moving its cursor tells the listeners the sample's time, depth and whether the tide rises. */
@RunWith(RobolectricTestRunner.class)
public class NTideViewTest {

    /** A station whose water rises by 1 cm each 3-minute sample from midnight, with one low at 00:00 and one high at 23:57. */
    static class RisingTide extends Tide {
        RisingTide() throws InvalidObjectException {
            super("tide://test");
        }

        @Override
        public boolean create(String url) {
            return true;
        }

        @Override
        public TideSample[] getDailyPrediction(Calendar date) {
            TideSample[] day = new TideSample[480];
            for (int i = 0; i < day.length; i++) {
                day[i] = new TideSample(i / 100f, i * 3);
            }
            return day;
        }

        @Override
        public TideSample[][] getDailyEvents(Calendar date) {
            return new TideSample[][]{{new TideSample(0f, 0)}, {new TideSample(4.79f, 1437)}};
        }
    }

    @Test
    public void movingTheCursorReportsTheSampleTimeAndDepth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NavSharedPreferencesHelper.init(context);
        if (BrinotorApplication.getContext() == null) {
            // the app's onCreate sets it; tests that run in a plain Application set it the same way
            Field field = BrinotorApplication.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(null, context);
        }
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
        base.clear();
        base.set(2026, Calendar.JUNE, 1, 0, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NTideView view = new NTideView(activity, base, new RisingTide(), ZoneId.of("UTC"));

        List<Object[]> heard = new ArrayList<>();
        view.setOnSampleChangeListener((time, depth, relativeDepth, derivative) ->
                heard.add(new Object[]{time.getTimeInMillis(), depth, relativeDepth, derivative}));
        view.setMinute(40);

        assertEquals(2, heard.size());
        Object[] moved = heard.get(1);
        assertEquals(base.getTimeInMillis() + 40 * 3 * 60_000L, moved[0]);
        assertEquals(0.40f, (float) moved[1], 1e-6f);
        assertEquals(0.40f / 4.79f, (float) moved[2], 1e-6f);
        assertEquals(1, moved[3]);
        assertEquals(4.79f, view.maxValue, 1e-6f);
    }
}
