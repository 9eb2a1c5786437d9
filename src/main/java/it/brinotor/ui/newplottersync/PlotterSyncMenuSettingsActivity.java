/*
 * Edits the sync settings of one plotter, received as the Parcelable extra "plotter". A master
 * checkbox enables or disables the archive, map and sonar checkboxes. The current checkbox values
 * are written through PlotterSync.updateDevices on back press and again in onStop. A remove button
 * asks for confirmation before deleting the device, and it is disabled while the plotter is
 * connected.
 */
package it.brinotor.ui.newplottersync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.plotter.SyncPrefs;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

public class PlotterSyncMenuSettingsActivity extends TranslucentActivity
	{
	private final String TAG = PlotterSyncMenuSettingsActivity.class.getSimpleName();
	private CheckBox nps_setting_enableps_switch, nps_setting_archives_switch, nps_setting_sonar_switch,nps_setting_maps_switch;

	private PlotterInfo plotter;
	private PlotterSync mPlotterSync;

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		// Without the extra the activity finishes before inflating its layout, leaving plotter
		// null; saveCurrentSettings checks that before saving.
		if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getParcelable("plotter") == null)
			{
			finish();
			return;
			}

		setContentView(R.layout.plottersync_menu_settings);

		plotter =getIntent().getExtras().getParcelable("plotter");

		mPlotterSync = BrinotorApplication.getPlotterSync();

		TitleBarHandler mTitleHandler = TitleBarHandler.create(this);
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
			mTitleHandler.setTitle(getResources().getString(R.string.nps_menu_settings_title));
			mTitleHandler.closeHandler();
			}
		nps_setting_enableps_switch = findViewById(R.id.nps_setting_enableps_switch);

		nps_setting_archives_switch = (CheckBox) findViewById(R.id.nps_setting_archives_switch);
		nps_setting_sonar_switch = (CheckBox) findViewById(R.id.nps_setting_sonar_switch);
		nps_setting_maps_switch= (CheckBox) findViewById(R.id.nps_setting_maps_switch);
		
		// Set before the setChecked call below so the initial value can cascade to the
		// sub-options. setChecked calls the listener only when the checked state actually changes.
		nps_setting_enableps_switch.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
				nps_setting_archives_switch.setEnabled(isChecked);
				nps_setting_maps_switch.setEnabled(isChecked);
				nps_setting_sonar_switch.setEnabled(isChecked);
				
				}

			});

		
		
		nps_setting_enableps_switch.setChecked(plotter.syncEnabled);

		Button nps_button_remove = findViewById(R.id.nps_button_remove);
		nps_button_remove.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				AlertDialog.Builder deleteConfirmDialog = new AlertDialog.Builder(PlotterSyncMenuSettingsActivity.this);
				deleteConfirmDialog.setTitle(getString(R.string.nps_menu_settings_remove_device));
				deleteConfirmDialog.setMessage(getString(R.string.nps_menu_settings_remove_device_dialog_text));
				deleteConfirmDialog.setPositiveButton(getString(R.string.nps_menu_settings_button_remove), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						// Removal uses the serial number cast to int, then closes the screen.
						mPlotterSync.removeDevice((int) plotter.serialNumber);
						finish();
						}
					});
				deleteConfirmDialog.setNegativeButton(getString(R.string.nps_menu_settings_button_cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						dialog.dismiss();
						}
					});
				deleteConfirmDialog.setCancelable(true);
				AlertDialog building = deleteConfirmDialog.create();
				building.show();
				}
			});

		// A connected plotter cannot be removed: its button turns grey and disabled.
		if (plotter.isConnected)
			{
			Utils.setBackground(nps_button_remove, getResources().getDrawable(R.drawable.bg_btn_rounded_grey));
			nps_button_remove.setEnabled(false);
			}
		// The null check covers a layout without the sonar row; isNavico plotters have the row
		// hidden.
		RelativeLayout sonarLogsMenuItem= findViewById( R.id.nps_container_sonar);
		if(sonarLogsMenuItem!=null)
			{
			if(plotter.isNavico())
				sonarLogsMenuItem.setVisibility(View.GONE);
			else
				sonarLogsMenuItem.setVisibility(View.VISIBLE);
			}
		SyncPrefs preferences = plotter.syncPreferences;

		nps_setting_archives_switch.setChecked(preferences.archive);
		nps_setting_maps_switch.setChecked( preferences .map);
		
		// For isNavico plotters the sonar checkbox keeps its layout state, yet saveCurrentSettings
		// still reports it.
		if(!plotter.isNavico())
		nps_setting_sonar_switch.setChecked(preferences.sonar);
		
	
		
		}

	private void removeDevice(){
		mPlotterSync.removeDevice((int) plotter.serialNumber);
		finish();
		}
	
	@Override
	protected void onStop()
	{
		// Leaving with back saves here and again in onBackPressed, sending the same values twice.
		saveCurrentSettings();
		
		super.onStop();
	}

	private void saveCurrentSettings()
	{
		// Argument order is serial, enabled, sonar, archives, maps, which differs from the order
		// of the fields above.
		if (plotter != null)
		{mPlotterSync.updateDevices((int) plotter.serialNumber, nps_setting_enableps_switch.isChecked(), nps_setting_sonar_switch.isChecked(),nps_setting_archives_switch.isChecked(), nps_setting_maps_switch.isChecked());
		}
	}
	
	@Override
	public void onBackPressed() {
		
		saveCurrentSettings();
		super.onBackPressed();
	
	}
	}
