/*
 * Builds two BaseForecast days through small helpers and puts them in a
 * WeatherDailyForecastAdapter inside a RecyclerView. It forces one measure and layout so both rows
 * are bound, then reads the view holders. It checks the day name, the value joined with its unit
 * or a bare "--", and the arrow shown only on the selected row. That arrow must also be the view
 * DailyArrowAnimator holds as current.
 */
package it.brinotor.weatherChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.brinotor.weatherChannel.models.NavWeatherForecastData;
import it.brinotor.weatherChannel.models.WFLabel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily forecast rows: day, highest and lowest temperature with their unit ("--" without), the arrow on the selected day only. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDailyForecastAdapterTest {

    /**
     * Every label carries the unit °C, so the expected text is the value followed by the unit; 18
     * gives 18°C.
     */
    private static WFLabel label(String value) {
        WFLabel label = new WFLabel();
        label.value = value;
        label.unit = "°C";
        return label;
    }

    /**
     * forecastDetails is written to without being assigned here, so BaseForecast must create it
     * itself.
     */
    private static NavWeatherForecastData.BaseForecast day(int position, String date, String max, String min) {
        NavWeatherForecastData.BaseForecast forecast = new NavWeatherForecastData.BaseForecast();
        forecast.position = position;
        forecast.dateStr = date;
        forecast.forecastDetails.max_temperature = label(max);
        forecast.forecastDetails.min_temperature = label(min);
        return forecast;
    }

    @Test
    public void rowsShowTheDaysAndTheArrowMarksTheSelectedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Handed to the adapter, which is expected to record the selected row's arrow in
        // currentArrow.
        DailyArrowAnimator arrows = new DailyArrowAnimator();
        WeatherDailyForecastAdapter adapter = new WeatherDailyForecastAdapter(activity, arrows,
                Arrays.asList(day(0, "Mon", "18", "9"), day(1, "Tue", "--", "7")));
        // Set before the adapter is attached, so the first bind already treats position 1 as
        // selected.
        adapter.selectedPosition = 1;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A RecyclerView lays out rows only after measure and layout; without them
        // findViewHolderForAdapterPosition gives null. The 400 by 800 pixel size is meant to fit
        // both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        WeatherDailyForecastAdapter.ViewHolder monday = (WeatherDailyForecastAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        WeatherDailyForecastAdapter.ViewHolder tuesday = (WeatherDailyForecastAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Mon", monday.dayNameView.getText().toString());
        assertEquals("18°C", monday.maxDegreeView.getText().toString());
        // "--" gets no unit although its label's unit is °C, so the adapter must test the value
        // before adding the unit.
        assertEquals("--", tuesday.maxDegreeView.getText().toString());
        assertEquals(View.GONE, monday.pointerArrow.getVisibility());
        assertEquals(View.VISIBLE, tuesday.pointerArrow.getVisibility());
        // == checks that the animator holds the very arrow view of Tuesday's row.
        assertTrue(arrows.currentArrow == tuesday.pointerArrow);
    }
}
