/*
 * Shows the summary of one recorded ski track, chosen by the "dbId" intent extra. On each resume,
 * an extractor is started for that single id, and its callback hands over a map of keyed figures.
 * Those figures are passed to shared view helpers for speed, runs, elevation, time, vertical and
 * distance. Start and end timestamps are parsed as UTC and displayed as a time range and a date.
 * The title bar offers back and a button that opens the runs and lifts list for the same id.
 */
package it.brinotor.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.widgets.TitleBarHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class SkiTrackDetailsActivity extends TranslucentActivity {
    private TitleBarHandler handler = null;
    private int trackId;
    private String TAG = getClass().getName();
    private SettingsData settings;

    /**
     * Looks up each figure by its string key and passes it to the Utils helper for the matching
     * panel under R.id.alldetails. Every helper reads distance units from settings, so settings
     * must already be set in onCreate.
     */
    private void updateGeneralInfos(HashMap<String, TrackInfoData> map) {

        TrackInfoData numberOfDescents = map.get("key_NumberOfDescents");
        TrackInfoData numberOfAscents = map.get("key_NumberOfAscents");
        TrackInfoData maxSpeed = map.get("key_DescentsMaxSpeed");
        TrackInfoData maxAltitude = map.get("key_MaxElevation");
        TrackInfoData totVert = map.get("key_DescentsVertical");
        TrackInfoData totTime = map.get("key_DescentsDuration");
        // The title bar exists only when createHandler returned one. Only then does the total
        // descent time appear in it.
        if (handler != null) {
            Utils.setSKITime(handler, Utils.formatSKITime(getApplicationContext(), totTime));
        }
        TrackInfoData avgSpeed = map.get("key_DescentsSpeedAvg");
        TrackInfoData lastDescentMaxSpeed = map.get("key_LastDescentMaxSpeed");
        Utils.updateSkiTrackSpeedView(findViewById(R.id.alldetails), maxSpeed, settings.getDistanceUnits(), avgSpeed, lastDescentMaxSpeed);
        Utils.updateSkiTrackRunsView(findViewById(R.id.alldetails), numberOfDescents, numberOfAscents);
        // maxAltitude and maxElevation both read "key_MaxElevation", so the elevation view
        // receives that entry twice.
        TrackInfoData maxElevation = map.get("key_MaxElevation");
        TrackInfoData minElevation = map.get("key_MinElevation");
        Utils.updateSkiTrackElevationView(findViewById(R.id.alldetails), maxAltitude, settings.getDistanceUnits(), maxElevation, minElevation);

        TrackInfoData ascentDuration = map.get("key_AscentsDuration");
        TrackInfoData descentDuration = map.get("key_DescentsDuration");
        TrackInfoData totalDuration = map.get("key_TotalDuration");
        Utils.updateSkiTrackTimeView(findViewById(R.id.alldetails), descentDuration, ascentDuration, totalDuration);

        TrackInfoData ascentVertical = map.get("key_AscentsVertical");
        TrackInfoData descentVertical = map.get("key_DescentsAscentsVertical");
        Utils.updateSkiTrackVerticalView(findViewById(R.id.alldetails), totVert, settings.getDistanceUnits(), ascentVertical, descentVertical);

        TrackInfoData ascentDistance = map.get("key_AscentsDistance");
        TrackInfoData descentDistance = map.get("key_DescentsDistance");
        TrackInfoData totalDistance = map.get("key_Total_Distance");
        Utils.updateSkiTrackDistanceView(findViewById(R.id.alldetails), descentDistance, settings.getDistanceUnits(), ascentDistance, totalDistance);

        // Timestamps have the form "2012-04-02T11:07:25Z". Setting the parser to UTC makes the
        // trailing Z mean UTC, and the results are later formatted in the device's default zone.
        String startDateString = Utils.getValidDataOf(map.get("key_StartDate"), TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString);
        String endDateString = Utils.getValidDataOf(map.get("key_EndDate"), TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");//2012-04-02T11:07:25Z
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate = null;
        Date endDate = null;
        // If the end date fails to parse, startDate may already be set while endDate stays null.
        // The exception is only logged.
        try {
            startDate = sdf.parse(startDateString);
            endDate = sdf.parse(endDateString);

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        String formatter;
        // The clock style follows the device setting. For example, 14:05 displays as "14:05" in
        // 24-hour mode and as "02:05 PM" otherwise.
        if (DateFormat.is24HourFormat(this))
            formatter = "HH:mm";
        else
            formatter = "hh:mm a";
        SimpleDateFormat sdfHours = new SimpleDateFormat(formatter, Locale.getDefault());
        SimpleDateFormat sdfHoursEnd = new SimpleDateFormat(formatter, Locale.getDefault());
        // The hours and date views are filled only when both timestamps parsed. Otherwise they
        // keep whatever the layout shows.
        if (startDate != null && endDate != null) {
            String timeString = sdfHours.format(startDate) + " - " + sdfHoursEnd.format(endDate);
            ((TextView) findViewById(R.id.skitrack_detail_hours_textview)).setText(timeString);
            // The date is shown from the start time only, as day/abbreviated month/year, for
            // example "02/Apr/2012".
            sdf = new SimpleDateFormat("dd/MMM/yyyy");
            ((TextView) findViewById(R.id.skitrack_detail_date_textview)).setText(sdf.format(startDate));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skitrack_details);
        handler = TitleBarHandler.createHandler(this);
        
        // Without the extra, the id is -1, and that value is still passed to the extractor and to
        // the list screen.
        trackId = getIntent().getIntExtra("dbId", -1);
        if (handler != null) {
            handler.setBackButton(getString(R.string.back), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
	        handler.setTitle(R.string.details);
	        // Opens the per-run list for the same track by forwarding its database id under the
	        // same "dbId" key.
	        handler.setRightButton(getString(R.string.runs_and_lifts), new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
			        Intent i=new Intent(SkiTrackDetailsActivity.this, TrackDetailsListActivity.class);
			        i.putExtra("dbId", trackId);
			        SkiTrackDetailsActivity.this.startActivity(i);
		        }
	        });
            handler.closeHandler();
        }
        // Settings are read here, after the title bar setup, and before onResume starts the
        // extractor that leads to updateGeneralInfos.
        this.settings = SettingsData.getInstance();
    }

	@Override protected void onPause() {
		super.onPause();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The track's figures come from the engine on a thread of their own.
        Vector<Integer> ids = new Vector<Integer>();
        // The extractor takes a vector of ids, and here it holds just this one track.
        ids.add(trackId);
        // A new extractor is built and started on every resume, so returning to the screen reloads
        // the figures. Its showTrackInfo override feeds the result map into updateGeneralInfos.
        new TracksDataExtractor(this, findViewById(R.id.alldetails), ids) {
            @Override
            protected void showTrackInfo(HashMap<String, TrackInfoData> info) {
                updateGeneralInfos(info);
            }
        }.start();
    }
}
