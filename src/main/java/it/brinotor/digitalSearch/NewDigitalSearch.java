/*
 * Runs a name search screen that lives inside a parent activity. Text typed into the parent's
 * search field (two or more characters) aborts any running search and starts a new one through
 * UVMiddleware, and the listener rebuilds the shared nativePeers list shown by NewSearchAdapter
 * from the JSON updates delivered by Watcher. When no search is running, the same list shows the
 * visit history, read from the "navhistory" file on resume and written back when the activity
 * finishes. Tapping a row hands the item's data to the parent through setResult and records it in
 * history; the more-info callback opens a detail screen whose result codes are passed on to the
 * parent. A Handler message, SEARCH_COMPLETED, hides the progress header and reports an empty
 * result.
 */
package it.brinotor.digitalSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talbenor.utils.CircularBuffer;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.common.activity.WrapperActivity;
import it.brinotor.quickInfo.ObjectInfoFragment;
import it.brinotor.resources.R;
import it.brinotor.tideAndCurrent.CurrentActivity;
import it.brinotor.tideAndCurrent.TideActivity;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import uv.middleware.UVMiddleware;
import uv.models.SearchElement;
import uv.models.SearchResult;

public class NewDigitalSearch extends ListActivity implements AdapterView.OnItemClickListener,
        NewSearchAdapter.MoreInfoClicked, TextWatcher, android.view.View.OnKeyListener {

	private static final String TAG = NewDigitalSearch.class.getSimpleName();
	/**
	 * Message code that onTextChanged checks and removes when the text drops below the minimum
	 * length; the completion path only sends SEARCH_COMPLETED.
	 */
	public static final int SEARCH_MESSAGE = 1;
	/**
	 * Request code for the detail screen started in peerCliked; onActivityResult matches on it to
	 * read the "Position" extra.
	 */
	public static final int DETAILEDINFO = 3;
	public static final int SEARCH_COMPLETED = 2;
	private ListView mListView;
	private NewSearchAdapter mAdapter;
	/**
	 * One list shared by reference with the adapter (setPeers), holding either live search rows or
	 * history rows; every change must be followed by notifyDataSetChanged.
	 */
	private Vector<SerializableSearch> nativePeers;
	/**
	 * Stays null until restoreHistory runs from onResume; addObjectToHistory and the save in
	 * onPause rely on it being loaded.
	 */
	private CircularBuffer<HistoryEntry> mHistory;
	private final int MIN_CHARS_NUMBER_TO_START_SEARCH = 2;
	/**
	 * Text of the search in flight; onKey skips a new search when Enter is pressed on the same
	 * text, and a finished search resets it to "" so Enter can rerun it.
	 */
	private String mCurrentTextToSearch = "";
	/**
	 * Item count seen in the previous update, with 0 meaning no update yet; it drives how often
	 * the list is redrawn.
	 */
	private int mSearchResult = 0;
	/**
	 * Set from the "route" intent extra; when true, restoreHistory keeps only entries whose
	 * category matches the lodge or lift names.
	 */
	private boolean filter = false;
	private EditText mABCSearchEditText;
	private Handler mHandler;
	private View mProgress;
	/**
	 * Used both as the history capacity and as the minimum growth in item count that forces a
	 * redraw mid-search.
	 */
	private static final int HISTORY_RESULTS = 20;

	/**
	 * Parses each SEARCH update and redraws only now and then: with updates of 5, 20 and 45 items,
	 * the first redraws (counter 0), the second does not (20-5=15 < 20), and the third does
	 * (45-20=25). A "complete" or "maxResultsReached" status always redraws.
	 */
	private Watcher.WatcherInterface mABCSearchListener = new Watcher.WatcherInterface() {

		@Override
		public void onDataChanged(Watcher.Modules inModuleName, String inJsonData) {
			if (inModuleName == Watcher.Modules.SEARCH) {
				Gson gson = new Gson();
				SearchResult searchResult = null;

				try {
					searchResult = gson.fromJson(inJsonData, SearchResult.class);
				} catch (Exception e) {
					Log.e(TAG, "Exception:" + e.toString(), e);
				}
				if (searchResult == null) {
					return;
				}
				// A "starting" status is ignored and leaves the counter untouched.
				if (searchResult.status.equalsIgnoreCase("starting")) {
					Log.d(TAG, "Ignoring message");
				} else if (!(searchResult == null || searchResult.items == null || searchResult.items.size() <= 0)) {
					int searchResultCouter = searchResult.items.size();
					if ((searchResultCouter - mSearchResult) >= HISTORY_RESULTS || mSearchResult == 0
							|| searchResult.status.compareTo("complete") == 0
							|| searchResult.status.compareTo("maxResultsReached") == 0) {
						String iconPath = searchResult.iconsPath;
						// Every redraw replaces the whole list with this update's items, so any
						// history rows still shown are dropped.
						nativePeers.removeAllElements();
						for (SearchElement elem : searchResult.items) {
							// Items without a name or a distance never reach the list.
							if (elem.name != null && elem.name.compareTo("") != 0 && elem.distance != null) {
								// Latitude and longitude are turned into the Mercator x/y that
								// NavItem and the result bundles carry.
								MercatorPoint point = UVMiddleware.fromLatLon(elem.position.lat, elem.position.lon);
								NavItem tmpNavItem = new NavItem(point.x, point.y, -1, elem.name, elem.category_id,
										elem.category_num_id, elem.id, 0, elem.distance, iconPath + elem.icon_id,
										elem.vhf, elem.review, elem.goto_allowed, elem.details);
								DigitalSearchPeer tmpPeerModified = new DigitalSearchPeer(-1L, tmpNavItem);
								nativePeers.add(tmpPeerModified);
							}
						}
						// The completion message is queued to the handler, which later removes the
						// progress header and checks whether the adapter is empty.
						if (searchResult.status.compareTo("maxResultsReached") == 0
								|| searchResult.status.compareTo("complete") == 0)
							mHandler.sendMessage(Message.obtain(mHandler, SEARCH_COMPLETED));
						mAdapter.notifyDataSetChanged();
					}
					// Once the search ends, the counter and search text are reset; otherwise the
					// counter follows the current size, even when no redraw happened.
					if (searchResult.status.compareTo("complete") == 0
							|| searchResult.status.compareTo("maxResultsReached") == 0) {
						mCurrentTextToSearch = "";
						mSearchResult = 0;
					} else
						mSearchResult = searchResultCouter;
				} else {
					// An update with no items still ends the search on a final status, so the
					// progress header goes away and the "no results" dialog can show.
					mSearchResult = 0;
					if (searchResult.status.compareTo("maxResultsReached") == 0
							|| searchResult.status.compareTo("complete") == 0) {
						mAdapter.notifyDataSetChanged();
						mHandler.sendMessage(Message.obtain(mHandler, SEARCH_COMPLETED));
					}
				}
			}
		}

		@Override
		public void onStatusChanged(Watcher.Modules inModuleName, String inJsonData) {
		}
	};

	private void doSearch(String searchString) {
		// The listener is registered before the search starts, so the first update is not missed.
		Watcher.getInstance().addWatcher(mABCSearchListener);
		UVMiddleware.searchByName(searchString, "");
	}

	private void doAbort() {
		// The listener is removed first, so late updates from the aborted search never touch the
		// list.
		Watcher.getInstance().removeWatcher(mABCSearchListener);
		UVMiddleware.abortSearch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsearch);
		Bundle bundle = getIntent().getExtras();
		filter = bundle != null ? bundle.getBoolean("route", false) : false;
		mListView = getListView();
		mListView.setOnItemClickListener(this);
		mListView.setFooterDividersEnabled(false);
		nativePeers = new Vector<SerializableSearch>();
		mAdapter = new NewSearchAdapter(this, this);
		mAdapter.setPeers(nativePeers);
		// The search field belongs to the parent's layout; without a parent, mABCSearchEditText
		// stays null and the key and text listeners are never attached.
		Activity parent = getParent();
		if (parent != null) {
			mABCSearchEditText = parent.findViewById(R.id.searchText);
			mABCSearchEditText.addTextChangedListener(this);
			mABCSearchEditText.setOnKeyListener(this);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			// disables the suggestion strip; the flag is looked up by reflection
			Class<InputType> clazz = InputType.class;
			Field f;
			try {
				// The flag is a static field, so getInt ignores its argument; on failure the error
				// is only logged and the default input type stays.
				f = clazz.getField("TYPE_TEXT_FLAG_NO_SUGGESTIONS");
				if (mABCSearchEditText != null)
					mABCSearchEditText.setInputType(f.getInt(clazz));

			} catch (Exception e) {
				Log.e(TAG, "Exc setting search input type: " + e.toString());
			}
		}
		// Created once and attached as a list header only while a search runs.
		mProgress = LayoutInflater.from(this).inflate(R.layout.simple_progress_bar, null);
		mProgress.setVisibility(View.GONE);
		mListView.setAdapter(mAdapter);
		mHandler = new Handler(mCallback);
		mIsDigiting = new AtomicBoolean(false);
		mJustStartedDontResume = true;
		doNotRestoreHistory = false;
	}

	/**
	 * Modification time of the history file when it was last read; onPause writes only if the file
	 * has not changed since then.
	 */
	private long lastmodified;
	private AtomicBoolean mIsDigiting;
	private boolean mJustStartedDontResume;
	/**
	 * Only onCreate sets this to false, so once a child screen has opened or a non-finishing pause
	 * has happened, later resumes keep the list instead of reloading history.
	 */
	private boolean doNotRestoreHistory;

	public int getHistoryEntriesSize() {
		// Reports 0 until the history has been loaded.
		if (mHistory == null)
			return 0;

		return mHistory.size();
	}

	@SuppressWarnings("unchecked")
	private void restoreHistory() {
		File historyFile = new File(Paths.dataPath, "navhistory");
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(historyFile);
			ois = new ObjectInputStream(fis);
			mHistory = (CircularBuffer<HistoryEntry>) ois.readObject();
		} catch (StreamCorruptedException | InvalidClassException e) {
			mHistory = loadLegacyHistory(historyFile);
		} catch (Exception e) {
			mHistory = new CircularBuffer<HistoryEntry>(HISTORY_RESULTS);
		} finally {
			Utils.closeSafe(ois);
			Utils.closeSafe(fis);
		}

		// For a missing file this is 0, so the first finishing pause finds 0 <= 0 and creates the
		// file.
		lastmodified = historyFile.lastModified();
		HistoryPeer historyentry;
		boolean exists;
		String lodge = Constants.getCategoryName(3);
		String lift = Constants.getCategoryName(11);

		if (mHistory != null && !mHistory.isEmpty()) {
			// Each entry not already listed is inserted at index 0, which reverses the buffer
			// order: A, B, C are shown as C, B, A.
			for (HistoryEntry peer : mHistory) {
				exists = nativePeers.contains(peer);
				Log.e(TAG, "peer: " + peer + " exists: " + exists);
				if (!nativePeers.contains(peer)) {
					historyentry = new HistoryPeer(peer);
					if (filter) {
						String category = historyentry.getCategory();
						if (category.equalsIgnoreCase(lodge) || category.equalsIgnoreCase(lift))
							nativePeers.add(0, historyentry);
					} else
						nativePeers.add(0, historyentry);
				}
			}
		} else {
			// An empty history leaves an empty list rather than stale rows.
			nativePeers.clear();
		}
		mAdapter.setPeers(nativePeers);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private CircularBuffer<HistoryEntry> loadLegacyHistory(File historyFile) {
		CircularBuffer<HistoryEntry> result = new CircularBuffer<HistoryEntry>(20);
		FileInputStream fis = null;
		MyObjectInputStream legacyMyOis = null;
		try {
			fis = new FileInputStream(historyFile);
			legacyMyOis = new MyObjectInputStream(fis);
			CircularBuffer<HistoryEntryOld> tmpHistory = (CircularBuffer<HistoryEntryOld>) legacyMyOis.readObject();
			HistoryEntry tmpEntry;
			for (HistoryEntryOld historyEntryOld : tmpHistory) {
				tmpEntry = new HistoryEntry();
				tmpEntry.x = historyEntryOld.x;
				tmpEntry.y = historyEntryOld.y;
				tmpEntry.name = historyEntryOld.name;
				tmpEntry.category = historyEntryOld.category;
				tmpEntry.categoryID = historyEntryOld.categoryID;
				tmpEntry.hasMoreDetails = historyEntryOld.hasMoreDetails;
				tmpEntry.distance = historyEntryOld.distance;
				tmpEntry.ugcStatus = historyEntryOld.ugcStatus;
				tmpEntry.url = historyEntryOld.url;
				tmpEntry.setBitmap(historyEntryOld.icon);
				result.add(tmpEntry);
			}
		} catch (Exception e) {
			Log.e(TAG, "Can't open legacy history file:" + e.toString());
		} finally {
			Utils.closeSafe(legacyMyOis);
			Utils.closeSafe(fis);
		}
		return result;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mJustStartedDontResume = true;
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
		if (!doNotRestoreHistory)
			clearAndRestoreHistory();
		if (mJustStartedDontResume) {
			mJustStartedDontResume = false;
		}
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		if (!isFinishing()) {
			// A non-finishing pause only marks the list to be kept; saving, the analytics end
			// event and hiding the keyboard all happen only when the activity finishes.
			super.onPause();
			doNotRestoreHistory = true;
		} else {
			File historyFile = new File(Paths.dataPath, "navhistory");
			long now = historyFile.lastModified();
			// If the file was read at time T and still shows T, the history is written; if
			// something else rewrote it after T, it is left as it is.
			if (now <= lastmodified) {
				try {
					ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(historyFile));
					oos.writeObject(mHistory);
					oos.close();
				} catch (Exception e) {
					Log.e(TAG, "Error saving search history: " + e.toString());
				}
			}
			// The timed event is ended only if afterTextChanged started one, and the flag is
			// cleared at the same time.
			if (mIsDigiting.compareAndSet(true, false)) {
				NavFlurry.endTimedEvent(FLURRY_EVENT);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = null;
			if (mABCSearchEditText != null) {
				windowToken = mABCSearchEditText.getWindowToken();
			}
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
			super.onPause();
			// The header is removed so a later reuse of the list starts without the progress row.
			mListView.removeHeaderView(mProgress);
			mProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		nativePeers.clear();
		// Unregisters the listener and stops the middleware search when the activity goes away.
		doAbort();
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
				&& mABCSearchEditText != null) {
			if (v.equals(mABCSearchEditText) && mABCSearchEditText.length() < MIN_CHARS_NUMBER_TO_START_SEARCH)
				insertThreeCharsError();
			else if (v.equals(mABCSearchEditText)
					&& mABCSearchEditText.length() >= MIN_CHARS_NUMBER_TO_START_SEARCH) {
				toogleKeyboard();
				String textToSearch = mABCSearchEditText.getText().toString();
				// Typing "po" has already started a search for "po" through onTextChanged, so
				// Enter does nothing; after that search completes the text is "", and Enter runs
				// it again.
				if (mCurrentTextToSearch.compareTo(textToSearch) != 0) {
					nativePeers.clear();
					mAdapter.notifyDataSetChanged();
					doSearch(textToSearch);
				}
			}
		}
		return false;
	}

	/**
	 * Clears focus and hides the soft keyboard; it never shows it.
	 */
	private void toogleKeyboard() {
		if (mABCSearchEditText != null) {
			mABCSearchEditText.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mABCSearchEditText.getWindowToken(), 0);
		}
	}

	/**
	 * Reads the entry from the row's tag, packs its data into a bundle, sets result code 3 on the
	 * parent, records the entry in history and finishes.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag is its entry (NewSearchAdapter).
		SerializableSearch peer = (SerializableSearch) view.getTag();
		if (peer != null) {
			String url = peer.getUrl();
			String cat = peer.getCategory();
			int catId = peer.getCategoryID();
			int iconid = Utils.findIconIdForCat(catId, cat, Utils.getCodeFromURL(url));
			Bitmap icon;
			// A positive category icon resource wins over the entry's own bitmap.
			if (iconid > 0)
				icon = BitmapFactory.decodeResource(getResources(), iconid);
			else
				icon = peer.getIcon();
			int x = peer.getPositionX();
			int y = peer.getPositionY();
			Bundle b = new Bundle();
			String name = peer.getName();
			if (icon != null && !icon.isRecycled()) {
				// copy needs a config, and some bitmaps report none, so ARGB_8888 is used in that
				// case; MainActivity gets a mutable copy instead of the adapter's bitmap.
				Bitmap.Config config = icon.getConfig();
				if (config == null) {
					config = Bitmap.Config.ARGB_8888;
				}
				MainActivity.setIconBitmap(icon.copy(config, true));
			} else
				MainActivity.setIconBitmap(null);
			b.putString("cat", cat);
			b.putString("url", url);
			b.putInt("catId", catId);
			b.putInt("iconid", iconid);
			b.putString("name", name);
			b.putInt("X", x);
			b.putInt("Y", y);
			String pointsJson = null;
			// Only these two category ids get point data from the navigation manager, and the
			// extra is added only when the call returned something.
			if (catId == 257 || catId == 256) {
				pointsJson = BrinotorApplication.getAppConfig().getNavManager()
						.syncgetPointsForTrailOrLift(peer.getName(), x, y, catId);
				Log.e("POINTS", String.valueOf(pointsJson));
			}
			if (pointsJson != null)
				b.putString("pointsJson", pointsJson);
			String iconPath = "";
			try {
				// Only live search rows have an icon path; history rows raise ClassCastException
				// here, which is logged, and "" is sent.
				DigitalSearchPeer tmpDigitalSearchPeer = (DigitalSearchPeer) peer;
				iconPath = tmpDigitalSearchPeer.getIconPath();
			} catch (ClassCastException e) {
				Log.e(TAG, e.toString());
			}
			b.putString("imagePath", iconPath);
			Intent i = new Intent();
			i.putExtras(b);
			getParent().setResult(3, i);
			addObjectToHistory(peer);
			finish();
		}
	}

	/**
	 * Only live search rows (DigitalSearchPeer) whose middleware UGC status is not 1 are stored,
	 * and an equal entry already in the buffer is not added twice.
	 */
	public void addObjectToHistory(SerializableSearch peer) {
		String url = peer.getUrl();
		int ugcStatus = UVMiddleware.GetUGCStatus(url);
		Bitmap icon = peer.getIcon();
		int x = peer.getPositionX();
		int y = peer.getPositionY();
		String name = peer.getName();
		String cat = peer.getCategory();
		int catId = peer.getCategoryID();
		if ((peer instanceof DigitalSearchPeer) && (ugcStatus != 1)) {
			HistoryEntry entry = new HistoryEntry();
			entry.name = name;
			entry.x = x;
			entry.y = y;
			entry.url = url;
			entry.ugcStatus = ugcStatus;
			entry.setBitmap(icon);
			entry.setVHF(peer.getVhf());
			entry.category = cat;
			entry.categoryID = catId;
			entry.distance = peer.getDistance();
			entry.hasMoreDetails = peer.hasMoreDetails();
			// This overwrites the middleware status set above, so the stored status is the row's
			// own; the middleware value only decides whether to store the entry.
			entry.ugcStatus = peer.getUgcStatus();
			if (!mHistory.contains(entry))
				mHistory.add(entry);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from any child screen keeps the current list on the next resume.
		doNotRestoreHistory = true;
		if (resultCode == 41) {
			getParent().setResult(41, data);
			finish();
		} else if (resultCode == 4128 || resultCode == 43) {
			getParent().setResult(4128);
			finish();
		} else if (resultCode == 42) {
			getParent().setResult(42, data);
			finish();
		} else if (resultCode == 16465) {
			getParent().setResult(16465);
			finish();
		} else if (resultCode == 44) {
			getParent().setResult(44, data);
			finish();
		} else if (resultCode == 45) {
			getParent().setResult(45, data);
			finish();
		} else if (resultCode == 16724) {
			// Unlike the other codes, this one is set on this activity, not on the parent.
			setResult(16724, data);
			finish();
		} else if (requestCode == DETAILEDINFO && resultCode > 0) {
			int position = data.getExtras().getInt("Position");
			switch (resultCode) {
			case 4:
				SerializableSearch peer = (SerializableSearch) mAdapter.getItem(position);
				int x = peer.getPositionX();
				int y = peer.getPositionY();
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putInt("X", x);
				b.putInt("Y", y);
				i.putExtras(b);
				getParent().setResult(4, i);
				finish();
				break;
			default:
				break;
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	private void noUrlError() {
		showAlertDialog(getString(R.string.alert_warning), getString(R.string.alert_no_detailed_info));
	}

	private void insertThreeCharsError() {
		showAlertDialog(getString(R.string.error), getString(R.string.alert_insert_at_least2char));
	}

	private void noResultsFoundWarning() {
		showAlertDialog(getString(R.string.alert_warning), getString(R.string.alert_no_res_found));
	}

	/**
	 * Only the OK button closes the dialog, and it is not shown while the activity is finishing,
	 * when its window may already be gone.
	 */
	private void showAlertDialog(String title, String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title).setMessage(message)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ad.setCancelable(false);
		if (!isFinishing())
			ad.show();
	}

	/**
	 * With two or more characters, every change restarts the search. Shorter text after a deletion
	 * (count < before) aborts and shows history again; typing a single first character does
	 * nothing. For example, deleting "b" from "ab" gives "a" with count 0 < before 1, which brings
	 * back history.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() >= MIN_CHARS_NUMBER_TO_START_SEARCH) {
			mSearchResult = 0;
			doAbort();
			nativePeers.clear();
			mAdapter.notifyDataSetChanged();
			String searchString = s.toString();
			mCurrentTextToSearch = searchString;
			if (mProgress.getVisibility() != View.VISIBLE) {
				// On older platforms headers must be added before setAdapter, so the adapter is
				// detached, the header added, and the adapter reattached.
				mListView.setAdapter((ListAdapter) null);
				mListView.addHeaderView(mProgress);
				mListView.setAdapter(mAdapter);
				mProgress.setVisibility(View.VISIBLE);
			}
			doSearch(searchString);
		} else if (s.length() < MIN_CHARS_NUMBER_TO_START_SEARCH && count < before) {
			mSearchResult = 0;
			doAbort();
			// History is reloaded only when no SEARCH_MESSAGE is pending; any pending one is then
			// dropped.
			boolean hasMessage = mHandler.hasMessages(SEARCH_MESSAGE);
			if (!hasMessage)
				clearAndRestoreHistory();
			mHandler.removeMessages(SEARCH_MESSAGE);
			mListView.removeHeaderView(mProgress);
			mProgress.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	private void clearAndRestoreHistory() {
		// Empties the list before reloading, so restoreHistory starts from the history alone.
		if (nativePeers != null) {
			nativePeers.clear();
			mAdapter.notifyDataSetChanged();
		}
		restoreHistory();
	}

	private final Handler.Callback mCallback = new Handler.Callback() {
		// Returns true only for SEARCH_COMPLETED; other messages fall through to the Handler's own
		// handling.
		public boolean handleMessage(Message msg) {
			boolean handled = false;
			switch (msg.what) {
			case SEARCH_COMPLETED:
				mListView.removeHeaderView(mProgress);
				mProgress.setVisibility(View.GONE);
				if (mAdapter.getCount() == 0)
					noResultsFoundWarning();
				handled = true;
				break;
			default:
				break;
			}
			return handled;
		}
	};

	/**
	 * Called by the adapter's more-info control with an adapter position. Category ids 259 and 260
	 * open the tide or current screen with the URL; every other category needs a URL, fetches
	 * detailed info synchronously, and opens the object info screen for a result.
	 */
	public void peerCliked(int position) {
		if (mAdapter == null) {
			return;
		}
		SerializableSearch peer = (SerializableSearch) mAdapter.getItem(position);
		if (peer == null) {
			return;
		}
		String url = peer.getUrl();
		String name = peer.getName();
		String category = peer.getCategory();
		int x = peer.getPositionX();
		int y = peer.getPositionY();
		int categoryId = peer.getCategoryID();
		Bundle qiBundle = new Bundle();
		qiBundle.putInt("X", x);
		qiBundle.putInt("Y", y);
		boolean startActivityForResult = false;
		Intent myIntent;
		switch (categoryId) {
		case 259:
			qiBundle.putString("TideURL", url);
			myIntent = new Intent(this, TideActivity.class);
			doNotRestoreHistory = true;
			break;
		case 260:
			qiBundle.putString("CurrentURL", url);
			myIntent = new Intent(this, CurrentActivity.class);
			doNotRestoreHistory = true;
			break;
		default:
			if (url == null) {
				noUrlError();
				return;
			}
			startActivityForResult = true;
			SharedPreferences mPreferences = this.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD",
					Context.MODE_PRIVATE);
			// UGC content is included unless the saved preference turns it off.
			boolean ugcOn = mPreferences.getBoolean("UGC_ON", true);
			String[] detInfos = new String[1];
			for (int i = 0; i < detInfos.length; i++) {
				detInfos[i] = BrinotorApplication.getAppConfig().getNavManager()
						.syncGetDetailedInfoForUrl(url, name, x, y, ugcOn, false);
			}
			qiBundle.putString("url", url);
			qiBundle.putStringArray("detInfos", detInfos);
			qiBundle.putInt("x", x);
			qiBundle.putInt("y", y);
			int iconId = Utils.findIconIdForCat(categoryId, category, Utils.getCodeFromURL(url));
			if (iconId > 0)
				qiBundle.putInt("iconId", iconId);
			else
				qiBundle.putInt("iconId", R.drawable.nil_icon);
			Bitmap icon = peer.getIcon();
			if (icon != null && !icon.isRecycled()) {
				MainActivity.setIconBitmap(icon);
			} else
				MainActivity.setIconBitmap(null);
			qiBundle.putString("name", name);
			qiBundle.putInt("Position", position);
			qiBundle.putString("category", category);
			qiBundle.putInt("categoryId", categoryId);
			int id = -1;
			String[] columns = { "_id", "NAME" };
			// Single quotes are doubled for the SQL literal, so "Dock's" becomes "Dock''s".
			if (name.contains("'"))
				name = name.replace("'", "''");
			Cursor cur = null;
			try {
				cur = getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, columns,
						"NAME='" + name + "' AND X=" + x + " AND Y=" + y, null, null);
				// The database id stays -1 when no row matches the name and the X/Y.
				if (cur != null && cur.moveToFirst()) {
					id = cur.getInt(cur.getColumnIndex("_id"));
				}
				qiBundle.putInt("dbId", id);
				// The object's info screen: ObjectInfoFragment in the fragment host, as the map opens it.
				qiBundle.putString("fragment_package_name", ObjectInfoFragment.class.getName());
				myIntent = new Intent(this, WrapperActivity.class);
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		if (myIntent != null) {
			myIntent.putExtras(qiBundle);
			if (!startActivityForResult)
				startActivity(myIntent);
			else
				startActivityForResult(myIntent, DETAILEDINFO);
		}
	}

	@SuppressWarnings("serial")
	private static class MyObjectInputStream extends ObjectInputStream {

		public MyObjectInputStream(InputStream in) throws StreamCorruptedException, IOException {
			super(in);
		}

		@Override
		protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
			ObjectStreamClass clazz = super.readClassDescriptor();
			if (clazz.getName().equals(HistoryEntry.class.getName()))
				clazz = ObjectStreamClass.lookup(HistoryEntryOld.class);
			return clazz;
		}

	}

	/**
	 * Timed analytics event that runs from the first text change until the activity finishes.
	 */
	private static final String FLURRY_EVENT = "Search - How long to type and press Search";

	public void afterTextChanged(Editable s) {
		// The event starts only on the first change, since mIsDigiting is cleared only in a
		// finishing onPause.
		if (mIsDigiting.compareAndSet(false, true)) {
			NavFlurry.logEvent(FLURRY_EVENT, true);
		}
	}

}
