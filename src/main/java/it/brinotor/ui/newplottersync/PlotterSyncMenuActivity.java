/*
 * Lists the connected plotters and sonars in an expandable list and drives a single sync button.
 * setButtons derives a SyncButtonStatus from PlotterSync state, and SyncButton maps it to text,
 * background, enabled flag and an action type stored as the view tag. A click turns that tag into
 * an Action for PlotterSync. The activity listens to PlotterSync from onResume to onPause, and
 * each update refreshes the button and the device list. The "+" title button opens the connection
 * guide.
 */
package it.brinotor.ui.newplottersync;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import it.brinotor.BrinotorApplication;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.plotter.Action;
import it.brinotor.plotter.ActionsList.type;
import it.brinotor.plotter.OnPlotterUpdate;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.nativelib.devices.DevicesController;
import it.brinotor.plotter.SyncStatus;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import java.util.ArrayList;

public class PlotterSyncMenuActivity extends TranslucentActivity implements OnPlotterUpdate
	{
	private final static String TAG = PlotterSyncMenuActivity.class.getSimpleName();
	public static final String START_FROM_PLOTTER_HISTORY = "START_FROM_PLOTTER_HISTORY";
	/**
	 * Holds one Props entry per SyncButtonStatus and applies it to nps_button_sync.
	 */
	private class SyncButton
		{
		private class Props
			{
			public Props(int textId, int backgroundId, boolean enabled, Object tag)
				{
				this.textId = textId;
				this.backgroundId = backgroundId;
				this.enabled = enabled;
				this.tag = tag;
				}

			public int textId;
			public int backgroundId;
			public boolean enabled;
			public Object tag;
			}

		/**
		 * Indexed by SyncButtonStatus ordinal, so this order must match the enum: CannotStartSync,
		 * StartSync, StopSync, SyncInProgress. The disabled states carry type.None as tag.
		 */
		private final Props[] props = { new Props(R.string.nps_menu_button_startsync, R.drawable.bg_btn_rounded_grey, false, type.None),
				new Props(R.string.nps_menu_button_startsync, R.drawable.bg_btn_rounded_green, true, type.Start), new Props(R.string.nps_menu_button_stopsync, R.drawable.bg_btn_rounded_red, true, type.Abort),
				new Props(R.string.nps_menu_button_syncinprogress, R.drawable.bg_btn_rounded_grey, false, type.None) };

		public void setStatus(SyncButtonStatus status)
			{
			// For example, StopSync has ordinal 2, which selects the stop text, red background,
			// enabled button and type.Abort tag.
			Props p = props[status.ordinal()];
			nps_button_sync.setText(BrinotorApplication.getAppContext().getString(p.textId));
			nps_button_sync.setBackgroundResource(p.backgroundId);
			nps_button_sync.setEnabled(p.enabled);
			nps_button_sync.setTag(p.tag);

			}

		};

	private SyncButton syncButton = new SyncButton();
	/**
	 * Starts as CannotStartSync and is recomputed from scratch by every setButtons call.
	 */
	private SyncButtonStatus syncButtonStatus = SyncButtonStatus.CannotStartSync;
	private Button nps_button_sync;
	private ExpandableListView nps_connected_devices;
	private PlotterSyncDevicesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plottersync_menu);

		TitleBarHandler mTitleHandler = TitleBarHandler.createHandler(this);
		if (mTitleHandler != null)
			{
			mTitleHandler.setBackButton(R.string.back, new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					onBackPressed();
					}
				});

			mTitleHandler.setTitle(getResources().getString(R.string.nps_menu_title));
			mTitleHandler.setRightButton("+", new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					Intent plotterSyncGuide = new Intent(v.getContext(), PlotterSyncGuideActivity.class);
					startActivity(plotterSyncGuide);
					}
				});
			mTitleHandler.closeHandler();
			}

		nps_button_sync = findViewById(R.id.nps_button_sync);
		// Until setButtons runs in onResume the button has no tag, so SyncButtonAction ignores
		// clicks on it.
		nps_button_sync.setText(BrinotorApplication.getAppContext().getString(R.string.nps_menu_button_stopsync));
		nps_button_sync.setBackgroundResource(R.drawable.bg_btn_rounded_grey);
		nps_button_sync.setOnClickListener(SyncButtonAction);

		// Starts without devices; onResume and every plotter update supply the combined plotter
		// and sonar list.
		adapter = new PlotterSyncDevicesAdapter(this, null);
		nps_connected_devices = findViewById(R.id.nps_connected_devices);
		nps_connected_devices.setAdapter(adapter);
		nps_connected_devices.setOnGroupClickListener(new OnGroupClickListener()
			{
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
				{
				// Returning false leaves expand and collapse to the list's default handling.
				return false;
				}
			});

		nps_connected_devices.setOnGroupExpandListener(new OnGroupExpandListener()
			{
				@Override
				public void onGroupExpand(int groupPosition)
				{
				}
			});

		nps_connected_devices.setOnGroupCollapseListener(new OnGroupCollapseListener()
			{
				@Override
				public void onGroupCollapse(int groupPosition)
				{

				}
			});

		nps_connected_devices.setOnChildClickListener(new OnChildClickListener()
			{
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
				{
				// Returning false marks child clicks as unhandled.
				return false;
				}
			});

		}

	private OnClickListener SyncButtonAction = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			// Start-type actions are dispatched, then the screen closes with result code 172 and
			// START_FROM_PLOTTER_HISTORY set to true. Any other type, such as Abort from the
			// StopSync state, is dispatched and the screen stays open.
			if (v == null || v.getTag() == null)
				return;

			type actionType = (type) v.getTag();
			Action a= new Action(actionType);
			if (actionType == type.StartPlotterSync || actionType == type.Start || actionType == type.RestartFullSync)
				{
				
				BrinotorApplication.getPlotterSync().dispatchAction(a);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean(START_FROM_PLOTTER_HISTORY, true);
				intent.putExtras(bundle);
				setResult(172, intent);
				finish();
				}
			else
				{
				BrinotorApplication.getPlotterSync().dispatchAction(a);
				}

			}
		};

	@Override
	protected void onResume()
		{
		super.onResume();

		// With no plotter in the history the screen is closed.
		if (BrinotorApplication.getPlotterSync().getPlotterHistory().size() <= 0)
		finish();
		PlotterSync.addListener(this);
		setButtons();
		adapter.setDevices(DevicesController.getPlotterAndSonarCombined());
		// When at least one group exists, the first one is expanded.
		if (adapter.getGroupCount() > 0)
			nps_connected_devices.expandGroup(0);
		}

	@Override
	protected void onPause()
		{
		super.onPause();
		PlotterSync.removeListener(this);
		}

	@Override
	public void onPlotterUpdate(SyncStatus status, boolean actionGood)
		{
		setButtons();
		adapter.setDevices(DevicesController.getPlotterAndSonarCombined());

		}

	private enum SyncButtonStatus
		{
		CannotStartSync, StartSync, StopSync, SyncInProgress
		}

	/**
	 * Precedence is StopSync over SyncInProgress over StartSync, and all of them require a
	 * syncable plotter; otherwise the result is CannotStartSync. Example: sync in progress but not
	 * stoppable gives SyncInProgress, a grey disabled button.
	 */
	private void setButtons()
		{
		boolean syncInProgress = BrinotorApplication.getPlotterSync().isSyncInProgress();
		boolean canStopSync = BrinotorApplication.getPlotterSync().canStopSync();
		Log.d(TAG, "SyncInProgress: " + syncInProgress + ", CanStopSync: " + canStopSync);
		syncButtonStatus = SyncButtonStatus.CannotStartSync;

		if (isAnyPlotterSyncable())
			{
			syncButtonStatus = SyncButtonStatus.StartSync;
			if (syncInProgress)
				syncButtonStatus = SyncButtonStatus.SyncInProgress;
			if (canStopSync)
				syncButtonStatus = SyncButtonStatus.StopSync;
			}

		Log.d(TAG, "Setting SyncButtons:" + syncButtonStatus.name());
		syncButton.setStatus(syncButtonStatus);

		}

	/**
	 * True when any history entry has sync enabled, whether or not it is connected.
	 */
	@SuppressWarnings("unused")
	private boolean thereIsAtLeastOnePlotterEnabled()
		{

		ArrayList<PlotterInfo> history = BrinotorApplication.getPlotterSync().getPlotterHistory();
		for (PlotterInfo pi : history)
			if (pi.syncEnabled == true)
				return true;
		return false;
		}

	/**
	 * A plotter counts only if sync is enabled and it is currently connected; an empty history
	 * gives false.
	 */
	private boolean isAnyPlotterSyncable()
		{
		ArrayList<PlotterInfo> history = BrinotorApplication.getPlotterSync().getPlotterHistory();
		for (PlotterInfo pi : history)
			{
			if (pi.syncEnabled == true && pi.isConnected)
				return true;
			}
		return false;
		}

	}
