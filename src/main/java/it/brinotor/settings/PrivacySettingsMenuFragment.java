/*
 * Builds a privacy settings screen as a list of inflated rows and handles taps, the crash-report
 * checkbox and leaving the screen. The rows are a header, a privacy entry shown only to registered
 * users, a crash-report checkbox, a gray text row, and terms-of-use and privacy-policy entries.
 * Each tap is routed by an integer stored under R.string.privacy_tag. The privacy, terms and
 * policy entries first ask UVMiddleware to refresh consents, then wait for an SSO_CONTROLLER
 * status string from the Watcher before they navigate. A checkbox change is only recorded in
 * isCrashChanged and is sent later as a Consents object: on back, when the tablet side menu
 * closes, or after a consents_get_succeded status.
 */
package it.brinotor.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.MainActivity;
import it.brinotor.appmenu.LateralAppMenuController.MenuStatusListener;
import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import kotlin.Unit;
import it.brinotor.settings.SettingsAdapter.CellPosition;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.ui.dialogs.NavAlertDialog.Builder;
import it.brinotor.watcher.Watcher;
import it.brinotor.watcher.Watcher.Modules;
import it.brinotor.watcher.Watcher.WatcherInterface;

import java.util.Vector;

import uv.middleware.UVMiddleware;
import uv.models.Consents;
import uv.models.Status;

public class PrivacySettingsMenuFragment extends AppMenuListFragment implements  OnCheckedChangeListener {
	
	/**
	 * Request code passed to openFragmentForResult for both the privacy and analytics sub-screens.
	 */
	static final int PRIVACYSETTINGSACTIVITY = 31;
	protected static final String TAG = PrivacySettingsMenuFragment.class.getSimpleName();

	private SettingsAdapter adapter;
	private Vector<ViewGroup> cells;
	private ViewGroup mHeader;
	private ViewGroup mCrashLogs;
	private ViewGroup mPrivacy;
	private ViewGroup mAnalytics;
	private ViewGroup mTermOfUse;
	private ViewGroup mPrivacyPolicy;
	/**
	 * Tag values are stored with key R.string.privacy_tag, on the row view for the tappable rows
	 * and on the checkbox itself for CRASH_TAG. onListItemClick and onCheckedChanged read them
	 * back.
	 */
	private final int PRIVACY_TAG = 1;
	private final int ANALYTICS_TAG = 2;
	private final int TERM_OF_USE_TAG = 3;
	private final int PRIVACY_POLICY_TAG = 4;
	private final int CRASH_TAG = 5;
	/**
	 * Built once, on the first privacy tap, and reused by later taps. The progress dialog's
	 * dismiss listener also removes it, so closing that dialog stops the wait.
	 */
	private WatcherInterface mWatcher;
	private ProgressDialog mProgress;
	/**
	 * Set when the user toggles the checkbox while online. Every path that sends
	 * crashReportConsent clears it, so a change is sent at most once.
	 */
	private boolean isCrashChanged = false;
	/**
	 * Set only on HD tablets; it stays null elsewhere, so the menu-listener calls in onBackPressed
	 * are skipped there.
	 */
	private MainActivity activity;
	private MenuStatusListener listener;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.privacypage, container, false);		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The top bar's back icon goes to the menu controller, not straight to onBackPressed here.
		TopBarKt.setupTopBar(view.findViewById(R.id.titleBar), getString(R.string.privacy), null, NavigationIconType.BACK, () -> {
			getMenuController().handleBackPressed(requireActivity(), false);
			return Unit.INSTANCE;
		});
		// initUI runs first because the listener, setValue and the consent callbacks all
		// dereference mCrashLogs or mProgress, which it creates.
		initUI();
		initListener();
	}
	
	private void initListener() {
		if (Utils.isHDonTablet()) {
			activity = ((MainActivity) getActivity());
		}else {
			activity = null;
		}
		addRemoveMenuListenerIfNeeded(true);
	}
	
	/**
	 * The listener is created lazily once and reused for both adding and removing, so removal
	 * passes the same instance that was registered.
	 */
	private void addRemoveMenuListenerIfNeeded(boolean addFlag) {
		if (Utils.isHDonTablet()) {
			if (listener == null) {
				listener = new MenuStatusListener() {
					@Override
					public void onMenuStatusChanged(int state, boolean isOpened) {
						// When the menu closes, a pending crash change is sent only if online;
						// offline it stays pending for back or a later close. The listener then
						// unregisters itself either way.
						if (!isOpened) {
							if (isCrashChanged && Constants.connectionState == ConnectionState.ACTIVE_ONLINE) {
								Consents consents = new Consents();
								boolean value = ((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).isChecked();
								consents.crashReportConsent = new Boolean(value);
								UVMiddleware.setConsents(consents);
								isCrashChanged = false;
							}
							addRemoveMenuListenerIfNeeded(false);
						}
					}
				};
			}
			if (activity != null && activity instanceof MainActivity) {
				activity.listerForMenu(listener, addFlag);
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the checkbox from stored consents every time the screen returns to the
		// foreground.
		setValue();
	}
	
	@Override
	public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) { 	
		try {
			// A view without this tag makes the cast or unboxing throw, and the catch absorbs it,
			// so the change is ignored.
			int tag = ((Integer)buttonView.getTag(R.string.privacy_tag)).intValue();
			switch (tag) {
			// Only the crash checkbox reacts; any other tagged button falls to default.
			case CRASH_TAG:
				handleCrashSwitch(isChecked);
				break;
			default:
				break;
			}
		} catch (Exception e) {};
	}
	
	@Override
	public boolean onBackPressed(boolean isHardware) {
		if (activity != null) {
			addRemoveMenuListenerIfNeeded(false);
		}
		// crashReportConsent is filled only when a change is pending. If isAllNull then reports
		// true, the back press goes to the superclass as usual.
		Consents consents = new Consents();
		if (isCrashChanged) {
			boolean value = ((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).isChecked();
			consents.crashReportConsent = new Boolean(value);
			isCrashChanged = false;
		}
		if (consents.isAllNull()) {
			return super.onBackPressed(isHardware);
		}else {
			// This one-shot watcher removes itself on any of the four consent statuses and is
			// registered before setConsents runs, so a status reported by that call can reach it.
			// Only consents_set_succeded closes the screen; consents_set_failed shows a network
			// error and leaves the user here.
			Watcher.getInstance().addWatcher(new WatcherInterface() {
				
				@Override
				public void onStatusChanged(Modules inModule, String inJsonData) {
					if (inModule == Modules.SSO_CONTROLLER) {
						Status newstatus = new Gson().fromJson(inJsonData, Status.class);
						if (newstatus == null || newstatus.getStatus() == null) return;
						if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {					
							Watcher.getInstance().removeWatcher(this);
						}else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
							Watcher.getInstance().removeWatcher(this);
						}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {	
							Watcher.getInstance().removeWatcher(this);
							showErrorAlert(R.string.snowreportsnetworkerrormessage);
						}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
							Watcher.getInstance().removeWatcher(this);
							closeScreen();
						}
					}
				}
				
				@Override
				public void onDataChanged(Modules inModule, String inJsonData) {
					
				}
			});
			boolean consentsFlag = UVMiddleware.setConsents(consents);
			if (!consentsFlag) {
				showErrorAlert(R.string.general_error_message);
			}
			// Returning true consumes the back press, so the screen stays open until the watcher
			// calls closeScreen.
			return true;
		}

	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) {
		try {
			// The header, space and gray text rows carry no privacy_tag, so tapping them throws
			// here and only produces the log line below.
			int tag = ((Integer)v.getTag(R.string.privacy_tag)).intValue();
			switch (tag) {
			case PRIVACY_TAG:
				handlePrivacyAction();
				break;
			case ANALYTICS_TAG:
				handleAnalyticsAction();
				break;
			case TERM_OF_USE_TAG:
				handleTermOfUse();
				break;
			case PRIVACY_POLICY_TAG:
				handlePrivacyPolicyAction();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			android.util.Log.e(TAG, "PrivacyPolicy.onListItemClick(...) something going wrong after tapping over a cell");
		}
	}

	
	/**
	 * Shows a message with a single close button. It does nothing once the fragment is detached
	 * from its activity.
	 */
	private void showErrorAlert(int messageId) {
		if (getActivity() != null) {
			Builder builder = new Builder(getActivity());
			builder.setMessage(getActivity().getString(messageId));
			builder.setNegativeButton(getActivity().getString(R.string.close), null);
			NavAlertDialog dialog =  builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Flow: show progress, then request a consent refresh; the watcher is registered only if
	 * RefreshConsents returns true. On consents_get_succeded it dismisses the progress,
	 * unregisters the menu listener, opens PrivacyMenuFragment and then sends any pending crash
	 * change.
	 */
	private void checkForConsentsConnection() {
		mProgress.show();
		if (mWatcher == null) {
			mWatcher = new WatcherInterface() {
				
				@Override
				public void onStatusChanged(Modules inModule, String inJsonData) {
					if (inModule == Modules.SSO_CONTROLLER) {
						// Every SSO_CONTROLLER status is logged before parsing; other modules are
						// ignored entirely.
						android.util.Log.i(TAG, "message:" + inJsonData);
						Status newstatus = new Gson().fromJson(inJsonData, Status.class);
						if (newstatus == null || newstatus.getStatus() == null) return;
						if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {	
							Watcher.getInstance().removeWatcher(mWatcher);
							mProgress.dismiss();
							showErrorAlert(R.string.snowreportsnetworkerrormessage);
						}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
							Watcher.getInstance().removeWatcher(mWatcher);
							android.util.Log.e(TAG, "Consents set");
						}else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
							Watcher.getInstance().removeWatcher(mWatcher);
							addRemoveMenuListenerIfNeeded(false);
							mProgress.dismiss();
							// The sub-screen is opened before the pending crash consent is sent,
							// so the send happens after navigation has started.
							openFragmentForResult(PrivacyMenuFragment.class, PRIVACYSETTINGSACTIVITY, null);
							if (isCrashChanged) {
								Consents consents = new Consents();
								boolean value = ((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).isChecked();
								consents.crashReportConsent = new Boolean(value);
								UVMiddleware.setConsents(consents);
								isCrashChanged = false;
							}
						}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {	
							Watcher.getInstance().removeWatcher(mWatcher);
							android.util.Log.e(TAG, "Consents set");
						}
					}
				}
				
				@Override
				public void onDataChanged(Modules inModule, String inJsonData) {
					
				}
			};
		} 
		
		boolean refreshFlag = UVMiddleware.RefreshConsents();
		if (refreshFlag) {
			Watcher.getInstance().addWatcher(mWatcher);
		}else {
			showErrorAlert(R.string.general_error_message);
		}
		
	}
	
	/**
	 * Reachable only for registered users, because the privacy row is added only when
	 * IsUserRegistered is true.
	 */
	private void handlePrivacyAction() {
			checkForConsentsConnection();
	}
	
	private void handleAnalyticsAction() {
		openFragmentForResult(AnalyticsMenuFragment.class, PRIVACYSETTINGSACTIVITY, null);
	}
	
	private void handleTermOfUse() {
		// A fresh watcher is added on every tap and removes itself on the first consent status it
		// sees. Unlike the privacy flow, it is added whether or not the refresh call succeeds.
		Watcher.getInstance().addWatcher(new WatcherInterface() {
			
			@Override
			public void onStatusChanged(Modules inModule, String inJsonData) {
				if (inModule == Modules.SSO_CONTROLLER) {
					android.util.Log.i(TAG, "message:" + inJsonData);
					Status newstatus = new Gson().fromJson(inJsonData, Status.class);
					if (newstatus == null || newstatus.getStatus() == null) return;
					if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {	
						showErrorAlert(R.string.snowreportsnetworkerrormessage);
						Watcher.getInstance().removeWatcher(this);
					}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
						Watcher.getInstance().removeWatcher(this);
					}else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
						Watcher.getInstance().removeWatcher(this);
						// A null activity check guards the browser launch, because the callback
						// can arrive after the fragment has detached.
						if (getActivity() != null) {
							String tos = getActivity().getString(R.string.privacy_settings_term_of_use_link);
							// Opens the link string from resources with ACTION_VIEW, leaving the
							// choice of handler to the system. Any pending crash change is then
							// sent.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tos));
							startActivity(browserIntent);
							if (isCrashChanged) {
								Consents consents = new Consents();
								boolean value = ((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).isChecked();
								consents.crashReportConsent = new Boolean(value);
								UVMiddleware.setConsents(consents);
								isCrashChanged = false;
							}
						}
					}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {	
						Watcher.getInstance().removeWatcher(this);
					}
				}
			}
			
			@Override
			public void onDataChanged(Modules inModule, String inJsonData) {
				
			}
		});
		boolean refreshFlag = UVMiddleware.RefreshConsents();
		if (!refreshFlag) {
			showErrorAlert(R.string.general_error_message);
		}
	}
	
	private void handlePrivacyPolicyAction() {
		// Same pattern as handleTermOfUse, but it opens the privacy-policy link resource after a
		// successful refresh.
		Watcher.getInstance().addWatcher(new WatcherInterface() {
			
			@Override
			public void onStatusChanged(Modules inModule, String inJsonData) {
				if (inModule == Modules.SSO_CONTROLLER) {
					android.util.Log.i(TAG, "message:" + inJsonData);
					Status newstatus = new Gson().fromJson(inJsonData, Status.class);
					if (newstatus == null || newstatus.getStatus() == null) return;
					if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {	
						showErrorAlert(R.string.snowreportsnetworkerrormessage);
						Watcher.getInstance().removeWatcher(this);
					}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
						Watcher.getInstance().removeWatcher(this);
					}else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
						Watcher.getInstance().removeWatcher(this);
						if (getActivity() != null) {
							String pp = getActivity().getString(R.string.privacy_settings_privacy_policy_link);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pp));
							startActivity(browserIntent);
							if (isCrashChanged) {
								Consents consents = new Consents();
								boolean value = ((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).isChecked();
								consents.crashReportConsent = new Boolean(value);
								UVMiddleware.setConsents(consents);
								isCrashChanged = false;
							}
						}
					}else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {	
						Watcher.getInstance().removeWatcher(this);
					}
				}
			}
			
			@Override
			public void onDataChanged(Modules inModule, String inJsonData) {
				
			}
		});
		boolean refreshFlag = UVMiddleware.RefreshConsents();
		if (!refreshFlag) {
			showErrorAlert(R.string.general_error_message);
		}
	}
	
	private void handleCrashSwitch(boolean isChecked) {
		// Only ACTIVE_ONLINE counts as online. For example, if the user ticks the box while
		// offline, isChecked is true, an error is shown, the box is set back to false, and
		// isCrashChanged keeps its old value.
		if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
			showErrorAlert(R.string.snowreportsnetworkerrormessage);
			// Revert the checkbox without firing this listener again
			((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).setOnCheckedChangeListener(null);
			((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).setChecked(!isChecked);
			((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
		} else {
			// Only a flag is stored; the value sent later is read from the checkbox at send time.
			// Ticking and then unticking therefore sends the final unticked state.
			isCrashChanged = true;
		}
	}
	
	/**
	 * crashReportConsent maps null to checked, false to unchecked and true to checked, so a
	 * missing value is treated as consent.
	 */
	private void setValue() {
		Consents consents = UVMiddleware.getConsents();
		boolean crashFlag;
		if (consents.crashReportConsent != null && consents.crashReportConsent == false) {
			crashFlag = false;
		}else {
			crashFlag = true;
		}
		((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).setOnCheckedChangeListener(null);
		// A pending, unsent user change is kept rather than overwritten by the stored value. The
		// listener is detached around this so the programmatic set does not mark a change.
		if (!isCrashChanged) ((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).setChecked(crashFlag);
		((CheckBox)mCrashLogs.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
	}
	
	/**
	 * The order of the add calls is the order of rows in the list. If there is no activity,
	 * nothing is built and mProgress, mCrashLogs and the adapter stay null.
	 */
	private void initUI() {
		if (getActivity() != null) {
			mProgress = new ProgressDialog(getActivity());
			mProgress.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (mWatcher != null) {
						Watcher.getInstance().removeWatcher(mWatcher);
					}
					
				}
			});
			LayoutInflater inflater = getActivity().getLayoutInflater();
			cells = new Vector<ViewGroup>();
			addHeaderCell(inflater);
			if (UVMiddleware.IsUserRegistered()) {
				addPrivacyCell(inflater);
				addSpaceView(inflater);
			}
			addCrashCell(inflater);
			addGrayText(inflater);
			addTermOfUseCell(inflater);
			addPrivacyPolicyCell(inflater);
			adapter = new SettingsAdapter(cells);
			// Removes dividers and cache tint and sets a gray background, so row spacing comes
			// from the inflated cells themselves.
			getListView().setDividerHeight(0);
			getListView().setCacheColorHint(0);
			getListView().setBackgroundResource(R.color.gray_bg);
			setListAdapter(adapter);
		}
    	
    }
	
	private void addSpaceView(LayoutInflater inflater) {
		ViewGroup space = (ViewGroup)inflater.inflate(R.layout.space_layout_for_table, null);
		cells.add(space);
	}
	
	private void addHeaderCell(LayoutInflater inflater) {
		mHeader = (ViewGroup)inflater.inflate(R.layout.privacy_settings_header_layout, null);
		cells.add(mHeader);
	}
	
	private void addPrivacyCell(LayoutInflater inflater) {
		mPrivacy = (ViewGroup)inflater.inflate(R.layout.settings_arrow_cell, null);
		TextView termOfUseTextLabel = mPrivacy.findViewById(R.id.textLabel);
		termOfUseTextLabel.setText(R.string.privacy_settings_privacy);
		termOfUseTextLabel.setTextColor(Color.BLACK);
		termOfUseTextLabel.setTypeface(null, Typeface.NORMAL);
		// The unkeyed tag holds CellPosition.ROUNDED and the keyed tag holds the click id; Android
		// keeps the two slots apart.
		mPrivacy.setTag(CellPosition.ROUNDED);
		mPrivacy.setTag(R.string.privacy_tag,Integer.valueOf(PRIVACY_TAG));
		cells.add(mPrivacy);
	}
	
	private void addAnalyticsCell(LayoutInflater inflater) {
		mAnalytics = (ViewGroup)inflater.inflate(R.layout.settings_arrow_cell, null);
		TextView termOfUseTextLabel = mAnalytics.findViewById(R.id.textLabel);
		termOfUseTextLabel.setText(R.string.privacy_settings_analytics);
		termOfUseTextLabel.setTextColor(Color.BLACK);
		termOfUseTextLabel.setTypeface(null, Typeface.NORMAL);
		mAnalytics.setTag(CellPosition.ROUNDED);
		mAnalytics.setTag(R.string.privacy_tag,Integer.valueOf(ANALYTICS_TAG));
		cells.add(mAnalytics);
	}
	
	private void addTermOfUseCell(LayoutInflater inflater) {
		mTermOfUse = (ViewGroup)inflater.inflate(R.layout.settings_arrow_cell, null);
		TextView termOfUseTextLabel = mTermOfUse.findViewById(R.id.textLabel);
		termOfUseTextLabel.setText(R.string.sl_terms_of_use);
		termOfUseTextLabel.setTextColor(Color.BLACK);
		termOfUseTextLabel.setTypeface(null, Typeface.NORMAL);
		mTermOfUse.setTag(CellPosition.ROUNDED);
		mTermOfUse.setTag(R.string.privacy_tag,Integer.valueOf(TERM_OF_USE_TAG));
		cells.add(mTermOfUse);
	}
	
	private void addPrivacyPolicyCell(LayoutInflater inflater) {
		mPrivacyPolicy = (ViewGroup)inflater.inflate(R.layout.settings_arrow_cell, null);
		TextView termOfUseTextLabel = mPrivacyPolicy.findViewById(R.id.textLabel);
		termOfUseTextLabel.setText(R.string.sl_privacy_policy);
		termOfUseTextLabel.setTextColor(Color.BLACK);
		termOfUseTextLabel.setTypeface(null, Typeface.NORMAL);
		mPrivacyPolicy.setTag(CellPosition.ROUNDED);
		mPrivacyPolicy.setTag(R.string.privacy_tag,Integer.valueOf(PRIVACY_POLICY_TAG));
		cells.add(mPrivacyPolicy);
	}
	
	private void addCrashCell(LayoutInflater inflater) {
		// The click tag goes on the checkbox rather than the row, because onCheckedChanged
		// receives the checkbox as buttonView.
		mCrashLogs = (ViewGroup)inflater.inflate(R.layout.privacy_settings_row_layout, null);
		((TextView)mCrashLogs.findViewById(R.id.titleText)).setText(R.string.crash_optin_text);
		((TextView)mCrashLogs.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);
		// Both subtitle lines are hidden, leaving only the title next to the checkbox.
		mCrashLogs.findViewById(R.id.sub1Text).setVisibility(View.GONE);
		mCrashLogs.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		mCrashLogs.findViewById(R.id.checkBox).setTag(R.string.privacy_tag,Integer.valueOf(CRASH_TAG));
		mCrashLogs.setTag(CellPosition.ROUNDED);
		cells.add(mCrashLogs);
	}
	
	private void addGrayText(LayoutInflater inflater) {
		// This row gets no privacy_tag, so it is display-only.
		ViewGroup grayCrashText = (ViewGroup)inflater.inflate(R.layout.privacy_settings_gray_row_layout, null);
		cells.add(grayCrashText);
	}
}
