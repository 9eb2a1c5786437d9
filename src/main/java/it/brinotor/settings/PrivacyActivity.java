/*
 * Shows a privacy settings list with four checkbox rows (share data, location, sonar logs, and an
 * optional mSelvirex row) plus a row that opens DisclosureActivity. initUI builds the rows once
 * and hands them to SettingsAdapter. On each resume, setValue copies the stored preference
 * booleans into the checkboxes and attaches this activity as their listener. onCheckedChanged uses
 * the tag stored under R.string.privacy_tag to pick a per-row handler, which writes the preference
 * value and a timestamp and updates UVMiddleware. Turning share data off needs confirmation in a
 * dialog. Turning sonar logs or mSelvirex on while the user is unregistered first reverts the box
 * and shows an account dialog, and the value is applied when the login result arrives.
 */
package it.brinotor.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.DisclosureActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountRequests;
import it.brinotor.account.AccountRequests.LoginResultListenerInterface;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentContentManager;
import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.widgets.TitleBarHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import uv.middleware.UVMiddleware;
import uv.models.NavDictionary;

public class PrivacyActivity extends TranslucentListActivity implements
		CompoundButton.OnCheckedChangeListener {
	protected final static String TAG = PrivacyActivity.class.getSimpleName();

	/**
	 * Created in onCreate; the sonar log and mSelvirex handlers set its result listener before
	 * they show the account dialog.
	 */
	private AccountRequests mAccountRequests;

	private SettingsAdapter adapter;

	/**
	 * Rows in display order, handed as a whole to SettingsAdapter; spacer rows sit between the
	 * real rows.
	 */
	private Vector<ViewGroup> cells;

	private ViewGroup mTermOfUse;
	/**
	 * Dispatch ids stored under the R.string.privacy_tag key, on each checkbox and on the terms
	 * row; onCheckedChanged and onListItemClick switch on them, so the values must stay distinct.
	 */
	private final int SHARE_DATA_TAG = 1;
	private final int LOCATION_INFO_TAG = 2;
	private final int SONAR_LOGS_TAG = 3;
	private final int TERM_OF_USE_TAG = 4;
	private final int SELVIREX_TAG = 5;

	private ViewGroup mShareData;

	private ViewGroup mLocationInfo;

	private ViewGroup mSonarLogs;

	private ViewGroup mSelvirex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.privacypage);

		TitleBarHandler titleBarHandler = TitleBarHandler
				.createHandler(PrivacyActivity.this);
		if (titleBarHandler != null) {
			titleBarHandler.setTitle(R.string.privacy);
			titleBarHandler.setBackButton(R.string.back,
					new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});
			titleBarHandler.closeHandler();
		}
		mAccountRequests = new AccountRequests(this, TAG);

		// Must run before onResume, because setValue dereferences every row field that initUI
		// assigns.
		initUI();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the boxes reflect preferences that changed while another screen
		// was shown, for example after returning from the disclosure page.
		setValue();
	}

	@Override
	public void onDestroy() {
		// Called before super.onDestroy; it reads the stored preferences, not the checkboxes, so
		// an opt-out still waiting in the dialog is logged as its stored value.
		sendFlurryEvent();
		super.onDestroy();
	}

	private void initUI() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Row order is space, share data, space, location, space, sonar logs, space, the optional
		// mSelvirex row plus a space, then the terms row and a closing space.
		this.cells = new Vector<ViewGroup>();
		// Add a space layout.
		ViewGroup space = (ViewGroup) inflater.inflate(
				R.layout.space_layout_for_table, null);
		this.cells.add(space);

		this.mShareData = (ViewGroup) inflater.inflate(
				R.layout.privacy_settings_row_layout, null);
		// The plain tag holds the cell style and the keyed tag holds the dispatch id, so the two
		// never overwrite each other.
		this.mShareData.setTag(SettingsAdapter.CellPosition.ROUNDED);
		((TextView) this.mShareData.findViewById(R.id.titleText))
				.setText(R.string.anonymous_track_cell_text);
		((TextView) this.mShareData.findViewById(R.id.sub1Text))
				.setText(R.string.anonymous_share_tracks_description);
		// The second subtitle is hidden here; handleShareDataSwitch only clears its text when
		// sharing is enabled.
		this.mShareData.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		((CheckBox) this.mShareData.findViewById(R.id.checkBox)).setTag(
				R.string.privacy_tag, SHARE_DATA_TAG);
		// adding this cell into the list
		this.cells.add(this.mShareData);

		space = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,
				null);
		this.cells.add(space);

		this.mLocationInfo = (ViewGroup) inflater.inflate(
				R.layout.privacy_settings_row_layout, null);
		((TextView) this.mLocationInfo.findViewById(R.id.titleText))
				.setText(R.string.location_information);
		((TextView) this.mLocationInfo.findViewById(R.id.sub1Text))
				.setText(R.string.location_information_sub1);
		this.mLocationInfo.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		((CheckBox) this.mLocationInfo.findViewById(R.id.checkBox)).setTag(
				R.string.privacy_tag, LOCATION_INFO_TAG);
		this.mLocationInfo.setTag(SettingsAdapter.CellPosition.ROUNDED);

		// adding this cell into the list
		this.cells.add(this.mLocationInfo);

		// Add a space layout.
		space = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,
				null);
		this.cells.add(space);

		this.mSonarLogs = (ViewGroup) inflater.inflate(
				R.layout.privacy_settings_row_layout, null);
		((TextView) this.mSonarLogs.findViewById(R.id.titleText))
				.setText(R.string.sonar_logs_notification);
		((TextView) this.mSonarLogs.findViewById(R.id.sub1Text))
				.setText(R.string.sonar_logs_notification_text);
		this.mSonarLogs.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox)).setTag(
				R.string.privacy_tag, SONAR_LOGS_TAG);
		this.mSonarLogs.setTag(SettingsAdapter.CellPosition.ROUNDED);

		// adding this cell into the list
		this.cells.add(this.mSonarLogs);

		// Add a space layout.
		space = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,
				null);
		this.cells.add(space);

		// The mSelvirex row is always inflated and bound, even when it is not added to the list.
		// This keeps the field non-null for setValue and the handlers.
		ArrayList<PlotterInfo> plotterHistory = BrinotorApplication
				.getPlotterSync().getPlotterHistory();

		this.mSelvirex = (ViewGroup) inflater.inflate(
				R.layout.privacy_settings_row_layout, null);
		((TextView) this.mSelvirex.findViewById(R.id.titleText))
				.setText(R.string.selvirex_optin_text);
		((TextView) this.mSelvirex.findViewById(R.id.sub1Text))
				.setText(R.string.selvirex_optin_desc);
		this.mSelvirex.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		((CheckBox) this.mSelvirex.findViewById(R.id.checkBox)).setTag(
				R.string.privacy_tag, SELVIREX_TAG);
		this.mSelvirex.setTag(SettingsAdapter.CellPosition.ROUNDED);

		// The row is listed only when the history holds at least one entry whose isNavico() is
		// false. For example, a history of one Navico and one other plotter shows it, while a
		// null, empty or all-Navico history hides it.
		if (plotterHistory != null && !plotterHistory.isEmpty()) {
			boolean hasSelvirex = false;
			for (PlotterInfo info : plotterHistory) {
				if (!info.isNavico()) {
					hasSelvirex = true;
					break;
				}
			}

			if (hasSelvirex) {
				// adding this cell into the list
				this.cells.add(this.mSelvirex);

				// Add a space layout.
				space = (ViewGroup) inflater.inflate(
						R.layout.space_layout_for_table, null);
				this.cells.add(space);
			}
		}

		// This layout has no checkbox, so its dispatch id goes on the row itself; onListItemClick
		// reads the tag from the clicked row.
		this.mTermOfUse = (ViewGroup) inflater.inflate(
				R.layout.settings_arrow_cell, null);
		TextView tf = (TextView) this.mTermOfUse
				.findViewById(R.id.textLabel);
		tf.setText(R.string.privacy_policy_title);
		tf.setTextColor(Color.BLACK);
		tf.setTypeface(null, Typeface.NORMAL);
		this.mTermOfUse.setTag(SettingsAdapter.CellPosition.ROUNDED);
		this.mTermOfUse.setTag(R.string.privacy_tag, TERM_OF_USE_TAG);
		this.cells.add(this.mTermOfUse);

		// Add a space layout.
		space = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,
				null);
		this.cells.add(space);

		// Set the adapter.
		this.adapter = new SettingsAdapter(this.cells);
		// A divider height of zero and a cache colour hint of zero let the rows and spacers draw
		// flush over the gray background.
		getListView().setDividerHeight(0);
		getListView().setCacheColorHint(0);
		getListView().setBackgroundResource(R.color.listitem_divider_gray);
		setListAdapter(this.adapter);

	}

	/**
	 * In-memory copy of the last share-data toggle. Unchecking sets it to false before the
	 * confirmation dialog appears, and it returns to true only when the box is checked again,
	 * whether by the user or by the dialog reverting the box.
	 */
	private boolean mDataChecked = true;

	private void setValue() {
		// The share row shows checked only when ANONYMOUS_TRACK_SYNC and SHARE_SONAR_LOGS (both
		// defaulting to true) and mDataChecked are all true. For example, if SHARE_SONAR_LOGS is
		// false, the box is unchecked even when ANONYMOUS_TRACK_SYNC is true; this class never
		// writes SHARE_SONAR_LOGS.
		boolean sharingStatus = NavSharedPreferencesHelper.getBoolean(
				"ANONYMOUS_TRACK_SYNC", true)
				&& NavSharedPreferencesHelper.getBoolean(
						"SHARE_SONAR_LOGS", true)
				&& mDataChecked;
		boolean locationInfo = NavSharedPreferencesHelper.getBoolean(
				"USE_MY_INFO_LACTION", false);
		boolean sonarLogsNotification = NavSharedPreferencesHelper.getBoolean(
				"SONAR_LOGS_NOTIFICATION", false);
		boolean selvirexOptin = NavSharedPreferencesHelper.getBoolean(
				"SELVIREX_OPTIN_VALUE_KEY", false);
		((CheckBox) this.mShareData.findViewById(R.id.checkBox))
				.setChecked(sharingStatus);
		((CheckBox) this.mLocationInfo.findViewById(R.id.checkBox))
				.setChecked(locationInfo);
		((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
				.setChecked(sonarLogsNotification);
		((CheckBox) this.mSelvirex.findViewById(R.id.checkBox))
				.setChecked(selvirexOptin);

		((CheckBox) this.mShareData.findViewById(R.id.checkBox))
				.setOnCheckedChangeListener(this);
		((CheckBox) this.mLocationInfo.findViewById(R.id.checkBox))
				.setOnCheckedChangeListener(this);
		((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
				.setOnCheckedChangeListener(this);
		((CheckBox) this.mSelvirex.findViewById(R.id.checkBox))
				.setOnCheckedChangeListener(this);

	}

	private void sendFlurryEvent() {
		// Uses the same combination as setValue but without mDataChecked, so the event reports
		// only persisted state.
		boolean sharingStatus = NavSharedPreferencesHelper.getBoolean(
				"ANONYMOUS_TRACK_SYNC", true)
				&& NavSharedPreferencesHelper.getBoolean(
						"SHARE_SONAR_LOGS", true);
		boolean locationInfo = NavSharedPreferencesHelper.getBoolean(
				"USE_MY_INFO_LACTION", false);
		boolean sonarLogsNotification = NavSharedPreferencesHelper.getBoolean(
				"SONAR_LOGS_NOTIFICATION", false);
		boolean selvirexOptin = NavSharedPreferencesHelper.getBoolean(
				"SELVIREX_OPTIN_VALUE_KEY", false);
		// Integer keys 0 to 3 fix the order of the four entries in the logged event.
		SparseArray<NavDictionary> flurryEvent = new SparseArray<NavDictionary>();
		flurryEvent.put(0, new NavDictionary("Share Data", sharingStatus ? "ON"
				: "OFF"));
		flurryEvent.put(1, new NavDictionary("Share Location",
				locationInfo ? "ON" : "OFF"));
		flurryEvent.put(2, new NavDictionary("Sonarlog Notification",
				sonarLogsNotification ? "ON" : "OFF"));
		flurryEvent.put(3, new NavDictionary("Selvirex Opt-in",
				selvirexOptin ? "ON" : "OFF"));
		NavFlurry.logEvent("Privacy Settings Status", flurryEvent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// Only the terms row carries a keyed tag on the row view. Checkbox rows and spacers
			// return null here, the unboxing throws, and the catch below logs it, so only the
			// terms row opens a screen.
			int tag = (Integer) v.getTag(R.string.privacy_tag);

			switch (tag) {
			case TERM_OF_USE_TAG:
				startActivity(new Intent(this, DisclosureActivity.class));
				break;
			}
		} catch (Exception e) {
			Log.e(TAG,
					"PrivacyPolicy.onListItemClick(...) something going wrong after tapping over a cell");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			// A single GMT calendar is created per toggle and passed down, so the stored date and
			// the timestamp sent to the middleware come from the same instant.
			Calendar today = new GregorianCalendar(
					TimeZone.getTimeZone("GMT+0"));

			// Every checkbox gets its keyed id in initUI, including mSelvirex even when its row is
			// not listed.
			int tmp = (Integer) buttonView.getTag(R.string.privacy_tag);

			switch (tmp) {
			case SHARE_DATA_TAG:
				handleShareDataSwitch(isChecked, today);

				break;

			case LOCATION_INFO_TAG:

				handleLocationInfoSwitch(isChecked, today);

				break;
			case SONAR_LOGS_TAG:
				handleSonarLogsSwitch(isChecked, today);
				break;

			case SELVIREX_TAG:
				handleSelvirexSwitch(isChecked, today);
				break;

			default:
				break;
			}

		} catch (Exception e) {
			Log.e(TAG,
					"PrivacyPolicy.onCheckedChanged(...) something going wrong after tapping over a checkbox");
		}

	}

	private void handleShareDataSwitch(boolean isChecked, Calendar today) {
		long nowInMilliSec = today.getTimeInMillis();

		// Updated before branching, so a resume while the dialog is open still shows the box
		// unchecked.
		mDataChecked = isChecked;
		// Enabling takes effect at once: preference and date, the middleware sharing flag, live
		// sonar chart writing, then reconfiguring the download controller.
		if (isChecked) {
			((TextView) this.mShareData.findViewById(R.id.sub2Text))
					.setText("");
			NavSharedPreferencesHelper.putBoolean(
					"ANONYMOUS_TRACK_SYNC", isChecked);
			NavSharedPreferencesHelper.putLong(
					"ANONYMOUS_TRACK_SYNC_DATE", nowInMilliSec);
			UVMiddleware.setSharingData(isChecked, today);
			UVMiddleware.setLiveSonarChartWritingEnabled(isChecked);
			BrinotorApplication.navManager.configureDownloadController();
		} else {
			// Disabling is not stored here; it waits for the negative button of the confirmation
			// dialog.
			final ConfirmationDialog d = new ConfirmationDialog(
					ConfirmationDialog.TYPE.TRACK_CONFIRMATION, this);
			try {
				// If the dialog closes without a button, the box is checked again. That runs
				// onCheckedChanged with true and goes through the enabling branch above, which
				// re-saves the sharing state.
				d.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						((CheckBox) PrivacyActivity.this.mShareData.findViewById(R.id.checkBox))
								.setChecked(true);
					}
				});
			} catch (Throwable t) {

			}
			d.setDialogListener(new ConfirmationDialog.DialogListener() {

				// Keeping sharing: the dismiss listener is cleared first so closing does not
				// re-check a second time, and then the single re-check goes through the enabling
				// branch.
				@Override
				public void onPositiveButtonClick() {
					try {
						d.setOnDismissListener(null);
					} catch (Throwable t) {

					}
					d.dismiss();
					((CheckBox) PrivacyActivity.this.mShareData.findViewById(R.id.checkBox))
							.setChecked(true);
				}

				// Confirming the opt-out stores false with the date and turns off both middleware
				// flags. The dismiss listener is cleared before closing so the box stays
				// unchecked.
				@Override
				public void onNegativeButtonClick() {
					NavSharedPreferencesHelper.putBoolean(
							"ANONYMOUS_TRACK_SYNC", false);
					NavSharedPreferencesHelper.putLong(
							"ANONYMOUS_TRACK_SYNC_DATE",
							nowInMilliSec);
					UVMiddleware.setSharingData(false, today);
					UVMiddleware.setLiveSonarChartWritingEnabled(false);
					BrinotorApplication.navManager
							.configureDownloadController();
					try {
						d.setOnDismissListener(null);
					} catch (Throwable t) {

					}
					d.dismiss();
				}
			});
			d.show();
		}
	}

	/**
	 * Location sharing has no confirmation or login gate and is applied in both directions at
	 * once.
	 */
	private void handleLocationInfoSwitch(boolean isChecked, Calendar today) {
		long nowInMilliSec = today.getTimeInMillis();
		NavSharedPreferencesHelper.putBoolean(
				"USE_MY_INFO_LACTION", isChecked);
		NavSharedPreferencesHelper.putLong(
				"USE_MY_INFO_LACTION_DATE", nowInMilliSec);
		UVMiddleware.setSharingLocation(isChecked, today);
		BrinotorApplication.navManager.configureDownloadController();
	}

	private void handleSelvirexSwitch(boolean isChecked, Calendar today) {
		// Registration is read once, when the box is toggled; the login callback checks it again.
		boolean isRegistered = UVMiddleware.IsUserRegistered();
		long nowInMilliSec = today.getTimeInMillis();
		if (isChecked) {
			// The box is reverted with its listener detached so the revert does not re-enter this
			// method. Nothing is stored unless the later login succeeds.
			if (!isRegistered) {
				((CheckBox) this.mSelvirex.findViewById(R.id.checkBox))
						.setOnCheckedChangeListener(null);
				((CheckBox) this.mSelvirex.findViewById(R.id.checkBox))
						.setChecked(false);
				((CheckBox) this.mSelvirex.findViewById(R.id.checkBox))
						.setOnCheckedChangeListener(this);
				// The no-argument Handler binds to the current thread's Looper, here the UI
				// thread, so a login result delivered through the listener updates the checkbox on
				// the main thread.
				Handler notification = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// what carries the LoginResult value. The opt-in is applied only if it
						// equals SUCCESS and the user now reports as registered; otherwise the box
						// is forced unchecked and no preference is written.
						int statusResult = msg.what;
						if (UVMiddleware.IsUserRegistered()
								&& LoginResultListenerInterface.LoginResult.SUCCESS
										.getValue() == statusResult) {
							((CheckBox) PrivacyActivity.this.mSelvirex.findViewById(R.id.checkBox))
									.setOnCheckedChangeListener(null);
							((CheckBox) PrivacyActivity.this.mSelvirex.findViewById(R.id.checkBox))
									.setChecked(true);
							((CheckBox) PrivacyActivity.this.mSelvirex.findViewById(R.id.checkBox))
									.setOnCheckedChangeListener(PrivacyActivity.this);

							NavSharedPreferencesHelper
									.putBoolean(
											"SELVIREX_OPTIN_VALUE_KEY",
											true);
							NavSharedPreferencesHelper
									.putLong(
											"SELVIREX_OPTIN_DATE_KEY",
											nowInMilliSec);
							UVMiddleware.setSharingSonarLogsWithSelviRex(true,
									today);
						} else {
							((CheckBox) PrivacyActivity.this.mSelvirex.findViewById(R.id.checkBox))
									.setOnCheckedChangeListener(null);
							((CheckBox) PrivacyActivity.this.mSelvirex.findViewById(R.id.checkBox))
									.setChecked(false);
							((CheckBox) PrivacyActivity.this.mSelvirex.findViewById(R.id.checkBox))
									.setOnCheckedChangeListener(PrivacyActivity.this);
						}
					}
				};

				LoginResultListenerInterface mList = new LoginResultListenerInterface() {
					@Override
					public void getLoginResult(
							LoginResultListenerInterface.LoginResult status) {
						// The result travels as the message's what value, which handleMessage
						// compares against SUCCESS.
						notification.sendEmptyMessage(status.getValue());
					}
				};
				this.mAccountRequests.setResultListener(mList);

				// The dialog size is the translucent area minus the decor view's padding. For
				// example, a width of 1000 with 20 left and 20 right padding gives 960.
				final View decorView = getWindow().getDecorView();
				int screenWidth = TranslucentContentManager
						.getTranslucentWidth();
				int paddingLeft = decorView.getPaddingLeft();
				int paddingRight = decorView.getPaddingRight();
				screenWidth = screenWidth - (paddingLeft + paddingRight);

				int screenHeight = TranslucentContentManager
						.getTranslucentHeight();
				int paddingTop = decorView.getPaddingTop();
				int paddingBottom = decorView.getPaddingBottom();
				screenHeight = screenHeight - (paddingTop + paddingBottom);

				this.mAccountRequests.showBrinotorSonarAccountDialogWithSize(
						screenWidth, screenHeight, false);
			} else {
				// A registered user's check is stored directly; the box is already checked, so no
				// UI change is needed.
				NavSharedPreferencesHelper.putBoolean(
						"SELVIREX_OPTIN_VALUE_KEY", isChecked);
				NavSharedPreferencesHelper.putLong(
						"SELVIREX_OPTIN_DATE_KEY", nowInMilliSec);
				UVMiddleware.setSharingSonarLogsWithSelviRex(isChecked, today);
			}
		} else {
			// Turning the option off never needs a login and is stored at once.
			NavSharedPreferencesHelper.putBoolean(
					"SELVIREX_OPTIN_VALUE_KEY", isChecked);
			NavSharedPreferencesHelper.putLong(
					"SELVIREX_OPTIN_DATE_KEY", nowInMilliSec);
			UVMiddleware.setSharingSonarLogsWithSelviRex(isChecked, today);
		}
	}

	/**
	 * This follows the same login gate as handleSelvirexSwitch. Here a failed login also stores
	 * false with a new date and turns the middleware flag off.
	 */
	private void handleSonarLogsSwitch(boolean isChecked, Calendar today) {
		// Read once on toggle; handleMessage asks the middleware again after the dialog.
		boolean isRegistered = UVMiddleware.IsUserRegistered();
		long nowInMilliSec = today.getTimeInMillis();
		Log.i(TAG, "sonarLogsNotificationSettingsManager() - user registered: "
				+ isRegistered);
		if (isChecked) {
			if (!isRegistered) {
				((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
						.setOnCheckedChangeListener(null);
				((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
						.setChecked(false);
				((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
						.setOnCheckedChangeListener(this);
				Handler notification = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						int statusResult = msg.what;
						if (UVMiddleware.IsUserRegistered()
								&& LoginResultListenerInterface.LoginResult.SUCCESS
										.getValue() == statusResult) {
							// On success the value and date are stored before the box is
							// re-checked. The listener is detached during the re-check so it does
							// not run this method again.
							NavSharedPreferencesHelper.putBoolean(
									"SONAR_LOGS_NOTIFICATION",
									true);
							NavSharedPreferencesHelper.putLong(
									"SONAR_LOGS_NOTIFICATION_DATE",
									nowInMilliSec);

							((CheckBox) PrivacyActivity.this.mSonarLogs.findViewById(R.id.checkBox))
									.setOnCheckedChangeListener(null);
							((CheckBox) PrivacyActivity.this.mSonarLogs.findViewById(R.id.checkBox))
									.setChecked(true);
							((CheckBox) PrivacyActivity.this.mSonarLogs.findViewById(R.id.checkBox))
									.setOnCheckedChangeListener(PrivacyActivity.this);

							UVMiddleware.setSharingSonarLogsNotification(true,
									today);
						} else {
							// Unlike the mSelvirex path, a failure also writes false and a fresh
							// date. The box was already reverted before the dialog, so no UI
							// change is needed here.
							NavSharedPreferencesHelper.putBoolean(
									"SONAR_LOGS_NOTIFICATION",
									false);
							NavSharedPreferencesHelper.putLong(
									"SONAR_LOGS_NOTIFICATION_DATE",
									nowInMilliSec);
							UVMiddleware.setSharingSonarLogsNotification(false,
									today);
							Log.i(TAG,
									"Sonar notification not enabled, email not confirmed?");

						}
					}
				};

				LoginResultListenerInterface mList = new LoginResultListenerInterface() {
					@Override
					public void getLoginResult(
							LoginResultListenerInterface.LoginResult status) {
						notification.sendEmptyMessage(status.getValue());
					}
				};
				this.mAccountRequests.setResultListener(mList);

				final View decorView = getWindow().getDecorView();
				int screenWidth = TranslucentContentManager
						.getTranslucentWidth();
				int paddingLeft = decorView.getPaddingLeft();
				int paddingRight = decorView.getPaddingRight();
				screenWidth = screenWidth - (paddingLeft + paddingRight);

				int screenHeight = TranslucentContentManager
						.getTranslucentHeight();
				int paddingTop = decorView.getPaddingTop();
				int paddingBottom = decorView.getPaddingBottom();
				screenHeight = screenHeight - (paddingTop + paddingBottom);

				this.mAccountRequests.showBrinotorSonarAccountDialogWithSize(
						screenWidth, screenHeight, false);
			} else {
				// After storing, the box is set to the same value with its listener detached,
				// which keeps the view in step without a second callback.
				NavSharedPreferencesHelper.putBoolean(
						"SONAR_LOGS_NOTIFICATION", isChecked);
				NavSharedPreferencesHelper.putLong(
						"SONAR_LOGS_NOTIFICATION_DATE",
						nowInMilliSec);
				UVMiddleware.setSharingSonarLogsNotification(isChecked, today);
				((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
						.setOnCheckedChangeListener(null);
				((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
						.setChecked(isChecked);
				((CheckBox) this.mSonarLogs.findViewById(R.id.checkBox))
						.setOnCheckedChangeListener(this);
			}
		} else {
			// Unchecking is stored and sent to the middleware immediately, with no login involved.
			NavSharedPreferencesHelper.putBoolean(
					"SONAR_LOGS_NOTIFICATION", isChecked);
			NavSharedPreferencesHelper.putLong(
					"SONAR_LOGS_NOTIFICATION_DATE", nowInMilliSec);
			UVMiddleware.setSharingSonarLogsNotification(isChecked, today);
		}
	}

}
