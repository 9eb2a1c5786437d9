/*
 * Shows the top-level settings screen as a list of Compose cells fed to SettingsAdapter. onCreate
 * first checks that application startup has begun. If not, it relaunches the app, sets
 * appNotInitialized and skips the rest: onResume checks that flag, and onPause finds settingsData
 * null. Otherwise onCreate loads the shared SettingsData and starts a worker thread that measures
 * internal and external storage space. onResume builds the cells once, onViewCreated sets up the
 * title bar and list look, and onPause saves the settings.
 */
package it.brinotor.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.posidonia.compose.cells.UniqueCellKt;
import it.brinotor.posidonia.compose.cells.data.AccessorySwitch;
import it.brinotor.posidonia.compose.cells.data.CellData;
import it.brinotor.posidonia.compose.cells.data.DefaultMainContent;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.ComposeNodeHelper;
import unnamed.DropdownIconAction;
import unnamed.GraphicsLayerDefaultBlock;
import unnamed.SettingsMenuAction;

/**
 * List fragment whose rows are fixed ComposeView cells, each bound to an action object that
 * carries this fragment and an index.
 */
public class SettingsMenuFragment extends AppMenuListFragment {
	
	/**
	 * Stays null when startup had not begun in onCreate; onPause checks for that before saving.
	 */
	public SettingsData settingsData;
	/**
	 * Built once, on the first onResume that finds it null.
	 */
	public SettingsAdapter adapter;

	/**
	 * Set only in onCreate; it makes onResume return before building any rows.
	 */
	public boolean appNotInitialized;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without startup, the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP and
		// this fragment stays empty. If the package has no launch intent, nothing is started, but
		// the flag is still set.
		if (!BrinotorApplication.initStarted) {
			GRMNLog.Companion.warn("SettingsMenuFragment", "onCreate - application not yet initialized");

			PackageManager pm = getActivity().getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage(getActivity().getPackageName());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
			}

			appNotInitialized = true;
			return;
		}

		GRMNLog.Companion.debug("SettingsMenuFragment", "onCreate()");

		settingsData = SettingsData.getInstance();

		Context context = getContext();
		StorageUtils.getStorageRootPath(context);

		// Runs on a worker thread. It measures the free space of the internal path and of one
		// external files directory, and the space the root folder would need.
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				Context c = getContext();
				
				String storagePath = StorageUtils.getStorageRootPath(getContext());
				String internalPath = StorageUtils.getExternalStoragePath();
				String externalPath = null;
				StorageUtils.StorageType storageType = StorageUtils.StorageType.SD_CARD;
				File[] files = c.getExternalFilesDirs(null);
				// getExternalFilesDirs can hold null entries for volumes that are not available.
				// So the index taken from SD_CARD's ordinal is read only when the array reaches it
				// and that entry is non-null.
				if (files != null && files.length > storageType.ordinal() && files[storageType.ordinal()] != null) {
					externalPath = files[storageType.ordinal()].getAbsolutePath();
				}
				
				File internalFile = new File(internalPath);
				long internalFileUsableSpace = internalFile.getUsableSpace();
				
				File externalFile = null;
				long externalFileUsableSpace = 0;
				if (TextUtils.isEmpty(externalPath) == false) {
					externalFile = new File(externalPath);
					// An unwritable external directory keeps its usable space at 0. It still gets
					// a row below, because that check is >= 0.
					if (externalFile.canWrite())
						externalFileUsableSpace = externalFile.getUsableSpace(); 
				}
				
				// Required space stays 0 when no storage root is set, which makes both directories
				// count as large enough.
				long requiredRootDirSpace = 0;
				if (TextUtils.isEmpty(storagePath) == false) {
					File rootFile = new File(Paths.rootPath);
					requiredRootDirSpace = StorageUtils.folderSize(rootFile);
				
					// Adds 20%, truncated to whole bytes: a 500,000,000 byte root folder needs
					// 600,000,000.
					requiredRootDirSpace += (long) (requiredRootDirSpace * .2f); // adding 20% margin
				}
				
				boolean internalDirEnough = internalFileUsableSpace >= requiredRootDirSpace;
				boolean externalDirEnough = externalFileUsableSpace >= requiredRootDirSpace;
				
				List<Pair<String, String>> result = new ArrayList<Pair<String,String>>();
				
				String spaceRequired = "";
				// The suffix is built only when some space is required; otherwise it stays empty.
				if (requiredRootDirSpace > 0)
					spaceRequired = " -> " + c.getString(R.string.TXT_Storage_space_required_FRM_STR, Formatter.formatShortFileSize(c, requiredRootDirSpace));
				
				// The internal row appears only if the path reports usable space above 0. Its text
				// reads usable / total.
				if (internalFileUsableSpace > 0) {
					String value = c.getString(R.string.TXT_Internal_storage_space_FRM_STR, 
							Formatter.formatShortFileSize(c, internalFileUsableSpace) + " / " +
							Formatter.formatShortFileSize(c, internalFile.getTotalSpace()));
					
					// The required-space note goes only on a directory that is too small and is
					// not the current storage root.
					if (!internalDirEnough && !internalPath.equals(storagePath))
						value = ComposeNodeHelper.concat(value, spaceRequired);
										
					result.add(new Pair<String, String>(internalPath, value));
				}
				
				if (externalFileUsableSpace >= 0 && !TextUtils.isEmpty(externalPath)) {
					String value = c.getString(R.string.TXT_External_storage_space_FRM_STR, 
							Formatter.formatShortFileSize(c, externalFileUsableSpace) + " / " +
							Formatter.formatShortFileSize(c, externalFile.getTotalSpace()));
					
					if (!externalDirEnough && !externalPath.equals(storagePath))
						value = ComposeNodeHelper.concat(value, spaceRequired);
					
					result.add(new Pair<String, String>(externalPath, value));
				}
				
				result.size();
			}
		};
		
    	Thread t = new Thread(r);
    	t.start();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the view returned here is the one onViewCreated receives.
		View view = inflater.inflate(R.layout.settings_activity, container, false);		
        return view;
    }
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result code 11010 closes the menu whatever the request code was, before the switch is
		// reached.
		if (resultCode == 11010) {
	        closeMenuWithResult(11010, null);
			return;
		}

		switch (requestCode) {
			case 1010:
				if (resultCode == 11010) {
					closeMenuWithResult(11010, null);
				}
				break;
			case 1020:
				// Request 1020 is passed on as result 1020 with no data.
				deliverResult(1020, null);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item closes the screen and is reported as handled.
		closeScreen();

		return true;
	}

	@Override
	public void onResume() {

		super.onResume();

		if (appNotInitialized)
			return;

		GRMNLog.Companion.debug("SettingsMenuFragment", "onResume()");

		// Rows are built only once per fragment instance, and later resumes reuse the adapter.
		// With no context, an adapter over an empty list is still set.
		if (adapter == null) {

			Vector<ViewGroup> items = new Vector<ViewGroup>();

			Context c = getContext();

			if (c == null) {
				GRMNLog.Companion.warn("SettingsMenuFragment", "Invalid context associated to the fragment");
			} else {

				// Rows are added in list order. The alarms row and the migration row are optional,
				// so the positions of the rows after them shift.
				if (BrinotorApplication.instance.getAlarmsFeature().isEnabled()) {

					ComposeView alarmsCell = new ComposeView(requireContext());
					DefaultMainContent alarmsMainContent = new DefaultMainContent(getString(R.string.alarms), "");

					UniqueCellKt.bindUniqueCell(alarmsCell, new CellData(alarmsMainContent, null), new SettingsMenuAction(this, 1));
					items.add(alarmsCell);
				}

				ComposeView unitsCell = new ComposeView(requireContext());
				DefaultMainContent unitsMainContent = new DefaultMainContent(getString(R.string.unit_settings), "");
				UniqueCellKt.bindUniqueCell(unitsCell, new CellData(unitsMainContent, null), new SettingsMenuAction(this, 2));
				items.add(unitsCell);

				ComposeView keepScreenOnCell = new ComposeView(requireContext());
				// The switch starts from the stored SCREEN_OFF preference, or false when it is
				// absent.
				AccessorySwitch accessory = new AccessorySwitch(NavSharedPreferencesHelper.getBoolean("SCREEN_OFF", false), new GraphicsLayerDefaultBlock(9));
				DefaultMainContent keepScreenOnMainContent = new DefaultMainContent(getString(R.string.keep_screen_on), "");
				UniqueCellKt.bindUniqueCell(keepScreenOnCell, new CellData(keepScreenOnMainContent, accessory), new DropdownIconAction(4));
				items.add(keepScreenOnCell);

				ComposeView loggingCell = new ComposeView(requireContext());
				DefaultMainContent loggingMainContent = new DefaultMainContent(getString(R.string.logging), "");
				UniqueCellKt.bindUniqueCell(loggingCell, new CellData(loggingMainContent, null), new SettingsMenuAction(this, 3));
				items.add(loggingCell);

				ComposeView aboutCell = new ComposeView(requireContext());
				DefaultMainContent aboutMainContent = new DefaultMainContent(getString(R.string.about), "");
				UniqueCellKt.bindUniqueCell(aboutCell, new CellData(aboutMainContent, null), new SettingsMenuAction(this, 4));
				items.add(aboutCell);

				// The migration row is shown when any one of the three storage checks asks for it.
				if (StorageUtils.needsOptimization(getContext()) || BrinotorApplication.instance.getStorageOptimizationManager().isMigrationNeeded() || BrinotorApplication.instance.getStorageOptimizationManager().isOptimizationNeeded()) {
					ComposeView cell = new ComposeView(requireContext());
					DefaultMainContent mainContent = new DefaultMainContent(getString(R.string.migration_settings_title), getString(R.string.migration_settings_body));
					UniqueCellKt.bindUniqueCell(cell, new CellData(mainContent, null), new SettingsMenuAction(this, 5));
					items.add(cell);
				}
			}

			adapter = new SettingsAdapter(items);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onPause() {
		
		super.onPause();
		
		GRMNLog.Companion.debug("SettingsMenuFragment", "save()");
		
		// Saves on every pause, not only on leaving the screen.
		if (settingsData != null)
			settingsData.doSave();
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		
        super.onViewCreated(view, savedInstanceState);
        
		// The title bar is optional in the layout; its back icon gets action index 0.
		ComposeView titleBar = view.findViewById(R.id.titleBar);
		if (titleBar != null)
			TopBarKt.setupTopBar(titleBar, getString(R.string.settings), null, NavigationIconType.BACK, new SettingsMenuAction(this, 0));

        // A cache colour hint of 0 is transparent, and with the divider set to null no line is
        // drawn between rows.
        getListView().setCacheColorHint(0);
        
    	getListView().setDivider(null);        
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		// Makes the list rebuild its rows, so getView runs again and reapplies padding.
		if (adapter != null)
			adapter.notifyDataSetChanged();
    }
}
