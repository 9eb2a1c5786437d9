/*
 * Shows one ski track's report: six figure panels (runs, speed, elevation, time, vertical,
 * distance) and two time plots, altitude and speed. onCreate styles both plots through setupPlot,
 * wires every button and panel to one click listener, and builds the detail dialogs. onResume
 * registers for the "update_data" and "update_plot" local broadcasts, then starts and binds
 * TrackService. Once the service connects, a loader thread marks the screen as recording and calls
 * updateGeneralInfos, which fills the panels and the run and lift counts. Those counts gate
 * playback and details. altitudeData and speedData set the plot axes and redraw the series, and
 * onPause unregisters and unbinds.
 */
package it.brinotor.track;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidplot.Plot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYStepMode;

import it.brinotor.NavClickListener;
import it.brinotor.MainActivity;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.hd.TranslucentContentManager;
import it.brinotor.map.SavedData;
import it.brinotor.menu.MenuCommand;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.widgets.ActionWidgetFactory;
import it.brinotor.widgets.TitleBarHandler;
import it.brinotor.widgets.handset.ActionSheet;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import galberio.navtrack.TrackGraph;
import galberio.navtrack.TrackInfoUtility;

/**
 * Acts as the ServiceConnection for TrackService and as the listener that receives altitude and
 * speed samples in altitudeData and speedData.
 */
public class SkiTrackActivity extends TranslucentActivity implements ServiceConnection, TrackGraphSource.TrackGraphSourceDataListener{

	/**
	 * Event names passed verbatim to NavFlurry.logEvent by the click handler, so editing any text
	 * changes the event name that gets recorded.
	 */
	public static final String FLURRY_TRACK_MAP_PRESSED = "Track - Start button pressed";
	public static final String FLURRY_TRACK_ARCHIVE_PRESSED = "Track - Archive button pressed";
	public static final String FLURRY_TRACK_TRACKNAMEPLAYBACK_PRESSED = " Archive Track – Track name edited";
	public static final String FLURRY_TRACK_SHAREPLAYBACK_PRESSED = "Archive Track - Share button pressed";
	public static final String FLURRY_TRACK_PLAYBACK_PRESSED = "Archive Track - Playback button pressed";
	public static final String FLURRY_TRACK_DELETEPLAYBACK_PRESSED = "Archive Track - Delete button pressed";
	public static final String FLURRY_TRACK_DETAILSPLAYBACK_PRESSED = "Archive Track - Details button pressed";
	public static final String FLURRY_TRACK_SHARE_PRESSED = " Tracking - Share button pressed";
	public static final String FLURRY_TRACK_DELETE_PRESSED = " Tracking - Delete button pressed";
	public static final String FLURRY_TRACK_PAUSE_PRESSED = "Tracking - Pause button pressed";
	public static final String FLURRY_TRACK_RESUME_PRESSED = "Tracking - Resume button pressed";
	public static final String FLURRY_TRACK_SAVE_PRESSED = "Tracking - Save button pressed";
	public static final String FLURRY_TRACK_DETAILS_PRESSED = "Tracking - Details button pressed";
	public static final String FLURRY_TRACK_TIMESPENT_PRESSED = "Tracking - Time spent tracking";
	public static final String FLURRY_TRACK_SKIDISTANCE_PRESSED = "Track - Ski Distance pressed";
	public static final String FLURRY_TRACK_SKITIME_PRESSED = "Track - Ski Time pressed";

	public static final String FLURRY_TRACK_ELEVATION_PRESSED = "Track - Elevation pressed";
	public static final String FLURRY_TRACK_MAX_SPEED_PRESSED = "Track - Max Speed button pressed";
	public static final String FLURRY_TRACK_SKIVERTICAL_PRESSED = "Track - Ski Vertical button pressed";
	public static final String FLURRY_TRACK_RUNS_PRESSED = "Track - Runs button pressed";

	public static final String FLURRY_TRACK_CAMERA_PRESSED = "Tracking – Camera button pressed";
	/**
	 * Log tag used when binding to TrackService fails.
	 */
	public static final String TAG = SkiTrackActivity.class.getSimpleName();
	
	/**
	 * Delivers the track broadcasts to mReceiver; registered in onResume and unregistered in
	 * onPause.
	 */
	LocalBroadcastManager mBroadcastManager;
	/**
	 * Holds the "update_data" and "update_plot" actions; built in onCreate and used on each
	 * onResume.
	 */
	private IntentFilter trackFilter;
	/**
	 * May be null after createHandler, so every use is guarded by a null check.
	 */
	private TitleBarHandler handler = null;
	/**
	 * Reused by dispatchTouchEvent for each plot's visible area, so no Rect is allocated per touch
	 * event.
	 */
	private Rect tmpRect = new Rect();
	/**
	 * Built once in onCreate and only shown from the click handler when the matching report panel
	 * is tapped.
	 */
	private Dialog mDistanceDialog, mElevationDialog, mRunsDialog, mSpeedDialog, mTimeDialog, mVerticalDialog;
	
	private XYPlot speedPlot = null;
	private XYPlot altitudePlot = null;
	/**
	 * Last series added to each plot; null until the first refresh. The update methods remove it
	 * before adding a fresh one, so each plot carries a single series.
	 */
	private XYSeries altitudeSeries = null;
	private XYSeries speedSeries = null;
	/**
	 * Result of bindService; onPause unbinds only when this is true, then clears it.
	 */
	private boolean isServiceBound = false;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; onActivityResult checks it
     * for null before reaching the active track.
     */
    private TrackService mTrackService;
    SettingsData settings;
    private TrackInfoUtility trackInfoUtility;
    /**
     * Latest key-to-value map from the track engine, replaced on each updateGeneralInfos pass.
     */
    private HashMap<String, TrackInfoData> trackInfoData;
    /**
     * Both back paths check this for null; when it is null they just finish.
     */
    private EditText trackNameET;
    /**
     * When true, the plot ranges are taken from the graph's min and max, and the 4-minute minimum
     * domain is not applied; updatePlotInfos sets it.
     */
    private boolean adjustPlots = false;
    /**
     * -1 until the first batch of more than one sample arrives; it then holds the first sample's
     * time and anchors the 3-minute test in the update methods.
     */
    private long startTrackTime; 
    View view;
    private Button pauseButton;
    /**
     * Run and lift counts parsed from the engine; playback and details open only when either one
     * is above 0.
     */
    private int runNum;
    private int liftNum;
	/**
	 * Database id from the launching intent's "dbId" extra, or -1 when absent.
	 */
	int trackId = -1;
	/**
	 * Point handed to Utils.processImage with each photo; the intent extras default it to 10000.
	 */
	private int mSavedLastX, mSavedLastY;
	FrameLayout mFrame;
	private View trackupbar;
	private View trackdownbar;
	/**
	 * Static, so it outlives this instance; onActivityResult passes it to processImage and then
	 * clears it.
	 */
	private static Uri picture;
	private ActionSheet actionSheet;
	public static final int TRACK_DELETE = 100;
	/**
	 * Same intent is used by both startService and bindService in onResume.
	 */
	private Intent trackService;
	/**
	 * Set true by skiTrackLoader once the service connects; it picks the recording or archive
	 * event names, adds the "recording" extra for details, and moves the delete-sheet anchor.
	 */
	private boolean isRecording;

	/**
	 * LocalBroadcastManager delivers on the main thread. "update_data" re-extracts the figures,
	 * while "update_plot" only clears adjustPlots for the next sample batch.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();

				// Actions are matched ignoring case; any other action is ignored.
				if (action.equalsIgnoreCase("update_data")) {
					SkiTrackActivity.this.updateGeneralInfos();
				} else if (action.equalsIgnoreCase("update_plot")) {
					SkiTrackActivity.this.updatePlotInfos(false);
				}
            }
		}
	};

	// hides the soft keyboard when the track name edit is done
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Done key is consumed; returning false leaves every other action to the
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(trackNameET.getWindowToken(), 0);
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Builds the red speed series. Negative speeds are clamped to 0 and converted to the user's
	 * unit. The line uses a 4dp stroke, and the fill fades from red to transparent. The converted
	 * samples also go to the custom plot under index 1.
	 */
	private void refreshSpeedPlot(Number[] tSample, Number[] ySample){
		if (ySample == null  || tSample == null)
			return;

		Number[] convertedSpeed = new Number[ySample.length];
		for(int x = 0; x < ySample.length; x++) {
			double speed = ySample[x].doubleValue();
			// Clamped before conversion, so for example -0.4 plots as 0 and the curve never dips
			// below the axis.
			if (speed < 0) 
				speed = 0;
			convertedSpeed[x] = Utils.convertSpeedValue(speed, settings.getDistanceUnits());
		}
		speedSeries = new SimpleXYSeries(Arrays.asList(tSample), Arrays.asList(convertedSpeed), "");

		LineAndPointFormatter formatter = new LineAndPointFormatter(Color.rgb(200, 6, 9),Color.TRANSPARENT, Color.rgb(200, 6, 9), null);
		Paint lineFill = new Paint();
		lineFill.setAlpha(220);
		
		float density = getResources().getDisplayMetrics().density;
		int maxHeight = 200; // max height in dips
		// The gradient spans 200dp from the top; at density 2 that is 400px. MIRROR repeats it
		// reversed past that height.
		Shader gradient = new LinearGradient(0, 0, 0, maxHeight*density, Color.rgb(200, 6, 9), Color.TRANSPARENT, Shader.TileMode.MIRROR);
	
		lineFill.setShader(gradient);
		Paint linePaint = new Paint();
		linePaint.setColor(Color.rgb(200, 6, 9));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);

		formatter.setLinePaint(linePaint);
		formatter.setFillPaint(lineFill);

		((XYPlotHCS)speedPlot).setCurrentSamples(convertedSpeed, tSample, 1);
		
		// Added after setCurrentSamples, so the plot's touch readout and the drawn series come
		// from the same converted arrays.
		speedPlot.addSeries(speedSeries, formatter);
		
		speedPlot.redraw();
	}
	
	/**
	 * Same construction as the speed plot, but blue and with index 0 for setCurrentSamples.
	 * Altitudes are only converted to the user's unit, never clamped, so values below zero are
	 * drawn as given.
	 */
	private void refreshAltitudePlot(Number[] tSample, Number[] ySample){
		if (ySample == null  || tSample == null)
			return;

		Number[] convertedAltitude = new Number[ySample.length];
		for(int x = 0; x < ySample.length; x++)
			convertedAltitude[x] = Utils.convertAltitudeValue(ySample[x].doubleValue(), settings.getDistanceUnits());
		altitudeSeries = new SimpleXYSeries(Arrays.asList(tSample), Arrays.asList(convertedAltitude), ""); 
		
		LineAndPointFormatter formatter = new LineAndPointFormatter(Color.rgb(2, 115, 225),Color.TRANSPARENT, Color.rgb(2, 115, 225), null);
		Paint lineFill = new Paint();
		lineFill.setAlpha(220);
		
		float density = getResources().getDisplayMetrics().density;
		int maxHeight = 200; // max height in dips
		Shader gradient = new LinearGradient(0, 0, 0, maxHeight*density, Color.rgb(2, 115, 225), Color.TRANSPARENT, Shader.TileMode.MIRROR);
		
		lineFill.setShader(gradient);
		
		Paint linePaint = new Paint();
		linePaint.setColor(Color.rgb(2, 115, 225));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeWidth(4 * density);

		formatter.setLinePaint(linePaint);
		formatter.setFillPaint(lineFill);
		((XYPlotHCS)altitudePlot).setCurrentSamples(convertedAltitude, tSample, 0);
		altitudePlot.addSeries(altitudeSeries, formatter);
		
		altitudePlot.redraw();
	}
	
	/**
	 * Once the newest sample is more than 3 minutes past startTrackTime, the domain becomes
	 * exactly [startTrackTime, time]. Example: a start of 0 and a time of 200,000 ms gives a
	 * 200-second span. The range is always fixed to the given min and max.
	 */
	private void updateAltitudePlot(long time, double minAltitude, double maxAltitude, Number[] tSample, Number[] ySample) {
		if (time > startTrackTime + 3*60*1000)
			altitudePlot.setDomainBoundaries(startTrackTime, time, BoundaryMode.FIXED);

		altitudePlot.setRangeBoundaries(minAltitude, maxAltitude, BoundaryMode.FIXED);
		// Removing the previous series first keeps the plot from stacking a new copy on each
		// update.
		if(altitudeSeries != null)
			altitudePlot.removeSeries(altitudeSeries);
		refreshAltitudePlot(tSample,ySample);
	}
	
	/**
	 * Same domain rule as the altitude plot. The range runs from 0 to speedMax and is left
	 * untouched when speedMax is 0, which avoids a zero-height range.
	 */
	private void updateSpeedPlot(long time, double speedMax, Number[] tSample, Number[] ySample) {
		if (time > startTrackTime + 3*60*1000)
			speedPlot.setDomainBoundaries(startTrackTime, time, BoundaryMode.FIXED);
		if (speedMax != 0)
			speedPlot.setRangeBoundaries(0.0, speedMax, BoundaryMode.FIXED);
		if(speedSeries != null)
			speedPlot.removeSeries(speedSeries);
		refreshSpeedPlot(tSample,ySample);
	}

	private void updateGeneralInfos() {
		// The track's figures come from the engine on a thread of their own, into the report views.
		Vector<Integer> ids = new Vector<Integer>();
		ids.add(trackId);
		// The extractor is given a vector holding only trackId. Its showTrackInfo override stores
		// the map, derives runNum and liftNum, and pushes each figure group into its panel and the
		// title bar. This method is called both from the receiver and from the loader thread.
		new TracksDataExtractor(this, view, ids) {
			@Override
			protected void showTrackInfo(HashMap<String, TrackInfoData> map) {
				trackInfoData = map;
				TrackInfoData numberOfDescents = map.get("key_NumberOfDescents");
				TrackInfoData numberOfAscents = map.get("key_NumberOfAscents");
				// The counts are parsed from the full-string value, so "3" gives 3.
				runNum = countOf(numberOfDescents);
				liftNum = countOf(numberOfAscents);
				Utils.updateSkiTrackRunsView(view.findViewById(R.id.runs_layout), numberOfDescents, numberOfAscents);
				Utils.updateSkiTrackSpeedView(view.findViewById(R.id.max_speed_layout), map.get("key_DescentsMaxSpeed"), settings.getDistanceUnits(),
						map.get("key_DescentsSpeedAvg"), map.get("key_LastDescentMaxSpeed"));
				Utils.updateSkiTrackElevationView(view.findViewById(R.id.elevation_layout), map.get("key_MaxElevation"), settings.getDistanceUnits(),
						map.get("key_MaxElevation"), map.get("key_MinElevation"));
				Utils.updateSkiTrackTimeView(view.findViewById(R.id.ski_time_layout), map.get("key_DescentsDuration"),
						map.get("key_AscentsDuration"), map.get("key_TotalDuration"));
				Utils.updateSkiTrackVerticalView(view.findViewById(R.id.ski_vertical_layout), map.get("key_DescentsVertical"), settings.getDistanceUnits(),
						map.get("key_AscentsVertical"), map.get("key_DescentsAscentsVertical"));
				Utils.updateSkiTrackDistanceView(view.findViewById(R.id.ski_distance_layout), map.get("key_DescentsDistance"), settings.getDistanceUnits(),
						map.get("key_AscentsDistance"), map.get("key_Total_Distance"));
				// The title bar shows the time skied.
				if (handler != null)
					Utils.setSKITime(handler, Utils.formatSKITime(getApplicationContext(), map.get("key_DescentsDuration")));
			}
		}.start();
	}

	/** A count from the engine ("-" or no entry gives 0). */
	private static int countOf(TrackInfoData data) {
		// Trims first, so " 4 " parses as 4; text that is not an integer, such as "2.5", also
		// falls to 0.
		try {
			return Integer.parseInt(Utils.getValidDataOf(data, TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Only stores the flag; it takes effect on the next altitudeData or speedData call.
	 */
	private void updatePlotInfos(boolean shouldAdjustPlots) {
		adjustPlots = shouldAdjustPlots;
	}
	
	/**
	 * Static styling shared by both plots. It sets a transparent background, a black grid with
	 * dotted white grid lines, no legend, and a 10dp rounded dark border. Domain values are drawn
	 * as clock times, and markup is disabled. The returned black fill Paint is what onCreate
	 * receives.
	 */
	public static Paint setupPlot(final XYPlot pPlot, Context context, long startTime, boolean is24h) {
	    float density = context.getResources().getDisplayMetrics().density;
	    
		pPlot.setBackgroundColor(Color.TRANSPARENT);

		pPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK);
		pPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.WHITE);
		// A dash of 1px on and 1px off gives the dotted grid lines.
		pPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
		pPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.WHITE);
		Paint graphPaint = new Paint();
		graphPaint.setColor(Color.WHITE);
		graphPaint.setStyle(Paint.Style.STROKE);
		graphPaint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
		pPlot.getGraphWidget().setRangeGridLinePaint(graphPaint);
		pPlot.getGraphWidget().setDomainGridLinePaint(graphPaint);
		pPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.WHITE);

		pPlot.getLegendWidget().setVisible(false);

		float boxPadding  = 10 * density;
		pPlot.setBorderStyle(Plot.BorderStyle.ROUNDED, boxPadding, boxPadding);
		pPlot.getBorderPaint().setStrokeWidth(2 * density);
		pPlot.getBorderPaint().setAntiAlias(false);
		pPlot.getBorderPaint().setColor(Color.rgb(15, 15, 15));

		Paint lineFill = new Paint();
		lineFill.setColor(Color.BLACK);

		Paint linePaint = new Paint();
		linePaint.setColor(Color.rgb(200, 6, 9));
		
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeWidth(4 * density);
		
		LineAndPointFormatter formatter = new LineAndPointFormatter(Color.WHITE,Color.WHITE, Color.rgb(200, 6, 9), null);


		formatter.setFillPaint(lineFill);
		formatter.setLinePaint(linePaint);
		
		pPlot.getGraphWidget().setPaddingRight(2f);

		// A 14:05 timestamp is shown as "14:05" in 24-hour mode and "02:05 PM" otherwise.
		// Locale.US fixes the AM/PM markers.
		final String dateFormatPattern = is24h ? "HH:mm" : "hh:mm a";
		pPlot.setDomainValueFormat(new Format() {
			
			// draws the timestamp as time of day
			private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.US);

			@Override
			public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
				
				StringBuffer d; 
				// startTime is captured once at setup, so a negative value leaves every tick label
				// empty for the life of the plot.
				if (startTime < 0) { 
					 d = new StringBuffer();
					 return d; 
				}
				Number num = (Number) object;

				// convert the number in milliseconds to a date object
				Date date = Calendar.getInstance().getTime();
				// Each domain value is read as epoch milliseconds.
				date.setTime(num.longValue());

				// format the string buffer
				return dateFormat.format(date, buffer, field);
			}

			@Override
			public Object parseObject(String string, ParsePosition position) {
				// Labels are only formatted, never parsed back.
				return null;
			}
		});
		pPlot.setMarkupEnabled(false);
		
		return lineFill;

	}

	/**
	 * When adjustPlots is set, the range comes from the graph's extremes. With more than one
	 * sample, startTrackTime becomes the first sample's time, and the domain is widened to at
	 * least 4 minutes unless adjusting. Example: samples spanning 200,000 ms first get [low,
	 * low+240,000]. updateAltitudePlot then sees more than 3 minutes and narrows the domain to
	 * [low, low+200,000].
	 */
	@Override
	public void altitudeData(Number[] tSample, Number[] ySample, TrackGraph trackGraph) {
		double min = trackGraph.getMinYSample().getY();
		double max = trackGraph.getMaxYSample().getY();
		if (ySample != null) {
			if (adjustPlots)
				altitudePlot.setRangeBoundaries(min, max, BoundaryMode.FIXED);
			if (tSample.length > 1) {
				// Overwrites the shared start time, so both plots anchor to whichever batch
				// arrived last.
				long low = (startTrackTime = tSample[0].longValue());
				long high = tSample[tSample.length - 1].longValue();
				if (high - low < 4 * 60 * 1000 && !adjustPlots) { 
					// Example: low 0 and high 90,000 become high 240,000, so a short track still
					// fills a 4-minute window.
					high = low + 4*60*1000;
				}
				altitudePlot.setDomainBoundaries(low, high, BoundaryMode.FIXED);

			}
			updateAltitudePlot(tSample[tSample.length - 1].longValue(), min, max, tSample, ySample);
		}
	}

	/**
	 * Mirrors altitudeData for speed. The range runs from 0 to the graph's maximum, and the domain
	 * follows the same 4-minute padding and 3-minute narrowing.
	 */
	@Override
	public void speedData(Number[] tSample, Number[] ySample, TrackGraph trackGraph) {
		if (ySample != null) {
			double max = trackGraph.getMaxYSample().getY();
			if (adjustPlots)
				speedPlot.setRangeBoundaries(0.0, max, BoundaryMode.FIXED);
			if (tSample.length > 1) {
				long low = (startTrackTime = tSample[0].longValue());
				long high = tSample[tSample.length - 1].longValue();
				if (high - low < 4 * 60 * 1000 && !adjustPlots) {
					high = low + 4*60*1000;
				}
				speedPlot.setDomainBoundaries(low, high, BoundaryMode.FIXED);
			}
			updateSpeedPlot(tSample[tSample.length - 1].longValue(), max, tSample, ySample);
		}
	}
	
	/**
	 * Compares the touch point with each plot's global visible rect. A hit on either plot forwards
	 * the event to both custom plots so their readouts move together; only the altitude plot gets
	 * the trackdownbar view. Every path still calls super, so normal dispatch continues.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		altitudePlot.getGlobalVisibleRect(tmpRect);
		if (tmpRect.contains((int)event.getX(), (int)event.getY()))
		{
			((XYPlotHCS)altitudePlot).touched(event, view.findViewById(R.id.trackdownbar));
			((XYPlotHCS)speedPlot).touched(event, null);
			return super.dispatchTouchEvent(event);
		}
		else
		{
			speedPlot.getGlobalVisibleRect(tmpRect);
			if (tmpRect.contains((int)event.getX(), (int)event.getY()))
			{
				((XYPlotHCS)altitudePlot).touched(event, view.findViewById(R.id.trackdownbar));
				((XYPlotHCS)speedPlot).touched(event, null);
				return super.dispatchTouchEvent(event);
			}
			return super.dispatchTouchEvent(event);
		}
	}
	
	/**
	 * Database id of the last processed photo; reset to -1 once it is attached to the active
	 * track. It stays set when no service or track is available.
	 */
	private int idPhoto = -1;

	/**
	 * Handles only request code 8, the camera result. A cancel returns early. Otherwise the static
	 * picture Uri and the saved point go to processImage, and a null result shows the camera error
	 * alert. A valid photo's id is added to the active track's item and committed to the database;
	 * other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case 8:
				switch (resultCode) {
					case RESULT_CANCELED: // if cancel button pressed
						Log.w("PICTURE_RESULT", "cancel button pressed");
						return;
					default:
				}
				GeoPhoto gph = Utils.processImage(data, this, picture, mSavedLastX, mSavedLastY);
				// Cleared right after use so a later result cannot reuse the same Uri.
				picture = null;
				if (gph == null) {
					Utils.showCameraErrorAlert(this);
					return;
				}
				idPhoto = gph.dbId;
				if (mTrackService != null) {
					TrackHelper trk = mTrackService.getActiveTrack();
					if (trk != null) {
						TrackItem ti = trk.getTrackItem();
						if (ti != null) {
							ti.addPhotoDbId(idPhoto);
							ti.commitOnDb(this);
						}
						idPhoto = -1;
					}
				}
				return;
		}
	}

	/**
	 * Drops each custom plot's cached drawing before the new configuration is applied, so stale
	 * geometry is not redrawn.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 if (speedPlot != null)
			 ((XYPlotHCS)speedPlot).invalidateOldDraw();
		 if (altitudePlot != null)
			 ((XYPlotHCS)altitudePlot).invalidateOldDraw();
		 super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be set before the setupPlot calls below, because each plot's label formatter
		// captures this value.
		startTrackTime = -1; 
		view = getLayoutInflater().inflate(R.layout.skitrackmain, null);

		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		trackId = getIntent().getExtras().getInt("dbId", -1);
		
		settings = SettingsData.getInstance(); 

		trackInfoUtility = new TrackInfoUtility();
		
		// Only a positive id is stored in SavedData; the -1 default skips the save.
		if (trackId > 0) {
			SavedData sd = new SavedData("BoatingHD");
			sd.trackId = trackId;
			sd.save();
		}

		mSavedLastX = 	getIntent().getIntExtra("mSavedLastX", 10000);
		mSavedLastY = 	getIntent().getIntExtra("mSavedLastY", 10000);

		setContentView(view);
		
		// The right "details" button is created but hidden right away.
		handler = TitleBarHandler.createHandler(this);
		if(handler != null)
		{
			handler.setBackButton(getString(R.string.back), clickListener);
			handler.setRightButton(getString(R.string.details), clickListener);
			handler.hideRightButton();
		}
		
		speedPlot = view.findViewById(R.id.speedPlot);
		speedPlot.setDomainLabel("");
		// Only the lengths of these arrays are used: 4 domain and 3 range subdivisions.
		Number domains[] = new Number[]{0, 1, 2, 3};
		Number ranges[] = new Number[]{0, 1, 2}; 
		float density = getResources().getDisplayMetrics().density;
		// Leaves 5dp of grid padding at the top and right.
		speedPlot.setGridPadding(0, 5*density, 5*density, 0);
		
		speedPlot.getGraphWidget().setMarginRight(22*density);
		speedPlot.setRangeStep(XYStepMode.SUBDIVIDE, ranges.length);
		speedPlot.setDomainStep(XYStepMode.SUBDIVIDE, domains.length);


		boolean is24h = DateFormat.is24HourFormat(this);
		Paint lineFill = setupPlot(speedPlot, this, startTrackTime, is24h);
		
		LineAndPointFormatter formatter = new LineAndPointFormatter(Color.WHITE,Color.WHITE, Color.rgb(200, 6, 9), null);

		formatter.setFillPaint(lineFill);


		speedPlot.getGraphWidget().setPaddingRight(2f);
		
		
		altitudePlot = view.findViewById(R.id.altitudePlot);
		altitudePlot.getGraphWidget().setMarginRight(22*density);
		altitudePlot.setGridPadding(0, 5*density, 5*density, 0);
		altitudePlot.setRangeStep(XYStepMode.SUBDIVIDE, ranges.length);
		altitudePlot.setDomainStep(XYStepMode.SUBDIVIDE, domains.length);
		// Altitude ticks show whole numbers, so 1523.7 is labelled "1524".
		altitudePlot.setRangeValueFormat(new DecimalFormat("0"));
		setupPlot(altitudePlot, this, startTrackTime, is24h);

		altitudePlot.setDomainLabel("");

		
		// The filter is built here but only registered in onResume.
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		trackFilter = new IntentFilter();
		trackFilter.addAction("update_data");
		trackFilter.addAction("update_plot");
		
// 		Track Report		
		view.findViewById(R.id.runs_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.max_speed_layout).setOnClickListener(clickListener);
		this.trackupbar = view.findViewById(R.id.trackupbar);
		this.trackdownbar = view.findViewById(R.id.trackdownbar);
		view.findViewById(R.id.elevation_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.ski_time_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.ski_vertical_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.ski_distance_layout).setOnClickListener(clickListener);
			
		trackService = new Intent(getApplicationContext(), TrackService.class);
		
		pauseButton = view.findViewById(R.id.pauseTrackButton);
		
		pauseButton.setOnClickListener(clickListener);
		this.view.findViewById(R.id.deleteTrackButton).setOnClickListener(clickListener);
		this.view.findViewById(R.id.deleteTrackButton2).setOnClickListener(clickListener);
		
		
		this.view.findViewById(R.id.saveTrackButton).setOnClickListener(clickListener);
		// Save and both share buttons start disabled.
		this.view.findViewById(R.id.saveTrackButton).setEnabled(false);
		
		this.view.findViewById(R.id.trackShare).setEnabled(false);
		this.view.findViewById(R.id.trackShare2).setEnabled(false);
		
		
		// Each figure panel gets its own dialog, created once and reused on every tap.
		mSpeedDialog = Utils.createSkiTrackSpeedDialog(this);
		mRunsDialog = Utils.createSkiTrackRunsDialog(this);
		mElevationDialog = Utils.createSkiTrackElevationDialog(this);
		mTimeDialog = Utils.createSkiTrackTimeDialog(this);
		mVerticalDialog = Utils.createSkiTrackVerticalDialog(this);
		mDistanceDialog = Utils.createSkiTrackDistanceDialog(this);
		
		this.view.findViewById(R.id.playbackButton).setOnClickListener(clickListener);
		this.view.findViewById(R.id.trackShare).setOnClickListener(clickListener);
		this.view.findViewById(R.id.trackShare2).setOnClickListener(clickListener);
		
	}
	
	@Override
	protected void onDestroy() {
		// Closes the title bar handler when the activity goes away.
		super.onDestroy();
		if (handler != null)
			handler.closeHandler();
	}
	
	/**
	 * Single shared handler for the title bar, the buttons and the report panels. Each branch logs
	 * an event and then acts. Playback and details require at least one run or lift, and otherwise
	 * show the "no trails or lifts" error with a Close button.
	 */
	private NavClickListener clickListener = new NavClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.titleBackButton:
					NavFlurry.logEvent(FLURRY_TRACK_MAP_PRESSED);
					if(trackNameET != null){
						String trackName = trackNameET.getText().toString();
						// With a name field present, the save routine runs in place of finish.
						saveTrackWithNewName(trackName);					
					}else{
						finish();
					}
					break;
					
				case R.id.titleRightButton:
					if (SkiTrackActivity.this.isRecording)
						NavFlurry.logEvent(FLURRY_TRACK_DETAILS_PRESSED);
					else
						NavFlurry.logEvent(FLURRY_TRACK_DETAILSPLAYBACK_PRESSED);
					 startDetailActivity();
					break;
				case R.id.playbackButton:
					NavFlurry.logEvent(FLURRY_TRACK_PLAYBACK_PRESSED);

					// With runs or lifts present, this opens MainActivity with the track's dbId
					// and the playback action.
					if (runNum > 0 || liftNum > 0) {

					if (getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", 0).getString("MAP_OVERLAY", "MainActivity").equals("GoogleMapsMainActivity"))
						{
						}	
						Intent intent = new Intent(SkiTrackActivity.this, MainActivity.class);
						
						intent.putExtra("dbId", trackId);
						intent.setAction("it.brinotor.track.PLAYBACK_ACTION");
						startActivity(intent);
					}else{
						final AlertDialog ad = Utils.buildErrorForMessage(SkiTrackActivity.this, "", SkiTrackActivity.this.getString(R.string.notrailsorliftrec));
						ad.setButton(SkiTrackActivity.this.getString(R.string.close), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ad.dismiss();
							}});
						ad.show();						
					}
					break;
				case R.id.deleteTrackButton:
					if (SkiTrackActivity.this.isRecording)
						NavFlurry.logEvent(FLURRY_TRACK_DELETE_PRESSED);
					else
						NavFlurry.logEvent(FLURRY_TRACK_DELETEPLAYBACK_PRESSED);
					SkiTrackActivity.this.showDeleteDialog();
					
					break;
				case R.id.deleteTrackButton2:
					if (SkiTrackActivity.this.isRecording)
						NavFlurry.logEvent(FLURRY_TRACK_DELETE_PRESSED);
					else
						NavFlurry.logEvent(FLURRY_TRACK_DELETEPLAYBACK_PRESSED);
					SkiTrackActivity.this.showDeleteDialog();
					
					break;
				case R.id.saveTrackButton:
					NavFlurry.logEvent(FLURRY_TRACK_SAVE_PRESSED);
					saveTrack();	
					break;
					
				case R.id.pauseTrackButton:
					NavFlurry.logEvent(FLURRY_TRACK_PAUSE_PRESSED);
					// The tag holds the state the next press should apply. A null tag counts as
					// false, so the first press calls setPause(false), which stores true and shows
					// "resume"; the next press shows "pause" again.
					Boolean isPause = (Boolean)v.getTag();
					if (isPause == null)
						isPause = false;
					setPause(isPause);
					break;
					
				case R.id.elevation_layout:
					NavFlurry.logEvent(FLURRY_TRACK_ELEVATION_PRESSED);
					mElevationDialog.show();
					break;
				case R.id.max_speed_layout:
					NavFlurry.logEvent(FLURRY_TRACK_MAX_SPEED_PRESSED);
					mSpeedDialog.show();
					break;
				case R.id.ski_vertical_layout:
					NavFlurry.logEvent(FLURRY_TRACK_SKIVERTICAL_PRESSED);
					mVerticalDialog.show();
					break;
				case R.id.runs_layout:
					NavFlurry.logEvent(FLURRY_TRACK_RUNS_PRESSED);
					mRunsDialog.show();
					break;
				
				case R.id.ski_distance_layout:
					NavFlurry.logEvent(FLURRY_TRACK_SKIDISTANCE_PRESSED);
					mDistanceDialog.show();
					break;
				case R.id.ski_time_layout:
					NavFlurry.logEvent(FLURRY_TRACK_SKITIME_PRESSED);
					mTimeDialog.show();
					break;
				default:
					break;
			}
			
		}
	};
	
	
	/**
	 * Stores the opposite state for the next press, then sets the label that matches.
	 */
	private void setPause(boolean isPause){
		
		pauseButton.setTag(!isPause);
		if (isPause){
			pauseButton.setText(getString(R.string.ski_pause));			
		}else{
			pauseButton.setText(getString(R.string.ski_resume));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled like the title back button, and super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(trackNameET != null){
				String trackName = trackNameET.getText().toString();
				saveTrackWithNewName(trackName);					
			}else{
				finish();
			}
		} 
		return super.onKeyDown(keyCode, event); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume: the receiver is unregistered, and the service is unbound only when
		// bound, with the flag cleared so the next onResume binds again.
		mBroadcastManager.unregisterReceiver(mReceiver);
		if (isServiceBound) {
			getApplicationContext().unbindService(this);
			isServiceBound = false;
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Registered before binding, so broadcasts that arrive while the service starts up still
		// reach the screen.
		mBroadcastManager.registerReceiver(mReceiver, trackFilter);
		int distanceUnit = settings.getDistanceUnits();
		
		String numSpeed = getResources().getString(R.string.ski_speed);
		// Range labels are built from the string resources plus the current unit label in
		// parentheses. They are refreshed on each resume, so a unit change in settings shows up.
		speedPlot.setRangeLabel(numSpeed.concat(" " + "("+Utils.getSpeedLabelNoSpace(this, distanceUnit) +")"));
		
		String altitude = getResources().getString(R.string.altitude);
		
		altitudePlot.setRangeLabel(altitude.concat(" (").concat(Utils.getSKIDistanceLabel(distanceUnit)).concat(")"));

		// Starting the service before binding keeps it running beyond the binding itself.
		startService(trackService);

		isServiceBound = getApplicationContext().bindService(trackService, this, Context.BIND_AUTO_CREATE);
		if (!isServiceBound) {
			Log.w(TAG, "Failed to bind TrackService");
		} 
		// Loads the stored track name into the field. Any exception is swallowed, leaving the
		// field as it was.
		try {
			TrackItem element = (TrackItem) Utils.buildGenericItemFromId(this, trackId);
			if(element != null){
				((EditText)findViewById(R.id.trackNameET)).setText(element.getName());
				((EditText)findViewById(R.id.trackNameET)).setSingleLine();

			}
		} catch (Exception e) {
		}      
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Each connection starts a new loader thread, so every resume that rebinds refreshes the
		// figures again.
		mTrackService = ((TrackService.TrackServiceBinder)service).getService();
		skiTrackLoader sl = new skiTrackLoader();
		sl.start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mTrackService = null;
	}
	
	/**
	 * Opens the details screen for this dbId, adding "recording" only while recording. With no
	 * runs or lifts, it shows the same Close-button error as playback.
	 */
	protected void startDetailActivity() {
		
		 if (runNum > 0 || liftNum > 0) {
			Intent intent = new Intent(SkiTrackActivity.this, SkiTrackDetailsActivity.class);
			
			intent.putExtra("dbId", trackId);
			if(SkiTrackActivity.this.isRecording){
				intent.putExtra("recording", true);
			}
			startActivity(intent);
		 } else {
			 final AlertDialog ad = Utils.buildErrorForMessage(SkiTrackActivity.this, "", SkiTrackActivity.this.getString(R.string.notrailsorliftrec));
				ad.setButton(SkiTrackActivity.this.getString(R.string.close), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ad.dismiss();
					}});
				ad.show();
		 }
	}
	
	protected void saveTrackWithNewName(String trackName) {
	}

	private void saveTrack(){
	}
	
	private void deleteTrack() {
	}

	protected void saveTrackName(String title, final View v, final DialogInterface dialog) {
	}
	
	/**
	 * Single-button error dialog; OK just cancels it.
	 */
	private void showEmptyNameAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SkiTrackActivity.this);
		builder.setTitle(getResources().getString(R.string.error));
		builder.setMessage(getResources().getString(R.string.alert_insert_name));
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
		
	/**
	 * Same one-button pattern, with the "track already exists" message.
	 */
	private void showTrackNamePresentAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SkiTrackActivity.this);
		builder.setTitle(getResources().getString(R.string.error));
		builder.setMessage(getResources().getString(R.string.alert_track_already_exist));
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}); 
		builder.show();	
	}
	
	/**
	 * Builds a one-action sheet with a red delete entry. On tablets its window is sized to the
	 * translucent panel's dimensions. Choosing DELETE_TRACK calls deleteTrack, and the sheet is
	 * anchored to the button container.
	 */
	private void showDeleteDialog(){
		
		ActionWidgetFactory actionWidgetFactory = new ActionWidgetFactory(this);

		this.actionSheet = actionWidgetFactory.createActionSheet(new ActionSheet.BaseAction[]{
				actionWidgetFactory.createRedAction(MenuCommand.DELETE_TRACK,getString(R.string.del))
				});
		
		if(this.getResources().getBoolean(R.bool.isTablet)) {
			Window window = this.actionSheet.getWindow();
			window.setLayout(TranslucentContentManager.getTranslucentWidth(), TranslucentContentManager.getTranslucentHeight());
			window.setBackgroundDrawableResource(R.drawable.panel_background_empty_transp);
		}
		
		

		this.actionSheet.listener = (new ActionSheet.OnActionClickListener() {

			@Override
			public void onActionClick(ActionSheet.BaseAction action) {
				switch (action.command) {

				case DELETE_TRACK:
					SkiTrackActivity.this.deleteTrack();
					break;

				default:
					break;
				}
			}
		});
		View anchor = view.findViewById(R.id.deleteTrackButton2);
		
		int buttonAnchor = 0;
		if (isRecording)
			buttonAnchor = anchor.getLeft() + anchor.getWidth()/2;
		int verticalOffset = view.findViewById(R.id.skitrackbuttoncontaier).getTop() - view.findViewById(R.id.skitrackbuttoncontaier).getHeight();
		
		this.actionSheet.setAnchor(this.view.findViewById(R.id.skitrackbuttoncontaier));
		this.actionSheet.show();

	}
	
	/**
	 * Runs off the main thread. It marks the screen as recording, then asks for the track's
	 * figures; onServiceConnected starts it.
	 */
	private class skiTrackLoader extends Thread {

		skiTrackLoader() {
		}

		@Override
		public void run() {
			
			isRecording = true;
			updateGeneralInfos();
		}
	}

}
