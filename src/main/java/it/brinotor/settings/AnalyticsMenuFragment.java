/*
 * Builds the analytics privacy page as a list of prebuilt views handed to SettingsAdapter.
 * onViewCreated sets up the top bar and then calls initUI, which fills the cells vector in display
 * order: a spacer, the share-analytics switch row, the manage-data arrow row, a text row and the
 * crash-report switch row. Two tag slots carry meaning: the plain tag holds the adapter's
 * CellPosition, while the tag keyed by R.string.privacy_tag holds one of the int constants that
 * the switch and tap handlers dispatch on. Tapping the manage-data row opens ManageDataFragment.
 */
package it.brinotor.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.resources.R;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import kotlin.Unit;

import java.util.Vector;

public class AnalyticsMenuFragment extends AppMenuListFragment implements CompoundButton.OnCheckedChangeListener {

	protected static final String TAG = AnalyticsMenuFragment.class.getSimpleName();
	
	/**
	 * Filled only by initUI; its order is the on-screen order of the rows.
	 */
	private Vector<ViewGroup> cells;
	private SettingsAdapter adapter;
	
	private ViewGroup mShareAppAnalytics;
	private ViewGroup mCrashLogs;
	private ViewGroup mManageData;
	
	/**
	 * Final fields with constant initializers are constant variables, so they can serve as case
	 * labels below; each must equal the value stored under privacy_tag on its view.
	 */
	private final int SHARE_APP_ANALYTICS_TAG = 1;
	private final int CRASH_TAG = 2;
	private final int MANAGE_DATA_TAG = 3;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.privacypage, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Back goes through the menu controller; the lambda returns Unit.INSTANCE because the
		// Kotlin callback expects Unit.
		TopBarKt.setupTopBar(view.findViewById(R.id.titleBar), getString(R.string.privacy_settings_analytics), null, NavigationIconType.BACK, () -> {
			getMenuController().handleBackPressed(requireActivity(), false);
			return Unit.INSTANCE;
		});
		// Runs after the view exists, since initUI configures getListView().
		initUI();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setValue();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// The keyed tag comes back as an Integer and the cast unboxes it, so a button with no
		// privacy_tag value would throw here.
		final int compoundButtonTag = (int) compoundButton.getTag(R.string.privacy_tag);
		switch (compoundButtonTag) {
			case SHARE_APP_ANALYTICS_TAG:
				handleShareAppSwitch(b);
				
				break;
				
			case CRASH_TAG:
				handleCrashSwitch(b);
				break;
				
			default:
				break;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// A view with no privacy_tag value, such as the spacer, the text row or a switch row
			// whose tag sits on its checkbox, gives null; unboxing it throws, the catch logs it
			// and the tap does nothing.
			final int index = (int) v.getTag(R.string.privacy_tag);
			switch (index) {
				case MANAGE_DATA_TAG:
					this.handleManageDataAction();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Log.e(TAG,"AnalitycsMenuFragment.onListItemClick(...) something going wrong after tapping over a cell");
		}
		
	}
	
	private void handleShareAppSwitch(boolean b) {
	}
	
	private void handleCrashSwitch(boolean b) {
	}
	
	private void handleManageDataAction() {
		// Opens the data screen with request code 31 and no arguments.
		this.openFragmentForResult(ManageDataFragment.class, 31, null);
	}
	
	private void initUI() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		cells = new Vector<>();
		
		addSpaceView(inflater);
		
		addShareAppAnalyticsCell(inflater);
		addManageDataCell(inflater);
		addTextCell("Lorem ipsum dolor sit amet, consectetur adipisci elit, sed eiusmod tempor incidunt ut labore et dolore magna aliqua.");
		addCrashCell(inflater);
		
		adapter = new SettingsAdapter(cells);
		
		// Zero divider height and a zero (transparent) cache color hint leave the cells' own
		// backgrounds and spacing to draw the rows over the gray background.
		getListView().setDividerHeight(0);
		getListView().setCacheColorHint(0);
		getListView().setBackgroundResource(R.color.gray_bg);
		
		setListAdapter(adapter);
	}
	
	private void setValue() {
	}
	
	private void addSpaceView(LayoutInflater inflater) {
		// Inflated with no parent, so the layout root's own layout params are not applied here.
		ViewGroup space = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table, null);
		cells.add(space);
	}
	
	private void addTextCell(String text) {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		float density  = metrics.density;
		
		// Padding is given in dp and scaled by screen density: at density 2.0 it is 20 px left and
		// right and 40 px top and bottom.
		int textHorizontalPadding = (int) (10 * density);
		int textVertPadding = (int) (20 * density);
		
		LinearLayout linearLayout = new LinearLayout(getActivity());
		
		// MATCH_PARENT width makes the text wrap inside the row width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(getActivity());
		
		textView.setText(text);
		textView.setTextColor(Color.parseColor("#000000"));
		linearLayout.addView(textView);
		textView.setLayoutParams(params);
		textView.setPadding(textHorizontalPadding, textVertPadding, textHorizontalPadding, textVertPadding);
		
		cells.add(linearLayout);
	}
	
	private void addShareAppAnalyticsCell(LayoutInflater inflater) {
		mShareAppAnalytics = (ViewGroup)inflater.inflate(R.layout.privacy_settings_row_layout, null);
		
		//Text
		((TextView)mShareAppAnalytics.findViewById(R.id.titleText)).setText(R.string.share_app_analytics);
		((TextView)mShareAppAnalytics.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);
		
		//Subtexts
		mShareAppAnalytics.findViewById(R.id.sub1Text).setVisibility(View.GONE);
		mShareAppAnalytics.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		
		// CheckBox
		mShareAppAnalytics.findViewById(R.id.checkBox).setTag(R.string.privacy_tag, SHARE_APP_ANALYTICS_TAG);
		((CompoundButton) mShareAppAnalytics.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
		
		// The plain tag tells SettingsAdapter to draw the cell rounded; the switch's identity
		// lives on the checkbox instead.
		mShareAppAnalytics.setTag(SettingsAdapter.CellPosition.ROUNDED);
		cells.add(mShareAppAnalytics);
	}
	
	private void addManageDataCell(LayoutInflater inflater) {
		
		mManageData = (ViewGroup)inflater.inflate(R.layout.settings_arrow_cell, null);
		
		TextView termOfUseTextLabel = mManageData.findViewById(R.id.textLabel);
		termOfUseTextLabel.setText(R.string.manage_data);
		termOfUseTextLabel.setTextColor(Color.BLACK);
		termOfUseTextLabel.setTypeface(null, Typeface.NORMAL);
		
		mManageData.setTag(SettingsAdapter.CellPosition.ROUNDED);
		// Here the keyed tag sits on the row itself, unlike the switch rows, because this row
		// reacts to list taps rather than to a checkbox.
		mManageData.setTag(R.string.privacy_tag, MANAGE_DATA_TAG); //this is used as ID
		
		cells.add(mManageData);
		
	}
	
	private void addCrashCell(LayoutInflater inflater) {
		mCrashLogs = (ViewGroup)inflater.inflate(R.layout.privacy_settings_row_layout, null);
		
		//Texts
		((TextView)mCrashLogs.findViewById(R.id.titleText)).setText(R.string.crash_optin_text);
		((TextView)mCrashLogs.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);
		((TextView)mCrashLogs.findViewById(R.id.sub1Text)).setText(R.string.crash_optin_subtext);
		// Unlike the share row, the first subtext stays visible and carries the crash opt-in
		// explanation.
		mCrashLogs.findViewById(R.id.sub2Text).setVisibility(View.GONE);
		
		mCrashLogs.findViewById(R.id.checkBox).setTag(R.string.privacy_tag, CRASH_TAG);
		((CompoundButton) mCrashLogs.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
		
		mCrashLogs.setTag(SettingsAdapter.CellPosition.ROUNDED);
		
		cells.add(mCrashLogs);
	}
}
