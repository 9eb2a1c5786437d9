/*
 * Guides the user to join the plotter's Wi-Fi and closes once a plotter appears. The Wi-Fi button
 * opens the system Wi-Fi settings. When the user comes back, it turns on PlotterSync and shows a
 * disabled "waiting" button with a spinner for 30 seconds before restoring it. Between onStart and
 * onStop the activity is a PlotterSync listener. The first update that lists any device sets
 * RESULT_OK, cancels the pending restore and finishes.
 */
package it.brinotor.ui.newplottersync;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.plotter.OnPlotterUpdate;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.plotter.SyncStatus;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import java.util.List;

public class PlotterSyncGuideActivity extends TranslucentActivity implements OnPlotterUpdate
	{
	private static final String TAG = PlotterSyncGuideActivity.class.getSimpleName();

	private RelativeLayout psync_check_wifi;
	private TextView psync_btn_layout;
	private Activity psga;
	private ProgressBar psync_status;
	
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, normally
	 * the main thread, so the delayed restore in onActivityResult runs on the UI thread.
	 */
	private Handler checkWifiHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plottersync_guide);
		psga = this;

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
			mTitleHandler.setTitle(getResources().getString(R.string.nps_guide_toolbar_title));
			mTitleHandler.closeHandler();
			}

		psync_check_wifi = findViewById(R.id.psync_guide_openwifi);
		psync_btn_layout = findViewById(R.id.psync_btn_layout);
		psync_status = findViewById(R.id.psync_status);
		// The spinner starts gray and hidden (GONE); setButtonStatus later tints it white and
		// shows it while waiting.
		psync_status.getIndeterminateDrawable().setColorFilter(0xFF888888, android.graphics.PorterDuff.Mode.MULTIPLY);
		psync_status.setIndeterminate(true);
		psync_status.setVisibility(ProgressBar.GONE);

		
		// open WifiSettings
		List<ResolveInfo> results = getPackageManager().queryIntentActivities(new Intent(Settings.ACTION_WIFI_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY);
		// The button is wired only when at least one activity resolves the Wi-Fi settings intent;
		// otherwise the code leaves it in its layout state.
		if (results.size() > 0)
			{			
			psync_check_wifi.setOnClickListener(openWifiSettings);
			psync_check_wifi.setEnabled(true);
			psync_check_wifi.setVisibility(View.VISIBLE);
			}
		
		// On tablets the header image is centered without margins and swapped for the full-size
		// picture.
		if (Utils.isHDonTablet())
			{
			ImageView psync_guide_header_image = findViewById(R.id.psync_guide_header_image);
			FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) psync_guide_header_image.getLayoutParams();
			imgParams.gravity = Gravity.CENTER;
			imgParams.setMargins(0, 0, 0, 0);
			psync_guide_header_image.setLayoutParams(imgParams);
			psync_guide_header_image.setScaleType(ScaleType.FIT_CENTER);
			psync_guide_header_image.setImageResource(R.drawable.how_to_connect_full);
			}

		}
	
	private OnClickListener openWifiSettings = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			// If launching the settings screen throws, the exception is swallowed and the click
			// has no effect.
			try
				{
				Intent wifi_activity = new Intent(Settings.ACTION_WIFI_SETTINGS);
				// Request code 1 is never checked: onActivityResult starts the waiting flow for
				// any returning result.
				startActivityForResult(wifi_activity, 1);
				}
			catch (Exception e)
				{

				}

			}
		};
		
		/**
		 * Applies background, text and enabled state to the button; the text goes to
		 * psync_btn_layout, which is looked up again here. A disabled button gets a white, visible
		 * spinner; an enabled one makes the spinner INVISIBLE, keeping its space, unlike the GONE
		 * set in onCreate. A null button changes nothing.
		 */
		private void setButtonStatus(RelativeLayout button,int Background,int Title, boolean Enabled)
			{
			if(button!=null)
				{
				psync_btn_layout = findViewById(R.id.psync_btn_layout);
				button.setBackgroundResource(Background);
				psync_btn_layout.setText(BrinotorApplication.getAppContext().getString(Title));
				button.setEnabled(Enabled);
				
				if(!Enabled)
					{
					psync_status.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.MULTIPLY);
					psync_status.setIndeterminate(true);
					psync_status.setVisibility(ProgressBar.VISIBLE);
					}
				else
					{
					psync_status.setVisibility(ProgressBar.INVISIBLE);
					}	
				}	
			}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// After returning from settings, sync is enabled and the button shows the waiting state;
		// 30000 ms later it reverts to the blue Wi-Fi button unless onPlotterUpdate has already
		// removed the callback.
		if(psync_check_wifi!=null)
			{
			PlotterSync.SetEnable(true);
			setButtonStatus(psync_check_wifi,R.drawable.bg_bottomrounded_gray,R.string.nps_guide_button_waiting_connection,false);
			checkWifiHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
						{
						setButtonStatus(psync_check_wifi,R.drawable.bg_btn_rounded_blue,R.string.nps_guide_button_wifi,true);
						}
				}, 30000);	
			}	
		
		}

	@Override
	protected void onStart()
		{
			// Registering here and removing in onStop limits updates to the time the activity is
			// visible.
			PlotterSync.addListener(this);		
		
		
		super.onStart();
		}
	@Override
	protected void onStop()
		{
		PlotterSync.removeListener(this);
		
		super.onStop();
		}
	 
	

	@Override public void onPlotterUpdate(SyncStatus status, boolean actionGood)
		{
		// Any non-empty device list counts as success; removing callbacks first keeps the
		// 30-second restore from touching a finished activity.
		if (status.mDevices.size() > 0)
			{
			setResult(Activity.RESULT_OK);
			checkWifiHandler.removeCallbacksAndMessages(null);
			finish();
			}
		
		
		
		}
	}
