/*
 * Runs a middleware search for one category around the map center and lists the results as they
 * arrive. Results come asynchronously through the Watcher listener as Gson-decoded SearchResult
 * messages. Each accepted message rebuilds the shared mInfos vector behind the adapter, and a
 * search that ends with nothing shows a one-time alert. Tapping a row returns its position,
 * category, url and icon to the caller with result DETAILEDINFO and adds it to a history buffer.
 * That buffer is read from the navhistory file in onCreate and written back in onStop. The back
 * button, a back key on the progress dialog and onDestroy each remove the listener and abort the
 * search.
 */
package it.brinotor.digitalSearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talbenor.utils.CircularBuffer;

import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.GeoItems;
import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.resources.R;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;
import it.brinotor.widgets.TitleBarHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Vector;

import galberio.navnetwork.NavBasemapsDownloader;

import uv.middleware.UVMiddleware;
import uv.models.SearchElement;
import uv.models.SearchResult;

public class CategorySearchActivity extends TranslucentListActivity {

	/**
	 * DETAILEDINFO is the result code a row tap returns and the request code onActivityResult
	 * checks; ADDMARKERACTION is one of the result codes handled there.
	 */
	public static final int ADDMARKERACTION = 1, SETDISTANCEACTION = 2, DETAILEDINFO = 3;
	private Vector<NavItem> mInfos;
	private SearchAdapter adpt;
	private View lv;
	private ProgressDialog mProgress;
	/**
	 * Set once any items arrive or the no-result alert is shown, so that alert appears at most
	 * once; cleared when the alert is dismissed and in onDestroy.
	 */
	private boolean lockAlertFlag = false;
    private int mIconId = -1;

	/**
	 * Item count of the last message from a running search, used to batch list refreshes; 0 means
	 * no message yet or the last search finished.
	 */
	private int mSearchResult = 0;
	private LinearLayout mMainLL;
	/**
	 * Capacity used when a fresh history buffer has to be created.
	 */
	private static final int HISTORY_RESULTS =20;
    private final String TAG = "CategorySearchActivity";
	private Bundle b;

    private Watcher.WatcherInterface mCategorySearchListener = new Watcher.WatcherInterface() {


        @Override
        public void onStatusChanged(Watcher.Modules inModuleName, String inJsonData) {
        }

        @Override
        public void onDataChanged(Watcher.Modules inModuleName, String inJsonData) {
            if (inModuleName == Watcher.Modules.SEARCH) {
                Gson gson = new Gson();
                SearchResult searchResult = null;
                try {
                    // A decode failure is logged and leaves searchResult null, so the message is
                    // dropped.
                    searchResult = gson.fromJson(inJsonData, SearchResult.class);
                } catch (Exception e) {
                    Log.e(TAG, "Decoding exception:"+e.toString(),e);
                }

                if (searchResult == null) {
                    return;
                }

                // A "starting" message re-enables processing; from then on every message counts
                // until an abort sets isAborting again.
                if (searchResult.status.equalsIgnoreCase("starting")) {
                    Log.d(TAG, "Ignoring starting message");
                    isAborting = false;
                    return;
                }

                if (isAborting) {
                    Log.d(TAG, "Ignoring message - is old!");
                    return;
                }

                if (searchResult.status.equalsIgnoreCase("userAbort")) {
                    Log.d(TAG, "Ignoring message - search was aborted");
                }

                // Messages that carry a category list are meant for another consumer and are
                // skipped here.
                if (searchResult != null && searchResult.categories != null && !searchResult.categories.isEmpty()) {
                    Log.d(TAG, "This is callback for D2D - ignoring here");
                    return;
                }

                Log.d(TAG, "searchResult.status: " + searchResult.status);

                if (searchResult != null && searchResult.items != null && searchResult.items.size() > 0) { //New search results

                    lockAlertFlag = true;
                    int searchResultCouter = searchResult.items.size();

                    // Example: the first message with 5 items refreshes because mSearchResult is
                    // 0, and the counter becomes 5. At 18 items only 13 are new, so nothing
                    // refreshes, but the counter becomes 18. At 40 items, 22 are new and the list
                    // refreshes. A "complete" or "maxResultsReached" message always refreshes.
                    if ((searchResultCouter - mSearchResult >= 20) || (mSearchResult == 0) || (searchResult.status.compareTo("complete") == 0) || (searchResult.status.compareTo("maxResultsReached") == 0)) {  //Update when 20 new results or search finished

                        // The list is cleared and rebuilt from every item in the message, so each
                        // message is treated as the whole result set.
                        mInfos.clear();

                        String iconPath = searchResult.iconsPath;

                        for (SearchElement elem : searchResult.items) {
                            // Items with a null or empty name or a null distance are skipped;
                            // position is dereferenced, so it must be present.
                            if (elem.name != null && elem.name.compareTo("") != 0 && elem.distance != null) {
                                MercatorPoint point = UVMiddleware.fromLatLon(elem.position.lat,elem.position.lon);
                                // The lat/lon is converted to Mercator x/y, and the icon path is
                                // the message's iconsPath prefix plus the item's icon id.
                                NavItem tmpNavItem = new NavItem(point.x, point.y, -1,
                                        elem.name,
                                        elem.category_id,
                                        elem.category_num_id,
                                        elem.id,
                                        0,
                                        elem.distance,
                                        iconPath + elem.icon_id,
                                        elem.vhf, elem.review, elem.goto_allowed, elem.details);
                                mInfos.add(tmpNavItem);
                            }
                        }


                        adpt.notifyDataSetChanged();
                        dismissProgress();
                    }

                    // A finished search resets the counter to 0 so that the next search refreshes
                    // on its first message.
                    if ((searchResult.status.compareTo("complete") == 0) || (searchResult.status.compareTo("maxResultsReached") == 0)) {
                        mSearchResult = 0;
                    } else {
                        mSearchResult = searchResultCouter;
                    }
                }
                else if (!lockAlertFlag && searchResult.status.compareTo("running") != 0) {

                    lockAlertFlag = true;

                    mSearchResult = 0;
                    AlertDialog.Builder alert = new AlertDialog.Builder(CategorySearchActivity.this);
                    alert.setTitle(getString(R.string.search));
                    alert.setCancelable(false);
                    alert.setMessage(getString(R.string.alert_no_point_selected));
                    // Returning true consumes every key, but only back closes the dialog and the
                    // activity.
                    alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    lockAlertFlag = false;
                                    dialog.cancel();
                                    finish();
                                    break;
                            }
                            return true;
                        }
                    });
                    alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            lockAlertFlag = false;
                            dialog.cancel();
                            finish();
                        }
                    }).show();
                }
            }
        }

    };
    /**
     * Starts true, so every message before the first "starting" message is ignored.
     */
    private boolean isAborting = true;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mInfos = null;
        adpt = null;

		// Registered before the category check, so it is also registered when no search starts;
		// onDestroy removes it in every case.
		Watcher.getInstance().addWatcher(mCategorySearchListener);
		b = this.getIntent().getExtras();
		mCenterX = b.getInt ("mCenterX");
		mCenterY = b.getInt ("mCenterY");

		int catId = b.getInt ("categoryID", -1);

		// Without a category id, no view is built and no search starts, and mInfos and adpt stay
		// null, which onDestroy allows for.
		if (catId != -1) {
			String categoryName = b.getString ("categoryName");

			lv = new ListView(this);
			RelativeLayout rl = new RelativeLayout(this);

			mMainLL = new LinearLayout(this);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mMainLL.setLayoutParams(lp);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, rl.getId());

			TextView t = new TextView (this);
			t.setLayoutParams(lp);
			t.setText(categoryName);
			t.setPadding(10, 0, 0, 0);
			t.bringToFront();

			t.setBackgroundColor(Color.DKGRAY);

			mMainLL.setGravity(Gravity.LEFT);
			mMainLL.setVerticalGravity(Gravity.CENTER);

			rl.setGravity(Gravity.BOTTOM);
			rl.setVerticalGravity(Gravity.BOTTOM);

			RelativeLayout.LayoutParams lv_lp =  new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// Places the list below the view with id 1, which is mMainLL once its id is set
			// further down; the id is looked up at layout time, so it does not matter that it is
			// set later.
			lv_lp.addRule(RelativeLayout.BELOW, 1);
			lv.setLayoutParams(lv_lp);
			rl.addView(lv);

			rl.addView(mMainLL);
			mMainLL.setId(1);
			// Gives the list the platform list id so that setListAdapter and getListView bind to
			// it.
			lv.setId(android.R.id.list);

			setContentView(rl);

            TitleBarHandler handler = TitleBarHandler.createHandler(this);
            // With no title bar handler there is no back button, and the progress dialog's back
            // key is the only way out shown here.
            if (handler != null) {

                handler.setTitle(categoryName);
                handler.setBackButton(R.string.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is removed first so that late messages cannot refill the
                        // list. isAborting then drops anything still queued until the next
                        // "starting" message, and after that the search is aborted and the data
                        // cleared.
                        Watcher.getInstance().removeWatcher(mCategorySearchListener);

                        if (adpt != null) {
                            adpt.resetContents();
                        }

                        isAborting = true;
                        UVMiddleware.abortSearch();
                        mInfos.clear();
                        dismissProgress();
                        finish();
                    }

                });
                handler.closeHandler();
            }

			mProgress = new ProgressDialog(this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			// Not cancelable, so the key listener below is the only way to close it; it returns
			// false for keys other than back so those keep their default handling.
			mProgress.setCancelable(false);
            mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Watcher.getInstance().removeWatcher(mCategorySearchListener);

                            isAborting = true;
                            UVMiddleware.abortSearch();
                            mInfos.clear();
                            dismissProgress();
                            finish();
                            return true;
                    }
                    return false;
                }
            });

            Window w = mProgress.getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            params.windowAnimations = android.R.style.Animation;
            w.setAttributes(params);

			// This vector is shared with the adapter; the listener rewrites it in place and then
			// calls notifyDataSetChanged.
			mInfos = new Vector<NavItem>();
			adpt = new SearchAdapter(this, mInfos);

			setListAdapter(adpt);

            // While basemaps are installing, only a toast is shown: no search, no progress dialog
            // and no history restore.
            if (NavBasemapsDownloader.isInstalling()) {
                Toast.makeText(this, getText(R.string.downloading_basemap_text), Toast.LENGTH_LONG).show();
			} else {
				mProgress.show();

				// A false return means the search did not start; the alert then closes the
				// activity when it is confirmed or backed out of.
				if (UVMiddleware.searchByCategoryMidScreen(categoryName) == false) {
					dismissProgress();
					android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(CategorySearchActivity.this);
					alert.setTitle(categoryName);
					alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									dialog.cancel();
									finish();
									break;
							}
							return true;
						}
					});
					alert.setMessage(getString(R.string.alert_no_point_selected));

					alert.setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
							finish();
						}
					}).show();
				}

				this.getListView().setBackgroundColor(Color.WHITE);
				// History is restored only on the path that starts a search; elsewhere mHistory
				// stays null, and onStop then skips saving.
				restoreHistory();
			}
		}

	}

	private void dismissProgress(){
		if(mProgress != null && mProgress.isShowing())
			mProgress.dismiss();
	}

    @SuppressWarnings("unchecked")
	private void restoreHistory() {
		File inputFile = new File(Paths.dataPath, "navhistory" );
		ObjectInputStream fin = null;
		try {
			fin = new ObjectInputStream(new FileInputStream(inputFile));
			mHistory = (CircularBuffer<HistoryEntry>) fin.readObject();
			fin.close();
		} catch (StreamCorruptedException | InvalidClassException e) {
			mHistory = DigitalSearchFragment.loadLegacyHistory(inputFile);
		} catch (Exception e) {
			Log.e(TAG, "Exc reading history file: "+e.toString());
            Log.w(TAG, "Creating a new history file");
		}
        finally {
            Utils.closeSafe(fin);

        }
		// If the history could not be restored, start with a clean circular buffer
        if (mHistory == null) {
            mHistory = new CircularBuffer<HistoryEntry>(HISTORY_RESULTS);
        }
	}

	public int mCenterX;

	public int mCenterY;

	private CircularBuffer<HistoryEntry> mHistory;

	@Override
	public void onDestroy() {

        // Same teardown as the back handlers, but null-checked because the list may never have
        // been built.
        Watcher.getInstance().removeWatcher(mCategorySearchListener);

		lockAlertFlag = false;
		dismissProgress();

        if (mInfos != null) {
            mInfos.clear();
        }
        if (adpt != null) {
            adpt.resetContents();
        }
		mInfos = null;
        adpt = null;

		UVMiddleware.abortSearch();
		dismissProgress();
		mProgress = null;
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		int x = ((GeoItems) adpt.getItem(position)).getX();
		int y = ((GeoItems) adpt.getItem(position)).getY();
		GeoItems item = ((GeoItems) adpt.getItem (position));

        String url = "";
		// Takes the row's first url, or an empty string when it has none.
		url = ((NavItem) adpt.getItem(position)).urls.size() > 0 ? (String) ((NavItem) adpt.getItem(position)).urls.get(0) : "";

		String cat = ((NavItem) adpt.getItem(position)).getCategory();
		int catId = ((NavItem) adpt.getItem(position)).categoryId;

        String pointsJson = null;
        if (catId == 257 || catId == 256) {
            // Only for these two category ids, the navigation manager is asked synchronously for
            // points, keyed by name, position and id; they are added only when non-null.
            pointsJson = BrinotorApplication.getAppConfig().getNavManager().syncgetPointsForTrailOrLift(item.getName(), x, y, catId);
        }
		Bundle b = new Bundle ();
        if (pointsJson != null) {
            b.putString("pointsJson", pointsJson);
        }

		b.putString("cat", cat);

		b.putString("url", url);
		b.putInt("catId", catId);

		b.putInt("X", x);
        b.putInt("Y", y);
        b.putString("url", url);

        String icon = ((NavItem) adpt.getItem(position)).iconFileName;
        b.putString("imagePath", icon);

        mIconId = item.getIconResId();
        b.putInt("iconid", mIconId);

        b.putString("name", item.getName());



        Intent i = new Intent();
        i.putExtras(b);

        int ugcStatus = 0;

        // The UGC status is queried only for urls longer than one character; otherwise it stays 0.
        if ((url != null) && (url.length() > 1)) {
            ugcStatus = UVMiddleware.GetUGCStatus(url);
        }

        // Rows with UGC status 1 are returned but not recorded in history.
        if(ugcStatus != 1) {

            HistoryEntry e = new HistoryEntry();
            e.setBitmap(null);
            e.x = x;
            e.y = y;
            e.category = ((NavItem) adpt.getItem(position)).getCategory();
            e.categoryID = ((NavItem) adpt.getItem(position)).categoryId;
            e.distance = 0f;
            e.hasMoreDetails = ((NavItem) adpt.getItem(position)).hasInfo();
            e.name = ((NavItem) adpt.getItem(position)).getName();
            e.url = url;
            e.ugcStatus = ugcStatus;

            // Duplicates are found through HistoryEntry equality; when the buffer is full, what
            // gets evicted is up to CircularBuffer.
            if ( !mHistory.contains(e) ) {
                mHistory.add(e);
            }
        }

        // The caller gets DETAILEDINFO and the extras built above; history is written later, in
        // onStop.
        setResult(DETAILEDINFO, i);
        finish();
    }

    @Override
    protected void onStop() {

        super.onStop();

        // The whole buffer overwrites the navhistory file on every stop, and write errors are only
        // logged.
        if (mHistory == null) {
            return;
        }

		File outputFile = new File(Paths.dataPath, "navhistory" );
        ObjectOutputStream fout = null;
        try {
            fout = new ObjectOutputStream( new FileOutputStream(outputFile) );
            fout.writeObject(mHistory);
            fout.close();
        } catch(Exception e) {
            Log.e(TAG, "Error saving search history: "+e.toString(), e);
        }
        finally {
            Utils.closeSafe(fout);
        }

    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // These result codes are passed straight to the caller and close this list. 43 is reported
        // as 4128, and 4128, 43 and 16465 go back without data.
        if (resultCode == 41 ) {
            setResult(41, data);
            finish();
        } else if (resultCode == 4128 || resultCode == 43) {
            setResult(4128);
            finish();
        } else if (resultCode == 42 ) {
            setResult(42, data);
            finish();
        } else if (resultCode == 16465) {
            setResult(16465);
            finish();
        } else if (resultCode == 44) {
            setResult(44, data);
            finish();
        } else if (resultCode == 45) {
            setResult(45, data);
            finish();
        } else if (resultCode == 16724) {
            setResult(16724, data);
            finish();
        } else if (requestCode == DETAILEDINFO && resultCode > 0) {

			int position = data.getExtras().getInt("Position");



			GeoItems item = (GeoItems)getListView().getItemAtPosition(position);

			switch (resultCode) {

			// Saves the item to the database and keeps this list open.
			case CategorySearchActivity.ADDMARKERACTION:
                item.commitOnDb(this);
				break;

			// Returns only the item's coordinates, with result 4, and closes the list.
			case 4:
				Intent i = new Intent ();
				Bundle b = new Bundle ();
				b.putInt("X", item.getX());
				b.putInt("Y", item.getY());
				i.putExtras(b);
				setResult(4, i);
				finish();
				break;
			}

		}
	}



}
