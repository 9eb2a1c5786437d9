/*
 * Loads the current station from the url extra, asks it for today's events grouped by type, and
 * renders them as plain text lines in a scrolling TextView built in code. A station that cannot be
 * read closes the screen at once.
 */
package it.brinotor.tideAndCurrent;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InvalidObjectException;
import java.util.Calendar;

import it.brinotor.common.FormattingUtils;
import it.brinotor.nativelib.Current;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Today's flood, ebb and slack events of the current station whose url comes under "CurrentURL"
 * (opened from the search list): one line each with time, speed and direction.
 */
public class CurrentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Current.CurrentSample[][] events;
        try {
            // Calendar.getInstance is now in the device's zone, which selects the day whose events
            // are listed.
            events = new Current(getIntent().getStringExtra("CurrentURL")).getDailyEvents(Calendar.getInstance());
        } catch (InvalidObjectException e) {
            finish();
            return;
        }
        int[] labels = {R.string.current_flood, R.string.current_ebb, R.string.current_slack};
        StringBuilder text = new StringBuilder();
        // Row 0 is flood, 1 ebb, 2 slack, matching labels; a null array yields no lines and rows
        // past the third are skipped.
        for (int type = 0; events != null && type < events.length && type < labels.length; type++) {
            for (Current.CurrentSample sample : events[type] == null ? new Current.CurrentSample[0] : events[type]) {
                // For example a flood sample with direction 87.6 ends with 88°; times follow the
                // device's 12 or 24 hour setting.
                text.append(getString(labels[type])).append("  ")
                        .append(DateFormat.getTimeFormat(this).format(sample.time)).append("  ")
                        .append(FormattingUtils.formatSpeed(this, sample.speed, SettingsData.getInstance())).append("  ")
                        .append(Math.round(sample.direction)).append("°\n");
            }
        }
        TextView view = new TextView(this);
        // Raw pixels, not dp.
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
