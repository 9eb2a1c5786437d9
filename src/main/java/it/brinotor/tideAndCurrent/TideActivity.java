/*
 * Shows an NTideView for the station read from the url extra, drawn for now in the device's time
 * zone.
 */
package it.brinotor.tideAndCurrent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InvalidObjectException;
import java.time.ZoneId;
import java.util.Calendar;

import it.brinotor.nativelib.Tide;

/** The tide graph of the station whose url comes under "TideURL" (opened from the search list). */
public class TideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Tide tide = new Tide(getIntent().getStringExtra("TideURL"));
            setContentView(new NTideView(this, Calendar.getInstance(), tide, ZoneId.systemDefault()));
        } catch (InvalidObjectException e) {
            // A station that cannot be read closes the screen before any content is set.
            finish();
        }
    }
}
