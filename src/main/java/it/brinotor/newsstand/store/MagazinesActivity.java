/*
 * Shows a searchable list of store magazines and opens the article list of the magazine that is
 * tapped. On each resume the activity binds StoreService. Once connected, it asks the service for
 * the magazine list if the device token is valid. The service then calls completed with a
 * downloaded file, which is parsed into mAllMagazinesInfo. mVisibleMagazinesInfo is the subset the
 * adapter draws, and filterMagazines rebuilds it whenever the search text changes or a new list
 * arrives. Logos come from the service's cache, and a cache listener redraws rows as logos arrive
 * until it is detached in onPause.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.resources.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazinesActivity extends StoreListActivity implements
		StoreUtils.NonPaginableRequestListener, TextWatcher, View.OnKeyListener,
		View.OnFocusChangeListener, View.OnClickListener {
	private static final String TAG = "MagazinesActivity";
	private static final int MAGAZINE_LIST_REQUEST_CODE = 1;
	private StoreService mStoreService;
	private StoreServiceConnection mConnection;
	private LogoCacheListener mLogoCacheListener;
	private MagazinesAdapter mAdapter;
	/**
	 * Filtered subset of mAllMagazinesInfo that the adapter reads. filterMagazines and the
	 * runnable in completed change it on the UI thread.
	 */
	private Vector<MagazineInfo> mVisibleMagazinesInfo;
	/**
	 * Full parsed list, replaced each time completed parses a downloaded file.
	 */
	private Vector<MagazineInfo> mAllMagazinesInfo;
	/**
	 * True only after bindService succeeded and before the matching unbind, so onPause never
	 * unbinds a connection that failed to bind.
	 */
	private boolean isServiceBound = false;

	private LayoutInflater mInflater;

	private EditText searchEditText;
	private View menuBar;
	/**
	 * Last keyboard state seen by the layout listener, so the menu bar is toggled once per change
	 * rather than on every layout pass.
	 */
	private boolean isShowing = false;
	/**
	 * Non-null while the no-results dialog is on screen, which keeps a second dialog from stacking
	 * on top of it.
	 */
	private Dialog mNoResultsDialog;

	private class MagazinesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mVisibleMagazinesInfo != null ? mVisibleMagazinesInfo.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			Object item = null;
			try {
				// Vector.elementAt throws for a position outside the list. The catch makes getItem
				// return null, and getView then leaves the inflated or recycled row as it was.
				item = mVisibleMagazinesInfo.elementAt(position);
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e(TAG, "Index out of bounds when getting magazine item : "
						+ e.toString());
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when the list has no recycled view to reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.newsstand_magazine_item, null);
			}

			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.categoryIcon);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.categoryName);

			MagazineInfo magazine = (MagazineInfo) MagazinesActivity.this.mAdapter
					.getItem(position);

			if (magazine != null) {
				Bitmap logo = null;
				String logoURL = magazine.logourl;
				// The logo is looked up in the service cache by URL. It is null until cached, so
				// the placeholder is shown. When the cache later reports the URL,
				// LogoCacheListener redraws the list and this lookup returns the bitmap.
				if (logoURL != null) {
					logo = MagazinesActivity.this.mStoreService
							.getMagazineLogo(logoURL);
				}
				if (logo != null) {
					iconView.setImageBitmap(logo);
				} else {
					iconView.setImageResource(R.drawable.camera_white_);
				}
				nameView.setText(magazine.name);
			}

			return convertView;
		}

	}

	private class StoreServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.i(TAG, "StoreService bound");
			StoreService.StoreServiceBinder binder = (StoreService.StoreServiceBinder) service;
			MagazinesActivity.this.mStoreService = binder.getService();
			// The listener is registered on every connect and cleared in onPause, so only a
			// resumed activity receives cache updates.
			MagazinesActivity.this.mStoreService
					.setLogoCacheUpdateListener(MagazinesActivity.this.mLogoCacheListener);

			MagazinesActivity.this.onStoreServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.i(TAG, "Service disconnected");
			MagazinesActivity.this.mStoreService = null;
		}
	}

	private class LogoCacheListener implements LogoCache.LogoCacheUpdateListener {

		@Override
		public void onCacheUpdated(String url) {
			// Posted to the UI thread because the adapter's change notice must be given there.
			MagazinesActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MagazinesActivity.this.mAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void onError(int error_code, String message) {
		}

		@Override
		public void onException(Exception e) {
		}

	}

	public static class MagazineInfo {
		public String name;
		public int id;
		public String logourl;

		public MagazineInfo(String n, int i, String u) {
			this.name = n;
			this.id = i;
			this.logourl = u;
		}

	}

	protected void onStoreServiceConnected() {
		// Without a valid token no request is made, and the progress bar shown in onResume stays
		// visible.
		if (DeviceToken.getInstance().isTokenValid()) {
			this.mStoreService.getMagazines(DeviceToken.getInstance()
					.getToken(), this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Emptying the field fires onTextChanged with empty text, which restores the full list.
		// Because the new text is not longer than what was replaced, no no-results dialog appears.
		searchEditText.setText("");
	}

	private void setLayoutTitle() {
		TextView tv = this.findViewById(R.id.titleText);
		if (tv != null)
			tv.setText(R.string.magazines);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsstand_magazines_layout);
		setLayoutTitle();
		// The menu bar belongs to the hosting parent activity's layout, so a parent must exist
		// here.
		this.menuBar = getParent().findViewById(R.id.menuBar);
		this.searchEditText = this.findViewById(R.id.magazinesSearch);
		this.searchEditText.addTextChangedListener(this);
		this.searchEditText.setOnKeyListener(this);
		this.searchEditText.setOnFocusChangeListener(this);

		this.mInflater = LayoutInflater.from(this);
		this.mLogoCacheListener = new LogoCacheListener();

		this.mVisibleMagazinesInfo = new Vector<MagazineInfo>();
		this.mAllMagazinesInfo = new Vector<MagazineInfo>();
		this.mAdapter = new MagazinesAdapter();

		// The footer is added before the adapter is set, an order older ListView versions require.
		this.getListView().addFooterView(mMoreArticles);
		this.setListAdapter(this.mAdapter);

		findViewById(R.id.magazinesSearchButton).setOnClickListener(this);
		// Installs the layout listener that hides the menu bar while the soft keyboard is open.
		setSoftKeyboardShowing();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The cache listener is detached before unbinding so cache updates no longer reach the
		// adapter while paused.
		if (this.mStoreService != null)
			this.mStoreService.setLogoCacheUpdateListener(null);
		if (this.isServiceBound) {
			Log.i(TAG, "StoreService unbound");
			// Unbinds through the application context, the same context that bound the service in
			// onResume.
			this.getApplicationContext().unbindService(this.mConnection);
			this.isServiceBound = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Stays visible until the runnable in completed hides it after a list is parsed.
		this.findViewById(R.id.magazinesPB).setVisibility(View.VISIBLE);

		// A fresh connection each resume. onPause keeps its reference so it can unbind that same
		// connection.
		this.mConnection = new StoreServiceConnection();
		this.isServiceBound = this.getApplicationContext().bindService(
				new Intent(this, StoreService.class), this.mConnection,
				Context.BIND_AUTO_CREATE);
		if (!this.isServiceBound) {
			Log.w(TAG, "Failed to bind StoreService");
		}
		if (this.searchEditText != null) {
			// Clearing focus keeps the search field from raising the keyboard on return.
			searchEditText.clearFocus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MAGAZINE_LIST_REQUEST_CODE: {
			switch (resultCode) {
			// For DOWNLOAD_ARTICLE_RESULT_CODE and STORE_RESULT_BACKTOMAP, the host (or this activity
			// if there is none) gets the same result code and finishes. Execution then continues into
			// case STORE_RESULT_BACKTOLIB, so this activity finishes too.
			case ArticleDetailsActivity.DOWNLOAD_ARTICLE_RESULT_CODE:
			case LibraryActivity.STORE_RESULT_BACKTOMAP: {
				Activity parentActivity = this.getParent();
				if (parentActivity == null)
					parentActivity = this;

				parentActivity.setResult(resultCode);
				parentActivity.finish();
			}
			case LibraryActivity.STORE_RESULT_BACKTOLIB: {
				this.finish();
			}
			}
		}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes the visible list, so a filtered list still opens the magazine that
		// was tapped.
		MagazineInfo nextMagazine = (MagazineInfo) this.mAdapter
				.getItem(position);
		Intent nextItent = new Intent(this, ArticlesListActivity.class);
		nextItent.putExtra("index_type", 6);
		nextItent.putExtra("index_category_code", nextMagazine.id);
		nextItent.putExtra("index_magazione_name", nextMagazine.name);
		StoreActivity sa = null;
		try {
			sa = (StoreActivity) this.getParent();
		} catch (ClassCastException e) {
			sa = null;
		}
		// Inside a StoreActivity, the article list is pushed onto tab 2's stack. Otherwise it is
		// started for a result, which onActivityResult handles with MAGAZINE_LIST_REQUEST_CODE.
		if (sa != null) {

			nextItent.putExtra("tab_index_extra", 2);
			nextItent.putExtra("tab_activity_id_extra",
					"ARTICLE_DETAILS_FROM_MAGAZINES");
			sa.pushActivityOn(2, "MAGAZINE", nextItent);
		} else {
			this.startActivityForResult(nextItent,
					MagazinesActivity.MAGAZINE_LIST_REQUEST_CODE);
		}
		hideKeyboard();
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputText = s.toString();
		// Compares the new text length with the replaced span. Typing c after "ab" gives 3 > 0,
		// which is true. Clearing all of "abc" gives 0 > 3, which is false.
		boolean addingText = ((s.length() > before) ? true : false);
		filterMagazines(inputText, addingText);
	}

	public boolean hasVisibleMagazines() {
		return mVisibleMagazinesInfo.size() > 0;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter or D-pad center on key down hides the keyboard and consumes the event. All other
		// keys return false and reach the field normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				hideKeyboard();
				return true;
			}
		}

		return false;
	}

	public void onFocusChange(View view, boolean hasFocus) {

	}

	private void filterMagazines(String filter, boolean addingText) {
		// An empty filter copies the whole list back into the visible list.
		if (filter.length() == 0) // no filter applied
		{
			mVisibleMagazinesInfo.clear();
			mVisibleMagazinesInfo.addAll(mAllMagazinesInfo);
		} else {
			// Quoting makes characters such as "." or "(" match literally. With case-insensitive
			// find, "week" matches "The Weekly" anywhere in the name.
			Pattern ptrn = Pattern.compile(Pattern.quote(filter),
					Pattern.CASE_INSENSITIVE);
			mVisibleMagazinesInfo.clear();

			for (MagazineInfo item : mAllMagazinesInfo) {

				Matcher m = ptrn.matcher(item.name);

				if (m.find()) {
					mVisibleMagazinesInfo.add(item);
				}
			}
		}

		mAdapter.notifyDataSetChanged();
		// The dialog appears only when nothing matches, the text grew, and no dialog is already
		// showing. Loading a list and clearing the search pass false, so they never trigger it.
		if (this.mVisibleMagazinesInfo.size() == 0 && addingText
				&& mNoResultsDialog == null) {
			mNoResultsDialog = new AlertDialog.Builder(this)
					.setCancelable(false).setTitle(R.string.no_articles_available)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Resetting the field lets a later empty result show a new dialog.
							mNoResultsDialog = null;
							dialog.cancel();
						}
					}).show();
		}
	}

	private void hideKeyboard() {
		// Focus is cleared first, then the soft input is hidden using the search field's window
		// token.
		this.searchEditText.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
	}

	public boolean checkDuplicates() {
		HashSet hs = new HashSet(mAllMagazinesInfo);
		return (hs.size() < mAllMagazinesInfo.size());
	}

	@Override
	public void completed(final String fileName) {
		String magazineListString = null;
		if (fileName != null) {
			File downloadedFile = new File(fileName);
			if (downloadedFile != null && downloadedFile.exists()) {
				final Vector<MagazineInfo> parsedMagazines = new Vector<MagazineInfo>();

				try {
					InputStream is = new FileInputStream(downloadedFile);
					magazineListString = StreamUtils.copyInStringBuilder(is);

					// The file is expected to hold a JSON array of objects, each wrapping its
					// fields in an "article" object.
					JSONArray magazineArray = new JSONArray(magazineListString);
					for (int i = 0, magazine_length = magazineArray.length(); i < magazine_length; i++) {
						JSONObject magazineJSON = magazineArray
								.optJSONObject(i);
						// getJSONObject throws when "article" is absent. The catch below then
						// drops the whole parse, and the current lists stay as they were.
						JSONObject articleJSON = magazineJSON
								.getJSONObject("article");
						if (articleJSON != null) {
							// opt getters fall back to defaults for missing keys: "" for the name
							// and logo URL, and 0 for the id.
							String magazineName = articleJSON
									.optString("magazine_name");
							int magazineId = articleJSON.optInt("id");
							String logoURL = articleJSON
									.optString("publisher_logo_url");
							Log.i(TAG, "name: " + magazineName + " id "
									+ magazineId + " logo " + logoURL);
							MagazineInfo magazineInfo = new MagazineInfo(
									magazineName, magazineId, logoURL);
							parsedMagazines.add(magazineInfo);
						}
					}

					// The parsed list is copied into the full list on the UI thread. The
					// filter then rebuilds the visible list from the full one.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mVisibleMagazinesInfo != null)
								mVisibleMagazinesInfo.clear();
							if (mAllMagazinesInfo != null)
								mAllMagazinesInfo.clear();
							mAllMagazinesInfo.addAll(parsedMagazines);
							ProgressBar pb = (ProgressBar) MagazinesActivity.this
									.findViewById(R.id.magazinesPB);
							if (pb != null)
								pb.setVisibility(View.GONE);
							getListView().setVisibility(View.VISIBLE);

							Editable searchInput = searchEditText.getText();
							String inputText = "";
							if (searchInput != null) {
								inputText = searchInput.toString();
							}
							// Reapplies the current search text to the new list with addingText
							// false, so loading alone never shows the no-results dialog.
							filterMagazines(inputText, false);
						}
					});
				} catch (Exception e) {
					Log.e(TAG,
							"Exc on parsing magazines JSON : " + e.toString());
				}
			}
		}
	}

	@Override
	public void onException(Exception e) {

	}

	@Override
	public void onHttpError(int code, String explain) {

	}

	public boolean isSoftKeyboardShowing() {
		return isShowing;
	}

	public void setSoftKeyboardShowing() {

		final View activityRootView = findViewById(R.id.layoutRoot);
		ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				// Root view height minus the visible frame height. For example, a root of 1920 and
				// a visible frame from 0 to 1100 give 820, which is above 128, so the keyboard
				// counts as open and the menu bar is hidden.
				int heightDiff = activityRootView.getRootView().getHeight()
						- (r.bottom - r.top);
				if (heightDiff > 128) { // if more than 128 pixels, its probably
										// a keyboard...
					if (!isShowing) {
						menuBar.setVisibility(View.GONE);
						isShowing = true;
					}
				} else if (isShowing) {
					menuBar.setVisibility(View.VISIBLE);
					isShowing = false;
				}
			}
		});
	}
}
