/*
 * Builds and drives the app's main menu screen: a vertical list of rows (archive categories with
 * item counters, shop, plotter connection, map download and update, map options, weather,
 * newsstand, settings, feedback, help). prepareMenu() rebuilds the whole list on create and on
 * every resume. Each plain row carries an Integer id tag that clickListener routes to
 * handleMenuEntry(), while archive rows carry an ArchiveCategory tag handled by
 * categoryClickListener. Most choices either start a child activity for a result or set a numeric
 * result code and finish, so the caller learns what the user picked. onActivityResult then relays
 * selected child results upward. Connection, basemap-download and login broadcasts feed back into
 * updateDownloadButtons() and the sync checkbox while the screen is shown.
 */
package it.brinotor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Paths;
import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.common.Utils;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.digitalSearch.FavouriteSearch;
import it.brinotor.digitalSearch.MarkersSearch;
import it.brinotor.digitalSearch.TracksSearch;
import it.brinotor.digitalSearch.route.AdvancedRouteSearch;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.inbox.list.InboxActivity;
import it.brinotor.managers.LoginManager;
import it.brinotor.map.MapUpdateHandler;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.shop.ShopActivity;
import it.brinotor.ui.dialogs.EnjoyDialogFragment;
import it.brinotor.updatemaps.view.UpdateMapsDialog;
import it.brinotor.ui.newplottersync.PlotterSyncGuideActivity;
import it.brinotor.ui.newplottersync.PlotterSyncMenuActivity;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.v3inappbilling.BillingManager;
import it.brinotor.watcher.Watcher;
import it.brinotor.widgets.EnjoyNavPlusPopup;
import it.brinotor.widgets.TitleBarHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import galberio.navnetwork.NavBasemapsDownloader;
import galberio.navnetwork.NavTileManager;
import galberio.navnetwork.NavTileManagerListener;

import uv.middleware.UVMiddleware;
import uv.models.Configure;

public class MenuActivity extends TranslucentActivity implements UpdateMapsDialog.OnUpdateMapsClickListener {

	private static final String TAG = MenuActivity.class.getSimpleName();
	
	public static final int NEWSSTAND_ID = 1000;
	public static final int WEATHER_ID 	 = 1001;
	public static final int SHOP_ID 	 = 1002;
	public static final int ARCHIVE_ID   = 1003;
	public static final int SETTINGS_ID  = 1004;	
	public static final int HELP_ID 	 = 1005;
	public static final int DOWNLOAD_ID  = 1006;
	public static final int FEEDBACK_ID  = 1007;
	public static final int MAP_OPTIONS_ID = 1009;
	public static final int UPDATE_ALL_ID  = 1010;
	public static final int PSYNC_DEVICE_CONNECTED = 1011;
	public static final int PSYNC_DEVICE_DISCONNECTED = 1012;
	public static final int INBOX_REQUEST_CODE = 1888;
	
	/**
	 * Registered with the basemap downloader only when the screen opens with a download already
	 * active, so it stays null otherwise.
	 */
	private BasemapDownloadListener basemapDownloadListener; 	

	private LinearLayout entries;
	private View updateAllClickable;
	/**
	 * Outer frame of the update row; the clickable row inside it is kept in updateAllClickable.
	 */
	ViewGroup updateAllEntry;
	private View downloadMapClickable;
	private View deviceConnectedEntryClickable;
	private TextView deviceConnectedTitle;
	private TextView deviceConnectedName;
	private TextView downloadDescription, downloadMapText;
	private TextView updateAllText;
	private CheckBox syncCheckBox;
	private SharedPreferences mPreferences;
	/**
	 * When true, the download row acts as a purchase link in handleMenuEntry instead of starting a
	 * map download.
	 */
	private boolean mDownloadButtonIsBuyChart = false;
	private boolean mIs57AvailableFlag = false;
	/**
	 * Mirrors the last value passed to updateDownloadButtons(); it starts from the launching
	 * intent's SETTINGS_DOWNLOAD_ACTIVE extra and is passed on to SettingsActivity.
	 */
	private boolean downloadActive;
	private ConnectionNotifier notifier;
	private Point screenCenter;
	private MapUpdateHandler mMapUpdateHandler;
	private NavTileManager tileManager;
	private NavTileManagerListener tileManagerListener;
	/**
	 * Map centre passed to the update check; both are -1 when the launching intent has no CENTER_X
	 * / CENTER_Y extras.
	 */
	private int mCenterXMM, mCenterYMM;
	private LocalBroadcastManager localBroadcastManager;
	private LoginManager loginManager;
	/**
	 * Reacts only to user toggles: silentlySetSyncCheckBoxChecked() detaches it before changing
	 * the box in code, so restoring saved state never starts a login check.
	 */
	private final CompoundButton.OnCheckedChangeListener syncCheckBoxOnCheckedChangeListener =
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The login manager is created lazily here because onPause() and onDestroy()
					// stop its requests and drop it, so the next toggle after a resume needs a
					// fresh one.
					if(loginManager == null)
						loginManager = new LoginManager(MenuActivity.this);
					loginManager.checkForLogin(isChecked);
				}
			};
	/**
	 * Cached once in onCreate(); checkConnectionAndUserStatus() queries purchases again instead of
	 * using this value.
	 */
	private	boolean isAtLeastOneNavPlusPurchasedAndNotExpired = false;
	private List<ArchiveCategoryManager> categoryManagers = null;
	/**
	 * Opens the list for the tapped archive row; the request codes are markers 1, routes 2, tracks
	 * 3, favourites 5 and inbox 1888, and onActivityResult decides from the returned result code
	 * whether to pass it on.
	 */
	private final View.OnClickListener categoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArchiveCategory cat = (ArchiveCategory) v.getTag();
			Intent i = null;
			int what = -1;
			switch (cat) {
				case MESSAGES:
					i = new Intent(MenuActivity.this, InboxActivity.class);
					what = INBOX_REQUEST_CODE;
					break;
				case TRACKS:
					i = MainMenuHostActivity.createIntent(MenuActivity.this, TracksSearch.class, null);
					what = 3;
					break;
				case ROUTES:
					// The route list of this version is AdvancedRouteSearch, with the navigation
					// module always in (the older RouteSearch without it is gone).
					i = MainMenuHostActivity.createIntent(MenuActivity.this, AdvancedRouteSearch.class, null);
					what = 2;
					break;
				case MARKERS:
					i = MainMenuHostActivity.createIntent(MenuActivity.this, MarkersSearch.class, null);
					what = 1;
					break;
				case PHOTOS:
					// No row shows PHOTOS and this version has no photo list: nothing opens.
					what = 4;
					break;
				case FAVOURITES:
					i = MainMenuHostActivity.createIntent(MenuActivity.this, FavouriteSearch.class, null);
					what = 5;
					break;
			}
			// Only PHOTOS leaves the intent null, so that tag starts nothing.
			if (i != null)
				startActivityForResult(i, what);
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		// When the process came back without the application being set up, the menu cannot build
		// its rows, so it relaunches the app's launcher activity and closes itself.
		if (!BrinotorApplication.isInitialized()) {
			Log.e(TAG, "onCreate - application not yet initialized");

			Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			// Set before finish() so onResume, onPause and onDestroy skip all work that depends on
			// views and listeners that were never created.
			restarting = true;
			finish();
		} else {			

			this.setContentView(R.layout.menu_layout);
			TitleBarHandler handler = TitleBarHandler.createHandler(this);
			if (handler != null) {
				handler.setTitle(getString(R.string.menum));
				handler.setLeftButton(R.string.map, clickListener);
				handler.closeHandler();
			}

			entries = (LinearLayout) this.findViewById(R.id.menuEntriesList);
			// Builds the rows first so the download text and clickable views used by
			// updateDownloadButtons() below already exist.
			prepareMenu();

			mPreferences = getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", MODE_PRIVATE);		
			mPreferences.getBoolean("show_download_button_SP", false);
			// Any unexpired purchase of product type "npl" lets Update All skip the purchase
			// popup.
			if(InAppProductsManager.getInstance().isAtLeastOneProductPurchasedAndNotExpiredForType("npl")){
				isAtLeastOneNavPlusPurchasedAndNotExpired = true;
			}

			Bundle extras = this.getIntent().getExtras();
			downloadActive = extras == null ? false: extras.getBoolean("SETTINGS_DOWNLOAD_ACTIVE", false);
			mCenterXMM = extras == null ? -1 : extras.getInt("CENTER_X", -1);
			mCenterYMM = extras == null ? -1 : extras.getInt("CENTER_Y", -1);

			// Listens for basemap progress only if a download is already running, so the row
			// re-enables itself when that download finishes.
			if(downloadActive){
				NavBasemapsDownloader basemapDownloader = BrinotorApplication.getNavBasemapsDownloader();
				if(basemapDownloader != null){
					basemapDownloadListener = new BasemapDownloadListener();
					basemapDownloader.addListener(basemapDownloadListener);
				}
			}
			updateDownloadButtons(downloadActive);

			notifier = new ConnectionNotifier();
			screenCenter = new Point();		      
		}
	}

	/**
	 * Clears and refills the list each time so counters, plotter state and the S57 check reflect
	 * the current state; it also replaces categoryManagers and syncCheckBox with fresh instances,
	 * which onResume then uses.
	 */
	private void prepareMenu() {
		if (entries != null){
			entries.removeAllViews();
		}

		entries.addView(createArchiveEntry());
		ViewGroup menuEntry = (ViewGroup) createMenuEntry(R.string.shopmenu, R.drawable.navi_cart, SHOP_ID, false);		
		entries.addView(menuEntry);

		entries.addView(createEmptySpace());

		ViewGroup deviceConnectedEntry;
		ArrayList<PlotterInfo> allPlotters = BrinotorApplication.getPlotterSync().getPlotterHistory();
		// Any plotter in the history makes the row open the sync menu (id 1011); with an empty
		// history it opens the setup guide (id 1012).
		if (!allPlotters.isEmpty()) {
			deviceConnectedEntry = (ViewGroup)createMenuEntry(R.string.nps_menu_status_unconnected, R.drawable.menu_plotter, PSYNC_DEVICE_CONNECTED, false);
		}else{
			deviceConnectedEntry = (ViewGroup)createMenuEntry(R.string.nps_menu_status_unconnected, R.drawable.menu_plotter, PSYNC_DEVICE_DISCONNECTED, false);

		}
		
		deviceConnectedTitle = (TextView) deviceConnectedEntry.findViewById(R.id.settingsName);
		deviceConnectedName  = (TextView) deviceConnectedEntry.findViewById(R.id.settingsDescription);
		deviceConnectedName.setVisibility(View.GONE);
		// With history the title reads "connected" even if no plotter is connected right now; the
		// second line appears only when one is, showing the first connected plotter's brand and
		// model.
		if(!allPlotters.isEmpty()) {
			ArrayList<PlotterInfo> activePlotters = BrinotorApplication.getPlotterSync().getConnectedPlotters();						   	   
			if(!activePlotters.isEmpty())  {//Main Entry with device name
				deviceConnectedName.setVisibility(View.VISIBLE);
				deviceConnectedName.setText( activePlotters.get(0).brand + " " + activePlotters.get(0).model);
			}
			deviceConnectedTitle.setText(getResources().getString(R.string.nps_menu_status_connected));
		}else{
			deviceConnectedTitle.setText(getResources().getString(R.string.nps_menu_status_unconnected));
		}
		// Child 0 of the frame built by createMenuEntry() is the inflated row that carries the
		// click listener, so enabling or disabling it controls the tap.
		deviceConnectedEntryClickable = deviceConnectedEntry.getChildAt(0);
		entries.addView(deviceConnectedEntry);
		entries.addView(createSeparatorEntry());




		ViewGroup downloadMapEntry = (ViewGroup)createMenuEntry(R.string.download_map, R.drawable.ma_download_icn, DOWNLOAD_ID ,false);		
		downloadMapText = (TextView) downloadMapEntry.findViewById(R.id.settingsName);
		downloadDescription = (TextView) downloadMapEntry.findViewById(R.id.settingsDescription);
		downloadDescription.setText(R.string.map_available_offline);
		downloadDescription.setVisibility(View.VISIBLE);
		entries.addView(downloadMapEntry);
		downloadMapClickable = downloadMapEntry.getChildAt(0);
		entries.addView(createSeparatorEntry());

		updateAllEntry = (ViewGroup)createMenuEntry(R.string.update_all, R.drawable.ma_update_icn, UPDATE_ALL_ID ,false);
		updateAllText = (TextView) updateAllEntry.findViewById(R.id.settingsName);
		entries.addView(updateAllEntry);
		updateAllClickable = updateAllEntry.getChildAt(0);
		entries.addView(createSeparatorEntry());

		// Map options are offered only when the selected map is not in S57 mode.
		if (!SettingsData.getInstance().getSelectedMap().isS57Mode()){
			entries.addView(createMenuEntry(R.string.map_options, R.drawable.menu_icon_map_options, MAP_OPTIONS_ID,false));	
			entries.addView(createSeparatorEntry());
		}

		entries.addView(createMenuEntry(R.string.weathermenu, R.drawable.weather_icn, WEATHER_ID,false));	
		entries.addView(createSeparatorEntry());
		entries.addView(createMenuEntry(R.string.newsstandmenu, R.drawable.newsstand_icn, NEWSSTAND_ID,false));

		entries.addView(createEmptySpace());

		// Read here, after the rows above have been built.
		if (getIntent() != null) {
			mIs57AvailableFlag = getIntent().getBooleanExtra("s57available", false);
		}

		entries.addView(createMenuEntry(com.brinotor.wifish.R.string.settings, R.drawable.settings_icn, SETTINGS_ID,true));
		entries.addView(createSeparatorEntry());
		entries.addView(createMenuEntry(R.string.submit_feedback, R.drawable.user_feedback_icn, FEEDBACK_ID,false));
		entries.addView(createSeparatorEntry());
		entries.addView(createMenuEntry(com.brinotor.wifish.R.string.help, R.drawable.help_icn, HELP_ID,false));	
	}

	/**
	 * Sets the enabled state and colours of the download and update rows from three inputs:
	 * plotter sync in progress beats everything (greyed, sync text); otherwise an active download
	 * greys the rows with progress text, and being offline greys them with the offline text,
	 * overwriting the progress text when both apply. Only online with no active download turns
	 * both rows black and enabled. For example, an active download while online keeps the progress
	 * text and both rows disabled.
	 */
	private void updateDownloadButtons(boolean downloadActive){
		// Stored so onResume() can reapply the same state after prepareMenu() recreates the rows.
		this.downloadActive = downloadActive;
		if(BrinotorApplication.getPlotterSync().readSyncStatus() == it.brinotor.plotter.Status.InProgress){
			downloadDescription.setText(R.string.plotter_sync_connected_to_plotter);
			downloadDescription.setTextColor(Color.GRAY);
			downloadDescription.setVisibility(View.VISIBLE);
			downloadMapText.setTextColor(Color.GRAY);
			downloadMapClickable.setEnabled(false);
			updateAllClickable.setEnabled(false);
			updateAllText.setTextColor(Color.GRAY);
		} else {
			if(downloadActive){
				downloadDescription.setText(R.string.menu_dwnld_progress);
				downloadDescription.setTextColor(Color.GRAY);
				downloadDescription.setVisibility(View.VISIBLE);
				downloadMapText.setTextColor(Color.GRAY);
				downloadMapClickable.setEnabled(false);
				updateAllClickable.setEnabled(false);
				updateAllText.setTextColor(Color.GRAY);
			}

			if(Constants.connectionState == ConnectionState.CONNECTION_GONE
					|| Constants.connectionState == ConnectionState.ACTIVE_AND_OFFLINE){
				downloadDescription.setText(R.string.map_available_offline);
				downloadDescription.setTextColor(Color.GRAY);
				downloadDescription.setVisibility(View.VISIBLE);
				downloadMapText.setTextColor(Color.GRAY);
				downloadMapClickable.setEnabled(false);
				updateAllClickable.setEnabled(false);
				updateAllText.setTextColor(Color.GRAY);
			} else if (!downloadActive){
				downloadDescription.setText(R.string.map_available_offline);
				downloadDescription.setTextColor(Color.BLACK);
				downloadDescription.setVisibility(View.VISIBLE);
				downloadMapText.setTextColor(Color.BLACK);
				downloadMapClickable.setEnabled(true);
				updateAllClickable.setEnabled(true);
				updateAllText.setTextColor(Color.BLACK);
			}
		}
		
	}

	/**
	 * Opens the purchase page only when online; otherwise shows a connection alert with a single
	 * close button.
	 */
	public void onGetBrinotorPlusButtonClick(View v) {
		Log.i(TAG, "onGetBrinotorPlusButtonClick()");
		if (Constants.connectionState == ConnectionState.ACTIVE_ONLINE) {
			NavFlurry.logEvent("Menu Access Get Brinotor Plus");
			NavInAppUtility.openSeeAllPage(this, 4, true, Integer.valueOf(1));
		}
		else
			Utils.showOnlyNegativeBtnAlert(this, getString(R.string.alert_connection_failed), getString(R.string.close));
	}

	/**
	 * Online users without an unexpired "npl" purchase and without an active trial for feature 1
	 * get a popup anchored on the tapped view; everyone else goes straight to the update check.
	 */
	public void onUpdateAllButtonClick(View v) {
		if (Constants.connectionState == ConnectionState.ACTIVE_ONLINE) {
			NavFlurry.logEvent("Nav+ Update All");
			if(!isAtLeastOneNavPlusPurchasedAndNotExpired && !BackedupCountersManager.getInstance().isTrialActiveForFeature(1)){
				EnjoyNavPlusPopup builder = new EnjoyNavPlusPopup();

				builder.setOnClickListener(new EnjoyNavPlusPopup.OnClickListener() {

					@Override
					public void onEnjoyNavPlusPopupClicked(Context context,int iDescAction) {
						// The dialog is centred on the last known position when there is one, else
						// on the map's current centre.
						MercatorPoint geoPoint;
						if(BrinotorApplication.getNavLocationManager().hasLastLocation()){
							geoPoint = BrinotorApplication.getNavLocationManager().getLastMercatorPoint();
						} else {
							geoPoint = UVMiddleware.getMapCenter();
						}
						EnjoyDialogFragment.ShowEnjoyDialog(MenuActivity.this,EnjoyDialogFragment.ContentsShowMode.eDownload,geoPoint);
					}
				});
				builder.showOnView(v);
			}else{
				startCheckUpdate(v);
			}
		} else
			Utils.showOnlyNegativeBtnAlert(this, getString(R.string.alert_connection_failed), getString(R.string.close));
	}

	/**
	 * Runs the update check around the map centre received in the launching extras only when
	 * checkConnectionAndUserStatus() confirms access.
	 */
	private void startCheckUpdate(View v){
		boolean connectionAndUserStatusFlag = checkConnectionAndUserStatus(v); 
		if(connectionAndUserStatusFlag)	{
			getMapUpdateHandler().startUpdateCheck(mCenterXMM, mCenterYMM);
		}

	}

	/**
	 * Returns true only when online and the user has either an unexpired "npl" purchase or an
	 * active trial for feature 1; offline shows the connection alert and returns false, and online
	 * without access returns false with no message.
	 */
	private boolean checkConnectionAndUserStatus(View v){
		boolean amIAPremiumUserFlag = false;
		if (Constants.connectionState == ConnectionState.ACTIVE_ONLINE) {
			NavFlurry.logEvent("Nav+ Update All");
			boolean navPlusActive = InAppProductsManager.getInstance().isAtLeastOneProductPurchasedAndNotExpiredForType("npl");
			boolean navPlusTrialActive = BackedupCountersManager.getInstance().isTrialActiveForFeature(1);
			// The non-short-circuit | evaluates both the purchase and trial checks.
			amIAPremiumUserFlag = navPlusActive | navPlusTrialActive;
			if(amIAPremiumUserFlag){
				return true;
			}
		}  else {
			Utils.showOnlyNegativeBtnAlert(this, getString(R.string.alert_connection_failed), getString(R.string.close));
		}

		return false;
	}

	/**
	 * Created on first use and kept until onDestroy(), which detaches its watcher listener.
	 */
	private MapUpdateHandler getMapUpdateHandler() {
		if (mMapUpdateHandler == null) {
			mMapUpdateHandler = new MapUpdateHandler(this);			
		}	
		return mMapUpdateHandler;
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// A restarting instance never registered anything, so there is nothing to release.
		if(restarting){
			Log.d(TAG, "App restarting");			
		}else {

			if(mMapUpdateHandler != null){
				Watcher.getInstance().removeListener(mMapUpdateHandler.watcherListener);
				mMapUpdateHandler = null;
			}
			if(tileManager != null && tileManagerListener != null){
				tileManager.removeListener(tileManagerListener);
				tileManagerListener = null;
				tileManager = null;
			}

			NavBasemapsDownloader basemapDownloader = BrinotorApplication.getNavBasemapsDownloader();
			if(basemapDownloader != null){
				// The downloader is application-wide, so the listener must be removed or it would
				// keep calling into this finished activity.
				basemapDownloader.removeListener(basemapDownloadListener);
			}

			if (loginManager!=null) {
				loginManager.stopAllRequests();
				loginManager = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(restarting){
			Log.d(TAG, "App restarting");			
		}else {
			// Rebuilding on resume refreshes the plotter row and creates new category managers
			// whose counts are updated just below.
			prepareMenu();
			BrinotorApplication.getConnectionManager().addConnectionChangeListener(notifier);
			if (categoryManagers!=null && !categoryManagers.isEmpty()) {
				for (ArchiveCategoryManager m:categoryManagers) { //in this way, the counters are updated even if we stay in the same activity
					m.updateCategoryCount();
				}
			}
			// Both fields are set by createArchiveEntry() inside prepareMenu(), so the login
			// receiver is registered on each resume and unregistered in onPause().
			if(syncCheckBox!=null && localBroadcastManager!=null) {
				IntentFilter loginFilter = new IntentFilter();
				loginFilter.addAction("update_show");
				localBroadcastManager.registerReceiver(loginReceiver, loginFilter);
			}
			// Restores the checkbox from the saved sync state before the download rows are
			// refreshed.
			verifyUDS();
			updateDownloadButtons(downloadActive);
		}
	}

	/**
	 * Saved state 2 means logged in and ticks the box; any other value, including the default 0,
	 * clears it.
	 */
	private void verifyUDS() {
		if(syncCheckBox!=null) {
			int state = NavSharedPreferencesHelper.getInt("UDS_STATE", 0);
			// Check case logged in
			boolean isChecked = (state == 2);
			silentlySetSyncCheckBoxChecked(isChecked);
		}
	}

	/**
	 * The listener is removed around setChecked() so this change does not reach the login manager;
	 * it must be restored afterwards or user taps would stop working.
	 */
	private void silentlySetSyncCheckBoxChecked(boolean isChecked) {
		syncCheckBox.setOnCheckedChangeListener(null);
		syncCheckBox.setChecked(isChecked);
		syncCheckBox.setOnCheckedChangeListener(syncCheckBoxOnCheckedChangeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(restarting){
			Log.d(TAG, "App restarting");			
		}else {
			// Stops connection callbacks while hidden; onResume adds the listener again.
			BrinotorApplication.getConnectionManager().removeConnectionChangeListener(notifier);
			if(localBroadcastManager!=null) {
				localBroadcastManager.unregisterReceiver(loginReceiver);
			}
			if (loginManager!=null) {
				loginManager.stopAllRequests();
				loginManager=null;
			}
		}
	}

	/**
	 * Thick dark-grey gap, 10 dp tall, that splits the menu into groups.
	 */
	private View createEmptySpace(){
		ViewGroup.LayoutParams params  = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				Utils.convertDiptoPix(10));

		View view = new View(this);
		view.setBackgroundColor(getResources().getColor(R.color.dark_gray));
		view.setLayoutParams(params);
		view.setPadding(Utils.convertDiptoPix(5), 0, Utils.convertDiptoPix(5), 0);
		return view;
	}

	private View createSeparatorEntry() {
		final View result = LayoutInflater.from(this).inflate(R.layout.menuitem_separator, null);
		return result;
	}

	/**
	 * Wraps an inflated row in a dark-grey FrameLayout; with hasTopBorder the frame gets a top
	 * padding of 2 dp in pixels (for example 6 px at density 3) so the grey shows as a line above
	 * the row. The Integer id is stored as the row's tag and read back by clickListener.
	 */
	private View createMenuEntry(int stringID, int drawableID, int id,boolean hasTopBorder) {
		final Resources resources = getResources();

		final int borderHeight = (int)((hasTopBorder?2f:0f)*resources.getDisplayMetrics().density);

		final LayoutInflater inflater = LayoutInflater.from(this);

		final FrameLayout result = new FrameLayout(this);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		result.setLayoutParams(lp);
		result.setPadding(0, borderHeight, 0, 0);
		result.setBackgroundColor(getResources().getColor(R.color.dark_gray));

		final View entry = inflater.inflate(R.layout.new_settings_row, null);

		final TextView name = (TextView) entry.findViewById(R.id.settingsName);
		final ImageView image = (ImageView) entry.findViewById(R.id.settingsImg);
		name.setText(getString(stringID));
		image.setImageResource(drawableID);

		entry.setTag(id);
		entry.setOnClickListener(clickListener);
		result.addView(entry);

		return result;
	}

	/**
	 * Inflates the download button layout; with boating mode and no purchased products its text
	 * becomes the purchase label, on the second button when S57 is available and otherwise on the
	 * first.
	 */
	private View createDownloadEntry(int id) {
		final View result = LayoutInflater.from(this).inflate(R.layout.new_settings_download_button, null);

		Vector<InAppBillingProduct> purchasedVector = InAppProductsManager.getAllNavProductsPurchased();
		View greenButton = ((LinearLayout) result).getChildAt(0);
		if (Constants.isBoating() && purchasedVector.isEmpty()) {
			if(mIs57AvailableFlag) {
				Button blueButton = (Button) ((LinearLayout) result).getChildAt(1);
				blueButton.setText(getResources().getString(R.string.buy_nav_plus));
			} else  {
				((Button) greenButton).setText(getResources().getString(R.string.buy_nav_plus));
				mDownloadButtonIsBuyChart = true;
			}
		}

		greenButton.setTag(id);
		greenButton.setOnClickListener(clickListener);

		return result;
	}

	/**
	 * Builds the archive block with one row each for inbox, tracks, routes, markers and
	 * favourites, separators between them, and the sync checkbox; it also resets categoryManagers
	 * and fetches the local broadcast manager used by onResume().
	 */
	private View createArchiveEntry() {
		final LayoutInflater inflater = LayoutInflater.from(this);

		final View result = inflater.inflate(R.layout.menuarchive, null);

		final ViewGroup archiveContent = (ViewGroup) result.findViewById(R.id.menuarchiveContent);

		categoryManagers = new ArrayList<ArchiveCategoryManager>(4);

		//Inbox category: unread items get a highlighted counter
		ArchiveCategoryManager messagesManager = new ArchiveCategoryManager(inflater, R.drawable.inbox, getString(R.string.menu_inbox), -2, ArchiveCategory.MESSAGES) {
			@Override
			protected void updateCategoryCount() {
				int count = BrinotorApplication.getInboxManager().getCountUnreadInboxItems();
				// With no unread items the counter shows the number of visible items on a plain
				// background; for example 0 unread and 7 visible shows "7". Either way the row
				// stays enabled, because disableOnZero is false.
				if (count == 0){
					counter.setBackground(null);
					counter.setTextColor(getResources().getColor(com.brinotor.wifish.R.color.white));
					int allCount = BrinotorApplication.getInboxManager().getCountVisibleInboxItems();
					setCategoryCount(Integer.valueOf(allCount), false);
				} else {
					setCategoryCount(Integer.valueOf(count), false);
					counter.setBackgroundResource(R.drawable.green_circle);
					counter.setTextColor(getResources().getColor(com.brinotor.wifish.R.color.white));
					counter.setWidth(Utils.inPX(MenuActivity.this, 24));
				}
			}
		};
		categoryManagers.add(messagesManager);
		archiveContent.addView(messagesManager.getCategoryView());
		archiveContent.addView(createSeparatorEntry());		

		//Tracks category 
		ArchiveCategoryManager tracksManager = new ArchiveCategoryManager(inflater, R.drawable.track_icon, getString(R.string.tracks), 3, ArchiveCategory.TRACKS); 
		categoryManagers.add(tracksManager);
		archiveContent.addView(tracksManager.getCategoryView());
		archiveContent.addView(createSeparatorEntry());

		//Routes category 
		ArchiveCategoryManager routesManager = new ArchiveCategoryManager(inflater, R.drawable.wp_col, getString(R.string.routes), 2, ArchiveCategory.ROUTES); 
		categoryManagers.add(routesManager);
		archiveContent.addView(routesManager.getCategoryView());
		archiveContent.addView(createSeparatorEntry());

		//Markers category 
		ArchiveCategoryManager markersManager = new ArchiveCategoryManager(inflater, R.drawable.pin_new2, getString(R.string.markers), 0, ArchiveCategory.MARKERS); 
		categoryManagers.add(markersManager);
		archiveContent.addView(markersManager.getCategoryView());		

		// Kept so the favourites manager can hide this separator along with its own row.
		final View categorySeparatorView = createSeparatorEntry();

		//Favorites category
		archiveContent.addView(categorySeparatorView);
		// Only favourites hides itself when empty; the other categories stay visible and are just
		// greyed.
		ArchiveCategoryManager favouritesManager = new ArchiveCategoryManager(inflater, R.drawable.menu_favourites_icon, getString(R.string.favorites), 4, ArchiveCategory.FAVOURITES, true, categorySeparatorView);
		categoryManagers.add(favouritesManager);
		archiveContent.addView(favouritesManager.getCategoryView());
		
		//UDS
		syncCheckBox = (CheckBox) result.findViewById(R.id.syncCheckBox);
		syncCheckBox.setOnCheckedChangeListener(syncCheckBoxOnCheckedChangeListener);
		// Fetching it here makes it non-null once the archive block exists, which onResume()
		// checks before registering the login receiver.
		localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());

		return result;

	}

	private enum ArchiveCategory {
		MESSAGES, TRACKS, ROUTES, MARKERS, PHOTOS, FAVOURITES
	}

	/**
	 * Owns one archive row: its icon, title and counter views, the geo item type used to count
	 * stored items, and whether the row and its separator vanish when the count is zero.
	 */
	private class ArchiveCategoryManager {

		private final ImageView icon; 
		private final TextView title;
		protected final TextView counter;
		private final View categoryView;
		private final int geoItemsType;
		private ProgressBar trackProgressBar = null;
		private final boolean isGoneOnEmpty;
		private final View categorySeparatorView;

		/**
		 * Views are inflated and styled here, and the row is tagged with its category so
		 * categoryClickListener can tell which list to open.
		 */
		private ArchiveCategoryManager(LayoutInflater inflater, int iconId, String titleText, int geoItemsType, ArchiveCategory category, boolean isGoneOnEmpty, View categorySeparatorView) {
			categoryView = inflater.inflate(R.layout.menuarchive_category, null);

			icon = (ImageView) categoryView.findViewById(R.id.imgCellViewIcon);
			title = (TextView) categoryView.findViewById(R.id.lblCellViewTitle);
			counter = (TextView) categoryView.findViewById(R.id.txtCellViewCounter);

			icon.setImageDrawable(getResources().getDrawable(iconId));
			title.setText(titleText);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			title.setHorizontallyScrolling(false);
			title.setSingleLine();
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setTypeface(Typeface.DEFAULT_BOLD);

			trackProgressBar = (ProgressBar) categoryView.findViewById(R.id.trackProgressBar);
			trackProgressBar.setIndeterminate(true);
			trackProgressBar.setVisibility(View.INVISIBLE);

			// Runs before the three fields below are assigned, so isGoneOnEmpty still reads false
			// and only the counter is hidden; hiding the row itself waits for a later count.
			setCategoryCount(null);

			categoryView.setTag(category);
			categoryView.setOnClickListener(categoryClickListener);

			this.geoItemsType = geoItemsType;
			this.isGoneOnEmpty = isGoneOnEmpty;
			this.categorySeparatorView = categorySeparatorView;
		}

		private ArchiveCategoryManager(LayoutInflater inflater, int iconId, String titleText, int geoItemsType, ArchiveCategory category) {
			this(inflater, iconId, titleText, geoItemsType, category, false, null);
		}

		protected void setCategoryCount(Integer itemCount) {
			setCategoryCount(itemCount, true);
		}

		/**
		 * A null count hides the counter; zero with disableOnZero greys and disables the row; any
		 * other count makes it black and enabled. For example, markers with 0 items stay visible
		 * but cannot be tapped, while favourites with 0 items also vanish through
		 * setCategoryVisibility().
		 */
		protected void setCategoryCount(Integer itemCount, boolean disableOnZero) {
			if (itemCount == null) {
				counter.setVisibility(View.GONE);
				setCategoryVisibility(View.GONE);
			} else {
				counter.setText("" + itemCount);
				counter.setVisibility(View.VISIBLE);
				if (itemCount.intValue() == 0 && disableOnZero) {
					title.setTextColor(Color.GRAY);
					counter.setTextColor(Color.GRAY);
					categoryView.setEnabled(false);
					setCategoryVisibility(View.GONE);
				} else {
					title.setTextColor(Color.BLACK);
					counter.setTextColor(Color.BLACK);
					categoryView.setEnabled(true);
					setCategoryVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Does nothing unless the manager was built with isGoneOnEmpty, so the five-argument
		 * constructor's rows are never hidden.
		 */
		private void setCategoryVisibility(int visibility){
			if(isGoneOnEmpty){
				categoryView.setVisibility(visibility);
				if (categorySeparatorView!=null)
					categorySeparatorView.setVisibility(visibility);
			}	
		}

		private View getCategoryView() {
			return categoryView;
		}

		/**
		 * Type 3 counts tracks with the track query; the other types use the generic item count.
		 */
		protected void updateCategoryCount() {

			if (geoItemsType == 3) {
				// special case since tracks might be getting converted at the moment
				if (mPreferences.getBoolean("TRACK_CONVERTION_IN_PROGRESS", false)) {
					// we are converting tracks to new format and we cannot get the number right now
					setCategoryCount(Integer.valueOf(0));
					// While conversion runs, the row shows 0 and a spinner and is disabled, so the
					// track list cannot be opened mid-conversion.
					if (trackProgressBar != null) {
						trackProgressBar.setVisibility(View.VISIBLE);
					}
				} else {
					if (trackProgressBar != null) {
						trackProgressBar.setVisibility(View.GONE);
					}
					setCategoryCount(Integer.valueOf(Utils.getTrackItemCountOnDb(MenuActivity.this, geoItemsType)));
				}
			} else {
				setCategoryCount(Integer.valueOf(Utils.getItemCountOnDb(MenuActivity.this, geoItemsType)));
			}
		}
	}

	/**
	 * requestCode -1 means start the target and close the menu; any other value starts it for a
	 * result so onActivityResult can relay what it returns. A case that sets intent to null has
	 * already handled everything itself, either by finishing with a result or by showing an alert.
	 */
	private void handleMenuEntry(int infoId) {

		int requestCode = -1;

		Intent intent = new Intent();

		switch (infoId) {
		case (HELP_ID): 
		{
			NavFlurry.logEvent("Menu - Help button pressed");
			// Help is shown by the map: the menu closes with its result, as the main menu does.
			setResult(1032);
			finish();
			return;
		}
		case (NEWSSTAND_ID): 
		{
			// Tells other screens over the local broadcast to disable their location button before
			// the newsstand opens.
			disableLocationButton();
			NavFlurry.logEvent("Home Screen - Newsstand button pressed");
			NavFlurry.logEvent("3 - Time spent in NewsStand", true);
			intent.setClass(this, NewsStandActivity.class);
			requestCode = -1;
			break;
		}
		case (WEATHER_ID): 
		{
			NavFlurry.logEvent("Home Screen - My Info button pressed");
			NavFlurry.logEvent("1 - Time spent in Weather&Tides", true);
			intent = null;
			// The caller receives 12827 and acts on it, since no intent is started here.
			this.setResult(12827);
			finish();
			break;
		}
		case (SHOP_ID): {
			final ConnectionState connectionState = Constants.connectionState;
			if (connectionState == ConnectionState.ACTIVE_ONLINE) {
				intent.setClass(this, ShopActivity.class);
				// Reuses the Update All code as the request code, so any result from the shop is
				// passed straight to the caller by onActivityResult.
				requestCode = UPDATE_ALL_ID;
			} else {
				intent = null;
				Utils.showOnlyNegativeBtnAlert(this, getString(R.string.snowreportsnetworkerrormessage), getString(R.string.close));
			}
			break;
		}
		case MAP_OPTIONS_ID:
		{
			NavFlurry.logEvent("Home Screen - Map Options button pressed"); 
			intent = null;
			setResult(1020);
			finish();
			// Sent after finish() is requested; the broadcast goes out right away because finish()
			// does not stop the current method.
			broadcastChanges();
			break;
		}
		case (ARCHIVE_ID):
		{
			NavFlurry.logEvent("Home Screen - Favorites button pressed");
			try {
				// The archive lists are fragments: they open in the menu host, with the footer argument.
				Bundle footer = new Bundle();
				footer.putBoolean("shouldShowFooterKey", true);
				intent = MainMenuHostActivity.createIntent(this, FavouriteSearch.class, footer);
				// Request 30 is on the list that onActivityResult passes back to the caller
				// unchanged.
				requestCode = 30;
			} catch (Exception e) {
				// do nothing
			}
			break;
		}
		case (PSYNC_DEVICE_CONNECTED):
		{
			NavFlurry.logEvent("Home Screen - PlotterSync button pressed > device connected");
			intent.setClass(this, PlotterSyncMenuActivity.class);
			// 17 opens the sync menu and 19 opens the setup guide; onActivityResult chains a
			// successful guide into the menu.
			requestCode = 17;
			break;
		}
		case (PSYNC_DEVICE_DISCONNECTED):
		{
			NavFlurry.logEvent("Home Screen - PlotterSync button pressed > no device connected");
			intent.setClass(this, PlotterSyncGuideActivity.class);
			requestCode = 19;
			break;
		}
		case (DOWNLOAD_ID): {
			if(!mDownloadButtonIsBuyChart){
				final ConnectionState connectionState = Constants.connectionState;
				if (connectionState != ConnectionState.ACTIVE_ONLINE) {
					Utils.showOnlyNegativeBtnAlert(this, getString(R.string.alert_connection_failed), getString(R.string.close));
					return;
				} else {
					NavBasemapsDownloader basemapDownloader = BrinotorApplication.getNavBasemapsDownloader();
					// A basemap download already under way blocks a second one and only shows a
					// toast.
					if(basemapDownloader.isBasemapDownloadInProgress()){
						Toast.makeText(this, R.string.basemap_progress_bar_text, Toast.LENGTH_LONG).show();
						return;					
					}
					// With a download already active the tap does nothing; otherwise the
					// first-download marker file is created if absent and the menu closes with
					// result 15 so the caller starts the download.
					if(!downloadActive) {
						NavFlurry.logEvent("Settings - Download map selected");
						File firstDown = new File(Paths.firstDownloadMarker);
						if (!firstDown.exists()) {
							try {
								firstDown.createNewFile();
							} catch (IOException e) {
								Log.e(TAG, "Can't create " + firstDown);
							}
						}
						setResult(15);
						finish();
					}
				}
				return;
			}else{
				final ConnectionState connectionState = Constants.connectionState;
				if (connectionState != ConnectionState.ACTIVE_ONLINE) {
					Utils.showOnlyNegativeBtnAlert(this, getString(R.string.alert_connection_failed), getString(R.string.close));
					return;
				} else {
					// Reaching break here falls through to the shared code below with the blank
					// intent and request code -1.
					NavInAppUtility.openSeeAllPage(this, 4, true, Integer.valueOf(1));
					break;
				}
			}
		}
		case FEEDBACK_ID: {
			Utils.startMailActivity(this);
			return;
		}
		
		case (UPDATE_ALL_ID):
		{
			intent = null;
			// Passes the update row as the view that anchors the purchase popup.
			onUpdateAllButtonClick(updateAllClickable);
			break;
		} 

		case SETTINGS_ID: {
			NavFlurry.logEvent("Home Screen - Settings button pressed");
			// Passes the current download flag so the settings screen can reflect it.
			intent.putExtra("SETTINGS_DOWNLOAD_ACTIVE", downloadActive);
			intent.setClass(this, SettingsActivity.class);
			requestCode = 9;
			break;
		}
		default: break;
		}
		
		if(intent == null){
			return;
		}


		if (requestCode == -1) {
			this.startActivity(intent);
			this.finish();
		} else {
			this.startActivityForResult(intent, requestCode);
		}

	}

	private void disableLocationButton(){
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		if(localBroadcastManager!=null) {
			Intent disable = new Intent("disable_location_button");
			localBroadcastManager.sendBroadcast(disable);
		}
	}

	/**
	 * Tells listeners over the local broadcast to show their attention indicator.
	 */
	private void broadcastChanges() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		if (localBroadcastManager!=null) {
			Intent attention = new Intent("handle_attention");
			attention.putExtra("shouldShowAttention", true);
			localBroadcastManager.sendBroadcast(attention);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the menu with RESULT_CANCELED, the same result as the title-bar map button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Only going online matters here: it calls updateDownloadButtons(false), which also resets
	 * downloadActive.
	 */
	private class ConnectionNotifier implements ConnectionBroadcastReceiver.ConnectionChangeListener {

		@Override
		public void onDisconnected() {
		}


		@Override
		public void onOnline() {
			updateDownloadButtons(false);
		}

		@Override
		public void onOffline() {}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing manager sees every result first; only results it does not consume reach the
		// menu's own handling.
		if(!BillingManager.get().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);			

			//PlotterSync
			if (requestCode == 19 && resultCode == RESULT_OK) {
				prepareMenu();
				Intent plottersearchIntent = new Intent(this, PlotterSyncMenuActivity.class);
				startActivityForResult(plottersearchIntent, 17);
			}
			// Result 172 from the sync menu is passed up with its data and closes the menu.
			if (requestCode == 17 && resultCode == 172) {
				if (data != null){
					this.setResult(resultCode, data);
				}
				this.finish();
			}

			if (resultCode == 1 && requestCode == 1020) {
				this.setResult(requestCode);
				finish();
				return;
			}
			// Results from these requests are passed to the caller unchanged and close the menu:
			// 1020, the shop (1010) and archive (30) for any result code, and settings (9) only
			// for results 9, 1020 or 11010.
			if (requestCode == 1020 || requestCode == UPDATE_ALL_ID || (requestCode == 9 && resultCode == 9)
					|| (requestCode == 9 && resultCode == 1020) || requestCode == 30){
				setResult(resultCode, data);
				finish();
				return;
			} else if (requestCode == 9 && resultCode == 11010) {
				setResult(resultCode, data);
				finish();
				return;
			} else if (resultCode > 0) {
				if (data != null) {
					switch (resultCode) {
		                case 3:
		                case 4:
						case 5:
						case 7:
						case 11060:
						case 1225342:
							setResult(resultCode, data);
							finish();
							break;
					} 
				} else if (data == null) {
					switch (resultCode) {
		                case 5:
		                case 80:
							setResult(resultCode);
							finish();
							break;
					}
				}
			}
		}
	}

	@Override
	public void onUpdateConfirmed() {
		setResult(11030);
		finish();
	}

	/**
	 * Sets result 11031 but leaves the menu open; the caller receives it whenever the menu later
	 * finishes, unless another result replaces it first.
	 */
	@Override
	public void onLaterClicked() {
		Intent returnIntent = new Intent();
		setResult(11031, returnIntent);
	}

	public void onShowButtonPressed() {
	}

	private class BasemapDownloadListener implements NavBasemapsDownloader.onDownloadBasemapListener {

		@Override
		public void onBasemapsDownloadStarted() {
			updateDownloadButtons(true);
		}

		@Override
		public void onBasemapsDownloadProgress(Configure configure) {
			// A progress value of exactly 1.0 counts as finished and re-enables the rows before
			// the end callback arrives.
			if(configure.percentage.floatValue() == 1.0f){
				updateDownloadButtons(false);
			}
		}

		@Override
		public void onBasemapsDownloadEnded() {
			updateDownloadButtons(false);
		}

		@Override
		public void onBasemapsInstalling(boolean started) {
			// Only the end of installation re-enables the rows; its start leaves them as they are.
			if(!started){
				updateDownloadButtons(false);
			}
		}	
	}

	/**
	 * An instance field initializer runs when the activity is constructed, so this listener
	 * already exists when onCreate() passes it to the title bar and the rows.
	 */
	private NavClickListener clickListener = new NavClickListener() {

		@Override
		public void onSingleClick(View v) {

			final int id = v.getId();
			switch (id) {
			case R.id.titleLeftButton: {
				setResult(RESULT_CANCELED);
				finish();	
				NavFlurry.logEvent("Menu - Map button pressed");
				break;
			}
			// Only Integer tags from createMenuEntry() are dispatched; any other tag is ignored.
			default:{
				final Object tag = v.getTag();
				if (tag!=null && tag instanceof Integer)
					handleMenuEntry((Integer)tag);
				break;
			}
			}

		}
	};

	/**
	 * Set only in onCreate() when the application was not yet initialized.
	 */
	private boolean restarting = false;

	final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null) {
					if (action.equals("update_show")) {
						// Changes the checkbox only when the broadcast carries the extra, and does
						// so without triggering a login check.
						if (intent.hasExtra("shouldEnableCheckbox")) {
							boolean isChecked = intent.getBooleanExtra("shouldEnableCheckbox", false);
							silentlySetSyncCheckBoxChecked(isChecked);
						}
					}
				}
			}
		}
	};
}
