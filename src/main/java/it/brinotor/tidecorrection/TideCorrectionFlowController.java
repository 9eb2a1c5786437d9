/*
 * Runs a guided depth-correction dialog flow inside a container of the root view once a sonar
 * (wired or WiFish) is connected and water-level correction is enabled. A state field
 * (NOT_STARTED, STARTED, PAUSED, COMPLETED) moves through a type chooser and then one of two
 * branches. The coastal branch requests tides, shows a station list and confirms a station with a
 * countdown; the inland branch uses a water-level seek bar and an Apply button. A
 * no-tidal-situation notice appears when no tide is found. addView puts one dialog at a time in
 * the container and records its tag, and pause and resume use that tag to choose what to finish or
 * show again. NavTideCorrection callbacks, Watcher highlight events, route edit mode and sonar
 * connection events drive the flow, and registered OnTideCorrectionFlowListener objects are told
 * of each step.
 */
package it.brinotor.tidecorrection;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import it.brinotor.ISonarConnectionListener;
import it.brinotor.MainActivity;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.common.NavItemHighlighter;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.gps.LocationButtonManager;
import it.brinotor.location.LocationForwarder;
import it.brinotor.mapoptions.ui.MapOptionsSeekBar;
import it.brinotor.mapoptions.ui.MapOptionsValue;
import it.brinotor.nativelib.Tide;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.resources.R;
import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnRouteModeChangedListener;
import it.brinotor.route.interfaces.OnSimpleRouteModeChangedListener;
import it.brinotor.settings.SettingsData;
import it.brinotor.utils.BitmapHelper;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.watcher.Watcher;
import it.brinotor.weatherChannel.MainWeatherController;
import it.brinotor.wifish.WiFishController;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import uv.middleware.UVMiddleware;
import uv.models.Route;
import uv.models.SelectHighlight;

/**
 * Implementing the sonar, WiFish, route-mode, highlight and tide-change listener types makes this
 * one object the sink for every event that can start, pause, resume or end the flow.
 */
public class TideCorrectionFlowController extends OnSimpleRouteModeChangedListener implements NavTideCorrection.OnTideChangedListener, ISonarConnectionListener, NavItemHighlighter.OnNavItemHighligthedTouchListener, OnRouteModeChangedListener, WiFishController.OnWiFishConnectionListener {
    private static final String TAG = TideCorrectionFlowController.class.getSimpleName();
    private static final boolean TIDE_CORRECTION_FLOW_DEBUG = false;
    /**
     * Type label passed to ListenerListOwner with the list whenever a flow listener is added or
     * removed.
     */
    private static final String LISTENER_TYPE_TIDE_CORRECTION_FLOW = "TIDE_CORRECTION_FLOW";
    /**
     * Tags set on the dialog views. addView copies the shown view's tag into
     * currentDialogVisibleTag, and pause and resume compare against these strings.
     * tpcConfirmStationView is given one of two tags, depending on which confirmation it is
     * showing.
     */
    private static final String TPC_TYPE_VIEW = "TPC_TYPE_VIEW";
    private static final String TPC_SELECT_STATION_VIEW = "TPC_SELECT_STATION_VIEW";
    private static final String TPC_NO_TIDAL_SITUATION_VIEW = "TPC_NO_TIDAL_SITUATION_VIEW";
    private static final String TPC_CONFIRM_STATION_NOT_SELECTED_YET_VIEW = "TPC_CONFIRM_STATION_NOT_SELECTED_YET_VIEW";
    private static final String TPC_WATER_LEVEL_VIEW = "TPC_WATER_LEVEL_VIEW";
    private static final String TPC_CONFIRM_STATION_ON_NEAREST_CHANGED_VIEW = "TPC_CONFIRM_STATION_ON_NEAREST_CHANGED_VIEW";

    public enum CorrectioFlowState {
        NOT_STARTED,
        STARTED,
        PAUSED,
        COMPLETED
    }

    private SettingsData settingsData;
    private CorrectioFlowState correctioFlowState;
    /**
     * Set when the flow starts during route navigation, which also forces the GPS link off.
     * Reaching COMPLETED clears it and asks for autozoom again.
     */
    private boolean wasNavigating = false;

    private View rootView;
    private LinearLayout tpcContainer;
    private View tpcTypeView;
    private View tpcSelectStationView;
    private View tpcNoTidalSituationView;
    private View tpcConfirmStationView;
    private View tpcWaterLevel;

    /**
     * Snapshot of the depth unit from settings. It is refreshed when units change and written back
     * by Apply.
     */
    private int depthUnitValue;
    private int waterLevel;
    /**
     * Raised while the seek bar is rebuilt after a units change, so progress callbacks fired by
     * that rebuild do not overwrite waterLevel.
     */
    private boolean disableListeners = false;
    /**
     * Empty until the first addView. It is not cleared when the container is emptied, so it keeps
     * naming the last dialog shown.
     */
    private String currentDialogVisibleTag = "";

    private List<OnTideCorrectionFlowListener> tideCorrectionFlowListener;
	/**
	 * Confirmation countdown in milliseconds. 15000 / 1000 gives the initial label "15".
	 */
	private static final long TPC_CONFIRM_TIME = 15000;
	private static final long TPC_NO_TIDAL_CONFIRM_TIME = 10000;
	// Set while a confirmation countdown is running
	private static boolean tpcTimerCounterStarted  = false; 
	private NavTideCorrection navTideCorrection;
	private MainActivity activity;

    private boolean isRouteEditMode = false;
    /**
     * onActivityResult clears this for request code 2. The next onResume then skips resuming a
     * paused flow once and sets it back to true.
     */
    private boolean isFlowResumable = true;

    /**
     * Watches the HIGHLIGHT module. The JSON payload becomes a SelectHighlight, and a non-buoy
     * highlight becomes a Tide built from its url, which then goes through the same path as a
     * direct tide click.
     */
    private Watcher.WatcherInterface watcherInterface = new Watcher.WatcherInterface() {
        @Override
        public void onDataChanged(Watcher.Modules module, final String data) {
            switch (module) {
                case HIGHLIGHT:
                	// While the weather controller shows tides or currents, highlights belong to
                	// it and are not treated as station choices.
                	if( mMainWeatherController != null && mMainWeatherController.isInTideOrCurrentMode())
                		break;
                    SelectHighlight sh = new Gson().fromJson(data, SelectHighlight.class);
                    // Show the tide confirmation popup only if the highlighted object is a tide.
                    if(sh.isBuoy())
                    	break;
                	Tide tide = null;
                    // A url the Tide constructor rejects is only logged, and no dialog is shown.
                    try {
                        tide = new Tide(sh.url);
                    } catch (InvalidObjectException e) {
                        Log.e(TAG, "Exception:" + e.toString(), e);
                    }
                    if (tide != null)
                	    onHighlightedTideClick(tide);
                break;
                default:
                break;
            }
        }
        @Override
        public void onStatusChanged(Watcher.Modules module, final String status) { }
    };

	private MainWeatherController mMainWeatherController = null;

    /**
     * Registers with the NavTideCorrection singleton before building the views. The listener list
     * exists before initTPC, whose click handlers iterate it.
     */
    public TideCorrectionFlowController(MainActivity activity, View rootView) {
        this.activity = activity;
        this.navTideCorrection = NavTideCorrection.getInstance(this);
        settingsData = SettingsData.getInstance();
        tideCorrectionFlowListener = ListenerListOwner.createListenerList(OnTideCorrectionFlowListener.class);
        this.rootView = rootView;
        this.initTPC();
        correctioFlowState = CorrectioFlowState.NOT_STARTED;
	}
    
    public void setWeatherController(MainWeatherController mainWeatherController){
    	this.mMainWeatherController = mainWeatherController;
    }

    /**
     * Pairs with stopListening. The highlight watcher only delivers events between these two
     * calls.
     */
    public void startListening() {
        Watcher.getInstance().addWatcher(watcherInterface);
    }

    public void stopListening() {
        Watcher.getInstance().removeWatcher(watcherInterface);
    }

    /**
     * Only request code 2 is acted on, by suppressing the next resume.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            isFlowResumable = false;
        }
    }

    /**
     * Three ordered steps. First, if the flow has left NOT_STARTED but water-level correction is
     * now off in settings, it is turned off and reset, and nothing else runs. Second, a connected
     * sonar with no flow yet starts one. Third, a paused flow is resumed unless resume was
     * suppressed by onActivityResult.
     */
    public void onResume() {
        if (!isNotStarted() && !settingsData.isWaterLevelCorrection()) {
            turnOffNavTideCorrection();
            setFlowState(CorrectioFlowState.NOT_STARTED);
            return;
        }

        if (UVMiddleware.SonarControllerIsDeviceConnected() && isNotStarted()) {
            startTideCorrectionFlow();
        }

        if (isFlowResumable) {
            if (isPaused())
                resumeCorrectionFlow();
        } else {
            isFlowResumable = true;
        }
    }

    /**
     * Only acts on a STARTED flow. The dialog is removed first, and the tag of the dialog that was
     * showing decides the outcome. An unconfirmed station is accepted as coastal and the flow
     * completes. The no-tidal notice completes it with no sources. A nearest-station prompt keeps
     * the current station and leaves the state unchanged. Any other dialog pauses the flow.
     */
    public void pauseCorrectionFlow() {
        if (!isStarted())
            return;

        // Cancels any running countdown so its finish action cannot fire after the dialog is gone.
        dropTimer();
        tpcContainer.removeAllViews();
        tpcContainer.setVisibility(View.GONE);
        if (currentDialogVisibleTag.equals(TPC_CONFIRM_STATION_NOT_SELECTED_YET_VIEW)) {
            navTideCorrection.setDepthMode(NavTideCorrection.DepthMode.COASTAL);
            setFlowState(CorrectioFlowState.COMPLETED);
            for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                listener.onTideCorrectionFlowCompleted();
        } else if (currentDialogVisibleTag.equals(TPC_NO_TIDAL_SITUATION_VIEW)) {
            navTideCorrection.setDepthMode(NavTideCorrection.DepthMode.NO_SOURCES);
            setFlowState(CorrectioFlowState.COMPLETED);
            for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                listener.onTideCorrectionFlowCompleted();
        } else if (currentDialogVisibleTag.equals(TPC_CONFIRM_STATION_ON_NEAREST_CHANGED_VIEW)) {
            setCrossHairShowable(true);
            for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                listener.onSelectedTideKept();
        } else {
            setFlowState(CorrectioFlowState.PAUSED);
            for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                listener.onTideCorrectionFlowPaused();
        }
    }

    /**
     * Only acts on a PAUSED flow. It sets STARTED before re-showing the dialog named by the
     * recorded tag. For any other tag the state changes but no dialog is added.
     */
    public void resumeCorrectionFlow() {
        if (!isPaused())
            return;

        setFlowState(CorrectioFlowState.STARTED);
        if (currentDialogVisibleTag.equals(TPC_TYPE_VIEW)) {
            startTideCorrectionFlow();
        }

        // The station list is not re-added directly. Tides are requested again, and the list
        // appears when they arrive in onTideListChanged.
        if (currentDialogVisibleTag.equals(TPC_SELECT_STATION_VIEW)) {
            onCoastalButtonClick();
        }

        if (currentDialogVisibleTag.equals(TPC_WATER_LEVEL_VIEW)) {
            showTPCWaterLevelDialog();
        }
    }

    /**
     * Inflates the five dialog layouts with no parent, tags four of them and wires their buttons.
     * tpcConfirmStationView gets its tag each time it is shown. resetRootView calls this again,
     * which builds fresh views.
     */
    @SuppressLint("InflateParams")
	private void initTPC()
	{
		// With a null rootView nothing is inflated and tpcContainer stays null, so the dialog
		// methods depend on a root view having been given.
		if(rootView != null){
			LinearLayout mainContainer = (LinearLayout) rootView.findViewById(R.id.tpcContainer);
			tpcContainer = mainContainer;
		
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tpcTypeView = inflater.inflate(R.layout.tpc_type_selector, null);
			tpcSelectStationView = inflater.inflate(R.layout.tpc_tide_selector, null);
	        tpcNoTidalSituationView = inflater.inflate(R.layout.tpc_no_tidal_situation, null);
	        tpcConfirmStationView = inflater.inflate(R.layout.tpc_tide_confirm, null);
	        tpcWaterLevel = inflater.inflate(R.layout.tpc_inland_water_level, null);

			tpcTypeView.setTag(TPC_TYPE_VIEW);
			tpcSelectStationView.setTag(TPC_SELECT_STATION_VIEW);
	        tpcNoTidalSituationView.setTag(TPC_NO_TIDAL_SITUATION_VIEW);
			tpcWaterLevel.setTag(TPC_WATER_LEVEL_VIEW);

			final Button btnCoastal = (Button) tpcTypeView.findViewById(R.id.btnCoastal);
			Button btnInland = (Button) tpcTypeView.findViewById(R.id.btnInland);

	        btnInland.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                showTPCWaterLevelDialog();
	                UVMiddleware.tideCorrectionAction("eInland");
	                for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
	                    listener.onInlandButtonPressed();

	            }
	        });
			
			btnCoastal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	                onCoastalButtonClick();
	            }
			});
			
			final MapOptionsSeekBar waterLevelSB = (MapOptionsSeekBar) tpcWaterLevel.findViewById(R.id.waterLevelSB);
			final Button btnApply = (Button) tpcWaterLevel.findViewById(R.id.btnApply);

			// Seeds the inland dialog from settings so the seek bar starts at the stored level.
			depthUnitValue = settingsData.getDepthUnits(); 
			waterLevel = settingsData.getWaterLevel();
			waterLevelSB.setupSeekbar(MapOptionsValue.WATER_LEVEL);
			waterLevelSB.setTag("waterlevel");

			// Listen for setting changed e.g. from another screen
			settingsData.addOnUnitsChangedListener(new SettingsData.OnUnitsChangedListener() {

				@Override
				public void onUnitsChanged() {
					// The current waterLevel is written back to settings before setupSeekbar, so
					// the rebuilt bar, now in the new units, reads the level in use rather than an
					// older stored one.
					disableListeners = true;
					depthUnitValue = SettingsData.getInstance().getDepthUnits();
					SettingsData.getInstance().setWaterLevel(waterLevel);
					waterLevelSB.setupSeekbar(MapOptionsValue.WATER_LEVEL);
					disableListeners = false;
				}
			});

			// A value set through the seek bar's dialog only updates the field. Nothing is stored
			// until Apply.
			waterLevelSB.setOnDialogValueChangedListener(new MapOptionsSeekBar.OnDialogValueChange(){
				@Override
				public void onDialogValueChanged(SeekBar seekBar, int value){
					waterLevel = value;
				}
			});
			
			waterLevelSB.setOnMapOptionsSeekBarChangeListener(new MapOptionsSeekBar.OnMapOptionsSeekBarChange(){

				@Override 
				public void onProgressChanged(SeekBar seekBar, int value) {
					if (disableListeners) return;
					waterLevel = value;
				}
				
				public void onMapOptionsStartTrackingTouch(SeekBar seekBar){
					
				}

				// Releasing the thumb stores the level in settingsData, but only Apply calls
				// doSave.
				@Override
				public void onTrackingStopped(SeekBar seekBar, int value) {
					if(disableListeners) return;
					waterLevel = value;
					settingsData.setWaterLevel(waterLevel);				
				}
			});
			
			// Apply persists units and level, switches depth mode to INLAND and completes the
			// flow. startSounding then sets COMPLETED again, so the completion side effects in
			// setFlowState run twice, and it notifies listeners before the attention broadcast
			// goes out.
			btnApply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsData.setDepthUnits(depthUnitValue);
					settingsData.setWaterLevel(waterLevel);
					settingsData.doSave();

	                navTideCorrection.setDepthMode(NavTideCorrection.DepthMode.INLAND);
					setFlowState(CorrectioFlowState.COMPLETED);

					startSounding();

					broadcastChanges();
				}
			});
			
			ImageButton typeCloseBtn = (ImageButton) tpcTypeView.findViewById(R.id.closeBtn);
			ImageButton selectStationCloseBtn = (ImageButton) tpcSelectStationView.findViewById(R.id.closeBtn);
			ImageButton noTidalSituationCloseBtn = (ImageButton) tpcNoTidalSituationView.findViewById(R.id.closeBtn);
			ImageButton waterLevelCloseBtn = (ImageButton) tpcWaterLevel.findViewById(R.id.closeBtn);

			typeCloseBtn.setOnClickListener(closeTPCListener);
			selectStationCloseBtn.setOnClickListener(closeTPCListener);
			noTidalSituationCloseBtn.setOnClickListener(closeTPCListener);
			waterLevelCloseBtn.setOnClickListener(closeTPCListener);
		}
	}

    /**
     * Sends a local "handle_attention" broadcast with shouldShowAttention set to true, for
     * receivers registered elsewhere in the app.
     */
    private void broadcastChanges() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        if (localBroadcastManager != null) {
            Intent attentionIntent = new Intent("handle_attention");
            attentionIntent.putExtra("shouldShowAttention", true);
            localBroadcastManager.sendBroadcast(attentionIntent);
        }
    }

    /**
     * Starts the coastal branch. The station list shows up later, when onTideListChanged sees the
     * pending request.
     */
    private void onCoastalButtonClick() {
        requestTidesForTPCStationSelectorDialog();
        setCrossHairShowable(false);
        for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
            listener.onCoastalButtonPressed();
    }

    /**
     * Shared by the four close buttons, the no-tidal OK button and the no-tidal timeout. The
     * timeout passes a null view, which this handler does not read.
     */
    private View.OnClickListener closeTPCListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			// Turning off the correction does not change the state itself, so COMPLETED is set
			// here right after it.
			dropTimer();
            turnOffNavTideCorrection();
            setFlowState(CorrectioFlowState.COMPLETED);
		}
	};

	/**
	 * Offers to switch to a newly nearest station. The Change button carries the countdown, and
	 * when it runs out the change is applied as if Change had been pressed. Keep, or the close
	 * icon, hides the dialog and leaves the selected station as it was.
	 */
	public void changeStationCallback(final Tide newTide) {
		tpcContainer.setVisibility(View.VISIBLE);
		tpcConfirmStationView.setTag(TPC_CONFIRM_STATION_ON_NEAREST_CHANGED_VIEW);
		addView(tpcConfirmStationView);
		((TextView)tpcConfirmStationView.findViewById(R.id.header)).setText(R.string.tpc_station_confirm_header_nearest);
		((TextView)tpcConfirmStationView.findViewById(R.id.stationName)).setText(newTide.getStationName());
		TextView newStation = ((TextView)tpcConfirmStationView.findViewById(R.id.newStationName));
		newStation.setVisibility(View.VISIBLE);
		// Under the new station's name, shows the currently selected station when there is one,
		// otherwise an empty line.
		newStation.setText(((navTideCorrection.hasSelectedTide()) ? activity.getString(R.string.tpc_station_confirm_selected)+" "+navTideCorrection.getSelectedTide().getStationName() : ""));
		final LinearLayout changeButton = (LinearLayout) tpcConfirmStationView.findViewById(R.id.rightButtonWithTimer);
		final Button keepButton = (Button)tpcConfirmStationView.findViewById(R.id.leftButtonWithoutTimer);
		((TextView)tpcConfirmStationView.findViewById(R.id.confirmText)).setText(activity.getString(R.string.tpc_station_confirm_confirm));
		final ImageView conf_imageview = (ImageView)tpcConfirmStationView.findViewById(R.id.tide_imageview);
		// The station icon is scaled to the height given by the dimension resource, and
		// CENTER_INSIDE keeps it whole inside the image view.
		final BitmapDrawable d = new BitmapDrawable(activity.getResources(), BitmapHelper.scaleToHeigth(newTide.getIcon(), activity.getResources().getDimensionPixelSize(R.dimen.tpc_tide_confirm_imageview_heigth)));
		conf_imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		conf_imageview.setImageDrawable(d);

		final View.OnClickListener keeplistener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dropTimer();
				tpcContainer.removeAllViews();
				tpcContainer.setVisibility(View.GONE);
				for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                    listener.onSelectedTideKept();
			}
		};
		
		final View.OnClickListener changelistener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the selected Tide object and the correction url are updated, so the new
				// station is used for display and for correction.
				navTideCorrection.setSelectedTide(newTide);
				navTideCorrection.SetCorrectionTide(newTide.getUrl());
				dropTimer();
				tpcContainer.removeAllViews();
				tpcContainer.setVisibility(View.GONE);
				
				// Highlight the new selected station
				Calendar current = new GregorianCalendar(TimeZone.getTimeZone("GMT+0"));
				current.setTimeInMillis(System.currentTimeMillis());
				UVMiddleware.highlightSelectedTide(newTide.getUrl(), current);
				setCrossHairShowable(true);
				for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                    listener.onSelectedTideChanged(newTide);
			}
		};
		
		keepButton.setText(activity.getString(R.string.tpc_station_confirm_keep));
		keepButton.setOnClickListener(keeplistener);
		changeButton.setOnClickListener(changelistener);

		View closeIcon = tpcConfirmStationView.findViewById(R.id.closeBtn);
		closeIcon.setOnClickListener(keeplistener);

		final TextView countView = (TextView) tpcConfirmStationView.findViewById(R.id.timerText); 
		countView.setText(String.valueOf(TPC_CONFIRM_TIME/1000));

        final ProgressBar progressBar = (ProgressBar) tpcConfirmStationView.findViewById(R.id.progress_view);
        // The countdown target is the change listener, so letting the time run out switches
        // station.
        mConfirmTimer = new StationCountDownTimer(TPC_CONFIRM_TIME, 1000, countView, progressBar, new Runnable() {
            @Override
            public void run() {
                changelistener.onClick(changeButton);
            }
        });
        mConfirmTimer.start();
	}
	
	/** add generic Views to a container
	* @param vv
	* View to add
	*/
	public void addView(View vv) {
		// The container is looked up again because resetRootView may have swapped the root view. A
		// different instance replaces the stored reference before use.
		LinearLayout new_mainContainer = (LinearLayout) rootView.findViewById(R.id.tpcContainer);
		if( new_mainContainer != null && new_mainContainer != tpcContainer ){
			Log.w(TAG, "keeping old reference?");
			tpcContainer = new_mainContainer;
		}
		// Clearing first keeps at most one dialog in the container. Every view passed in needs a
		// tag, because getTag().toString() is called on it.
		tpcContainer.removeAllViews();
		tpcContainer.addView(vv);
		currentDialogVisibleTag = vv.getTag().toString();
		tpcContainer.bringToFront();
		// Hides the track console tutorial so it does not sit over the dialog.
		Utils.hideTrackConsoleTutorialDialog(activity);
	}

	/**
	 * Shown when a requested tide list comes back with no tide urls. OK, the close icon and the
	 * 10-second timeout all end the flow through closeTPCListener.
	 */
	public void showNoTidalSituationDialog() {
		addView(tpcNoTidalSituationView);
		RelativeLayout okBtn = (RelativeLayout)tpcNoTidalSituationView.findViewById(R.id.ok_button);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTPCListener.onClick(v);
			}
		});
		
		final TextView countView = (TextView) tpcNoTidalSituationView.findViewById(R.id.timerText); 
		// 10000 / 1000 gives the initial label "10".
		countView.setText(String.valueOf(TPC_NO_TIDAL_CONFIRM_TIME / 1000));

        final ProgressBar progressBar = (ProgressBar) tpcNoTidalSituationView.findViewById(R.id.progress_view);
        View closeIcon = tpcNoTidalSituationView.findViewById(R.id.closeBtn);
		closeIcon.setOnClickListener(closeTPCListener);
		
		mConfirmTimer = new StationCountDownTimer(TPC_NO_TIDAL_CONFIRM_TIME, 1000, countView, progressBar, new Runnable() {
			@Override
			public void run() {
				closeTPCListener.onClick(null);
			}
		});
		mConfirmTimer.start();
	}

	/**
	 * Asks the user to confirm a tapped station. Confirm, or the 15-second timeout, sets COASTAL
	 * mode, highlights the station and completes the flow. Change drops the countdown and requests
	 * the station list again. The close icon turns the correction off.
	 */
	public void showStationConfirmDialog(final Tide tmpTide) {
		tpcConfirmStationView.setTag(TPC_CONFIRM_STATION_NOT_SELECTED_YET_VIEW);
		addView(tpcConfirmStationView);
		((TextView)tpcConfirmStationView.findViewById(R.id.stationName)).setText(tmpTide.getStationName());
		final LinearLayout confirmButton = (LinearLayout) tpcConfirmStationView.findViewById(R.id.rightButtonWithTimer);
		Button changeButton = (Button) tpcConfirmStationView.findViewById(R.id.leftButtonWithoutTimer);
		TextView confirmText = (TextView) tpcConfirmStationView.findViewById(R.id.confirmText);
		
		((TextView)tpcConfirmStationView.findViewById(R.id.newStationName)).setVisibility(View.GONE);
		final ImageView confImageview = (ImageView)tpcConfirmStationView.findViewById(R.id.tide_imageview);
		final BitmapDrawable d = new BitmapDrawable(activity.getResources(), 
				BitmapHelper.scaleToHeigth(tmpTide.getIcon(), activity.getResources().getDimensionPixelSize(R.dimen.tpc_tide_confirm_imageview_heigth)));
		confImageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		confImageview.setImageDrawable(d);
		
		final View.OnClickListener confirmlistener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dropTimer();
                // Only the depth mode is set here. The tide was already chosen by
                // onHighlightedTideClick before this dialog appeared.
                navTideCorrection.setDepthMode(NavTideCorrection.DepthMode.COASTAL);

				Calendar current = new GregorianCalendar(TimeZone.getTimeZone("GMT+0"));
				current.setTimeInMillis(System.currentTimeMillis());
				UVMiddleware.highlightSelectedTide(tmpTide.getUrl(), current);

				startSounding();
			}
		};
		
		confirmButton.setOnClickListener(confirmlistener);
		
		changeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dropTimer();
				requestTidesForTPCStationSelectorDialog();
                for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                    listener.onSelectionDiscarded();
			}
		});
		
		confirmText.setText(activity.getString(R.string.tpc_station_confirm_confirm));
		changeButton.setText(activity.getString(R.string.tpc_station_confirm_change));

		View closeIcon = tpcConfirmStationView.findViewById(R.id.closeBtn);
		closeIcon.setOnClickListener(closeTPCListener);
		
		final TextView countView = (TextView) tpcConfirmStationView.findViewById(R.id.timerText); 
		countView.setText(String.valueOf(TPC_CONFIRM_TIME / 1000));

        final ProgressBar progressBar = (ProgressBar) tpcConfirmStationView.findViewById(R.id.progress_view);
        mConfirmTimer = new StationCountDownTimer(TPC_CONFIRM_TIME, 1000, countView, progressBar, new Runnable() {
            @Override
            public void run() {
                confirmlistener.onClick(confirmButton);
            }
        });
        mConfirmTimer.start();
	}

    /**
     * Countdown that updates a seconds label on each tick and drains a progress bar from a
     * background thread, then runs a finish action.
     */
    private class StationCountDownTimer extends CountDownTimer {
        private TextView tvToChange;
        private Runnable finishRunnable;
        private ProgressBar progressBar;
        private long countDownInterval;
        private long millisInFuture;
        int pStatus = 0;
        private boolean interrupted = false;
        public StationCountDownTimer(long millisInFuture, long countDownInterval, TextView tvToChange, ProgressBar progressBar, Runnable finishRunnable) {
            // adding one interval to have timer end a bit after the last tick
            super(millisInFuture + countDownInterval, countDownInterval);
            this.tvToChange = tvToChange;
            this.finishRunnable = finishRunnable;
            this.progressBar = progressBar;
            this.countDownInterval = countDownInterval;
            this.millisInFuture = millisInFuture;
            // Construction, not start, raises the shared flag, so it is already true before start
            // is called.
            tpcTimerCounterStarted = true;

            // 100 steps, each sleeping millisInFuture / 100 (150 ms for 15 seconds). Each step
            // posts to the main looper, so the bar goes from 99 down to 0 on the UI thread.
            if(this.progressBar != null){
                new Thread(new Runnable() {
                    public void run() {
                        while (pStatus < 100  && !interrupted) {
                            pStatus++;

                            // Update the progress bar
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    StationCountDownTimer.this.progressBar.setProgress(100 - pStatus);
                                }
                            });
                            try {
                                // Sleep for one hundredth of the countdown,
                                // to display the progress slowly
                                Thread.sleep(millisInFuture / 100);
                            }
                            catch (InterruptedException e) {
                                Log.e(TAG, "StationCountDownTimer - InterruptedException exception:" + e.toString(), e);
                            }
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips a tick whose whole seconds equal the full duration's, which would repeat the
            // preset label.
            if((int)(millisUntilFinished / countDownInterval) != (int)(millisInFuture / countDownInterval) ){
                tvToChange.setText(String.valueOf((int) millisUntilFinished / countDownInterval));
            }
        }

        /**
         * The finish action may itself call dropTimer. Clearing the flag afterwards leaves it
         * false either way.
         */
        @Override
        public void onFinish() {
            tvToChange.setText(String.valueOf(0));
            finishRunnable.run();
            tpcTimerCounterStarted = false;
        }

        /**
         * Only ends the progress thread's loop at its next check. The countdown itself is stopped
         * by cancel in dropTimer.
         */
        public void clearUpdateValueThread(){
            interrupted = true;
        }
    }
	
	/**
	 * Holds the single active countdown. Every new dialog with a timer overwrites it, so dropTimer
	 * is called first wherever a running one could still fire.
	 */
	private StationCountDownTimer mConfirmTimer;
	
	/**
	 * Ignored once the flow is COMPLETED. Otherwise existing highlights are cleared, and the rest
	 * is posted to the main looper so the map can redraw before the station is highlighted,
	 * selected and shown for confirmation.
	 */
	@Override
	public void onHighlightedTideClick(final Tide tmpTide) {
		if(correctioFlowState != CorrectioFlowState.COMPLETED){
			UVMiddleware.resetHighlightViews();
			// Give time to the Map to highlight desired object, and only then start showing pop-up
			final android.os.Handler delay = new android.os.Handler(Looper.getMainLooper());
			 delay.post(new Runnable() {
	    		
	            @Override
	            public void run() {	
					Calendar current = new GregorianCalendar(TimeZone.getTimeZone("GMT+0"));
					current.setTimeInMillis(System.currentTimeMillis());
					UVMiddleware.highlightSelectedTide(tmpTide.getUrl(), current);
	            
					dropTimer();
					navTideCorrection.setSelectedTide(tmpTide);
				    showStationConfirmDialog(tmpTide);
					// On an HD tablet the crosshair flag is left as it is.
					if(!Utils.isHDonTablet()) setCrossHairShowable(false);
                    for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                        listener.onShowStationConfirmDialog(tmpTide);
	            }
	        });
		}
	}


    // The tide list is shown only when it was requested
    @Override
    public void onTideListChanged( final Vector<Tide> tmpTides ){
        // The static request flag is cleared right after posting, so only the first list after
        // each request is shown. Emptiness is judged from NavTideCorrection's tide urls, not from
        // tmpTides.
        if(tideListRequested){
            activity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    if(NavTideCorrection.getInstance().getTideUrls().isEmpty())
                        showNoTidalSituationDialog();
                    else{
                        for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                            listener.onMostRelevantTidesShown(tmpTides);

                        if( tpcContainer.getVisibility() == View.GONE )
                            tpcContainer.setVisibility(View.VISIBLE);
                        addView(tpcSelectStationView);
                    }
                }
            });

            tideListRequested = false;
        }
    }

	@Override
	public void onNearestTideChanged(final Tide tmpTide) {
		// Ignored in source-detected mode, which showTPCTypeView sets while the type chooser is
		// up, for a null tide, or while any countdown runs, so a pending confirmation is not
		// replaced.
		if(!navTideCorrection.isSourceDetectedMode() && tmpTide != null && !tpcTimerCounterStarted){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A nearest-station change that arrives while the activity is paused is
					// dropped, not queued.
					if (!activity.isPaused()) {
						changeStationCallback(tmpTide);
						setCrossHairShowable(false);
						for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                            listener.onChangeStationCallback(tmpTide);
					}
				}
			});			
		}
	}

	/**
	 * Set by requestTidesForTPCStationSelectorDialog and consumed by onTideListChanged. Being
	 * static, it is shared across instances.
	 */
	private static boolean tideListRequested = false; 

	/**
	 * Empties the container, clears the selected tide and highlights, sets NO_SOURCES, reports
	 * "eNone" to the middleware and notifies listeners. It leaves the flow state to the caller.
	 */
	private void turnOffNavTideCorrection()
	{
		dropTimer();
		// Remove any possible open view
		tpcContainer.removeAllViews();
		tpcContainer.setVisibility(View.GONE);
		navTideCorrection.setSelectedTide(null);
		UVMiddleware.resetHighlightViews();
		navTideCorrection.setDepthMode(NavTideCorrection.DepthMode.NO_SOURCES);
		UVMiddleware.tideCorrectionAction("eNone");
		// Add Crosshair to map on closing dialog
		setCrossHairShowable(true);
        for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
            listener.onTideCorrectionFlowTurnedOff();
	}
	
	/**
	 * Logs the inland analytics event, then shows the water-level dialog, making the container
	 * visible if it was gone.
	 */
	public void showTPCWaterLevelDialog(){
        NavFlurry.logEvent("Tide level correction Inland");
		if( tpcContainer.getVisibility() == View.GONE )
			tpcContainer.setVisibility(View.VISIBLE);
		addView(tpcWaterLevel);
	}
	
	/**
	 * The flag is raised before the GPS update and the coastal action, so a tide list produced in
	 * response is not ignored.
	 */
	public void requestTidesForTPCStationSelectorDialog(){
        NavFlurry.logEvent("Tide level correction Coastal");
		// Wait for tides to arrive and then show the list
		tideListRequested = true;
		LocationForwarder.getInstance().forceGpsUpdate();
		UVMiddleware.tideCorrectionAction("eCoastal");
	}

	/**
	 * Completes the flow after a station or level has been accepted. The container is emptied
	 * before the state changes and listeners are notified.
	 */
	private void startSounding() {
		// Done, remove tpcContainer
		tpcContainer.removeAllViews();
		tpcContainer.setVisibility(View.GONE);

		setFlowState(CorrectioFlowState.COMPLETED);
		for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
            listener.onTideCorrectionFlowCompleted();
	}
	
	/**
	 * Stops the progress thread and cancels the countdown so its finish action cannot run later.
	 * The shared flag is cleared even when no timer exists.
	 */
	private void dropTimer() {
		if (mConfirmTimer != null) {
            mConfirmTimer.clearUpdateValueThread();
			mConfirmTimer.cancel();
			mConfirmTimer = null;
		}
		
		tpcTimerCounterStarted = false;
	}

    /**
     * Starts the flow only if it has not started yet, so a repeated connect event does not reopen
     * the dialogs.
     */
    @Override
    public void onSonarConnected() {
        if (isNotStarted())
            startTideCorrectionFlow();
    }

    /**
     * The flow starts only when water-level correction is on and at least one of the three
     * purchase or trial checks passes. The navigation check runs before that gate.
     */
    private void startTideCorrectionFlow() {
        boolean isOneChartPurchased = InAppProductsManager.getInstance().isAtLeastOneProductPurchasedForType("chart");
        boolean isTrialActivated = BackedupCountersManager.getInstance().isTrialActiveForFeature(1);
        boolean hasPurchasedProduct = InAppProductsManager.getInstance().hasPurchasedProduct();

        if (RouteManager.routeStatus.isNavigating()) {
            wasNavigating = true;
            LocationButtonManager.setGpsLinkAction(LocationButtonManager.PossibleAction.ACTION_FORCE_UNLINK);
        }

        Log.d(TAG, "startTideCorrectionFlow - isOneChartPurchased:"+isOneChartPurchased+" - isTrialActivated:"+isTrialActivated+" - hasPurchasedProduct:"+hasPurchasedProduct+" - settingsData.isWaterLevelCorrection():"+settingsData.isWaterLevelCorrection());
        if (settingsData.isWaterLevelCorrection() && ( isOneChartPurchased || isTrialActivated || hasPurchasedProduct ) ) {
            // Do not start the TideCorrectionFlow if the RouteEditMode is active
            if (isRouteEditMode) {
                setFlowState(CorrectioFlowState.PAUSED);
                setCrossHairShowable(true);
                for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                    listener.onTideCorrectionFlowPaused();
                return;
            }

            setFlowState(CorrectioFlowState.STARTED);
            // HD tablets get the animated entrance; other devices show the chooser at once.
            showTPCTypeView(Utils.isHDonTablet());
            for (OnTideCorrectionFlowListener listener : tideCorrectionFlowListener)
                listener.onTideCorrectionFlowStarted();
        }
    }
	
	/**
	 * HD tablets only: sets the container to 400 dp wide, centred at the top with 10 dp top and
	 * right margins. resetPos applies the same size aligned to the right edge instead. Any failure
	 * is logged and the layout is left as it was.
	 */
	public void putOverAll() {
		if (Utils.isHDonTablet() && tpcContainer != null) {
			try {
				int width = Utils.convertDiptoPix(400);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.rightMargin = Utils.convertDiptoPix(10);
				lp.topMargin = Utils.convertDiptoPix(10);
				tpcContainer.setLayoutParams(lp);
			} catch (Throwable e) {
				Log.e(TAG, "putOverAll - Exc:" + e.toString(), e);

			}
		}
	}

	public void resetPos() {
		if (Utils.isHDonTablet() && tpcContainer != null) {
			try {
				int width = Utils.convertDiptoPix(400);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.rightMargin = Utils.convertDiptoPix(10);
				lp.topMargin = Utils.convertDiptoPix(10);
				tpcContainer.setLayoutParams(lp);
			} catch (Throwable e) {
				Log.e(TAG, "putOverAll - Exc:" + e.toString(), e);

			}
		}
	}

	/**
	 * Also sets SOURCE_DETECTED mode and clears highlights. On a tablet the view is added in a
	 * post to the container, after layout, so its left and top positions are known.
	 */
	private void showTPCTypeView(boolean isHDonTablet) {
        if (!isHDonTablet) {
            tpcContainer.setVisibility(View.VISIBLE);
            addView(tpcTypeView);
            tpcContainer.bringToFront();
        }

		UVMiddleware.resetHighlightViews();
		navTideCorrection.setDepthMode(NavTideCorrection.DepthMode.SOURCE_DETECTED);
		
		if(isHDonTablet) {
			tpcContainer.post(new Runnable() {
				@Override
				public void run() {
					tpcContainer.setVisibility(View.VISIBLE);
					addView(tpcTypeView);
					// These positions feed the entrance animation. With left 300 and top 20, the
					// container grows from scale 0 while sliding from an offset of (-300, +20) to
					// its place over 400 ms.
					int x = tpcContainer.getLeft();
					int y = tpcContainer.getTop();

					Animator anim1 = ObjectAnimator.ofFloat(tpcContainer, "scaleX", 0, 1);
					Animator anim2 = ObjectAnimator.ofFloat(tpcContainer, "scaleY", 0, 1);
					Animator animX = ObjectAnimator.ofFloat(tpcContainer, "translationX", -x, 0);
					Animator animY = ObjectAnimator.ofFloat(tpcContainer, "translationY", y, 0);

					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.setInterpolator( new LinearInterpolator() );
					animatorSet.setDuration(400);
					Collection<Animator> animations = new ArrayList<Animator>();
					animations.add(anim1);
					animations.add(anim2);
					animations.add(animX);
					animations.add(animY);
					animatorSet.playTogether(animations);
					animatorSet.start();
					tpcContainer.bringToFront();
				}
			});
		}
	}

    /**
     * Posted to the UI thread because it changes views. It fully turns the correction off and
     * returns to NOT_STARTED, so the next connection starts again.
     */
    @Override
    public void onSonarDisconected() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                turnOffNavTideCorrection();
                setFlowState(CorrectioFlowState.NOT_STARTED);
            }
        });
    }

    /**
     * Resets the state without touching the views, then lets NavTideCorrection do its own exit
     * handling.
     */
    public void onExitingApp() {
        setFlowState(CorrectioFlowState.NOT_STARTED);
        navTideCorrection.onExitingApp();
    }

	public void addOnTideChangedListener(OnTideCorrectionFlowListener listener) {
		ListenerListOwner.addListenerToList(TAG, tideCorrectionFlowListener, listener, LISTENER_TYPE_TIDE_CORRECTION_FLOW);
    }

    public void removeOnTideChangedListener(OnTideCorrectionFlowListener listener) {
        ListenerListOwner.removeListenerFromList(TAG, tideCorrectionFlowListener, listener, LISTENER_TYPE_TIDE_CORRECTION_FLOW);
    }

    /**
     * Side effects run before the field is assigned. STARTED saves the map position. COMPLETED
     * shows the crosshair, broadcasts a chart-selector request, restores autozoom if navigation
     * was interrupted and restores the map position. PAUSED and NOT_STARTED only store the state.
     */
    public void setFlowState(CorrectioFlowState correctioFlowState) {
        if (correctioFlowState == CorrectioFlowState.STARTED) {
            UVMiddleware.saveMapPos();
        } else if (correctioFlowState == CorrectioFlowState.COMPLETED) {
            setCrossHairShowable(true);

            Intent intent = new Intent("handle_chartselector");
            intent.putExtra("chartSelectorLiveSonarChartKey", true);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
            if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(intent);
            }

            if (wasNavigating) {
                wasNavigating = false;
                LocationButtonManager.setGpsLinkAction(LocationButtonManager.PossibleAction.ACTION_AUTOZOOM);
            }

            UVMiddleware.restoreMapPos();
        }
        this.correctioFlowState = correctioFlowState;
    }

    public boolean isNotStarted() {
        return correctioFlowState == CorrectioFlowState.NOT_STARTED;
    }

    public boolean isStarted() {
        return correctioFlowState == CorrectioFlowState.STARTED;
    }

    public boolean isCompleted() {
        return correctioFlowState == CorrectioFlowState.COMPLETED;
    }

    public boolean isPaused() {
        return correctioFlowState == CorrectioFlowState.PAUSED;
    }

    /** Editing a route pauses the flow; it resumes when the editing ends. */
    @Override
    public void onSimpleRouteModeEntered(boolean hasInteraction) {
        onRouteEnableEditMode(hasInteraction);
    }

    @Override
    public void onSimpleRouteModeExited(boolean hasInteraction) {
        onRouteDisableEditMode(hasInteraction);
    }

    /**
     * Pausing acts only on a STARTED flow, but the edit flag is set in every case, so a later
     * start also parks the flow.
     */
    public void onRouteEnableEditMode(boolean routeAllowSailingFlag) {
        isRouteEditMode = true;
        pauseCorrectionFlow();
    }

    /**
     * Resuming acts only on a PAUSED flow.
     */
    public void onRouteDisableEditMode(boolean routeAllowSailingFlag) {
        isRouteEditMode = false;
        resumeCorrectionFlow();
    }

    /**
     * The remaining route callbacks do not affect the flow.
     */
    public void onRouteEnabled(Route.RoutingType routingType) {
    }

    public void onRouteDisabled() {
    }

    public void onRouteNavigationDataChanged() {
    }

    public void onRouteEnableNavigationMode(boolean routeAllowSailingFlag) {
    }

    public void onRouteDisableNavigationMode(boolean routeAllowSailingFlag) {
    }

    public void onRouteVisiblityChanged(boolean isRouteVisible) {
    }

	/**
	 * Runs only when no flow exists. The sonar sensor depth from settings, in metres, is set as
	 * the offset before the middleware is told a WiFish sonar connected, and the flow starts after
	 * that.
	 */
	@Override
	public void onWiFishConnected() {
        if (isNotStarted()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double sensorDepth = SettingsData.getInstance().getSonarSensorDepthInMeters();
                    Log.d(TAG, "Setting sensor offset to:" + sensorDepth);
                    UVMiddleware.setSensorOffset(sensorDepth);
                    UVMiddleware.sonarConnected("eWifish");
                    startTideCorrectionFlow();
                }
            });
        }
	}

	/**
	 * Unlike onSonarDisconected, this also reports the disconnection to the middleware before
	 * turning the correction off.
	 */
	@Override
	public void onWiFishDisconnected() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UVMiddleware.sonarDisconnected();
                turnOffNavTideCorrection();
                setFlowState(CorrectioFlowState.NOT_STARTED);
            }
        });
	}

	/**
	 * Only stored here. Other code reads it through isCrossHairShowable to decide whether to draw
	 * the map crosshair.
	 */
	private boolean isCrossHairShowable = true;
	public void setCrossHairShowable(boolean show){
		this.isCrossHairShowable = show;
	}
	
	public boolean isCrossHairShowable(){
		return isCrossHairShowable;
	}

	public void setActivity(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * Inflates and wires a fresh set of dialog views for the new root. A dialog showing in the old
	 * container is not carried over.
	 */
	public void resetRootView(View sonarView) {
		this.rootView = sonarView;
		this.initTPC();
	}

	/**
	 * Removes this controller from NavTideCorrection's listeners. The Watcher registration is
	 * removed separately by stopListening.
	 */
	public void recycle() {
		navTideCorrection.removeOnTideChangedListener(this);
	}

}
