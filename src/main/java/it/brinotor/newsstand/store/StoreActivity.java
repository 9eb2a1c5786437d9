/*
 * Runs five store tabs inside one screen, each with its own back stack of embedded activities
 * started through the local activity manager and shown in a single frame. onCreate starts the
 * store service and seeds every tab's stack with its root intent and extras. It then opens the
 * nearby tab when the launching intent forces it, or else the tab index that onPause saved in
 * preferences. Tab buttons go through onClick to switchToTab or clearStackOrSwitchToTab, and
 * pushActivityOn, popActivityFrom and replaceLastActivityIn edit one tab's stack, usually ending
 * in resumeOrCreateActivity, which swaps what the frame shows. When there is no connection, a
 * no-connection screen replaces all embedded activities.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.brinotor.MainUtils;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.hd.TranslucentActivityGroup;
import it.brinotor.map.MapInfos;
import it.brinotor.map.SavedData;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.resources.R;
import it.brinotor.utils.MercatorPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import uv.middleware.UVMiddleware;

public class StoreActivity extends TranslucentActivityGroup implements View.OnClickListener{
	/**
	 * Tab indexes are positions in both mTabIntents and mTabButtons and are also saved to
	 * preferences, so they must stay within 0..4, the size both vectors are given in onCreate.
	 */
	public static final int TOP_INDEX = 0;
	public static final int NEARBY_INDEX = 3;
	public static final int CATEGORIES_INDEX = 1;
	public static final int SEARCH_INDEX = 4;
	public static final int MAGAZINES_INDEX = 2;
	/**
	 * Boolean extra on the launching intent; when true, onCreate opens the nearby tab instead of
	 * the saved one.
	 */
	public static final String GO_TO_NEARBY_FORCE = "GO_TO_NEARBY_FORCE";
	private static final String TAG = "StoreActivity";
	/**
	 * These ids are the keys the LocalActivityManager uses to start, find and destroy each
	 * embedded activity, so two screens given the same id would share one manager record.
	 */
	public static final String MAGAZINE_ACTIVITY_ID = "MAGAZINE";
	public static final String MAGAZINES_LIST_ACTIVITY_ID = "MAGAZINES";
	public static final String CATEGORIES_LIST_ACTIVITY_ID = "CATEGORIES";
	public static final String NEARBY_LIST_ACTIVITY_ID = "NEARBY";
	public static final String PIN_LIST_ACTIVITY_ID = "NEARBY_PIN";
	public static final String NEARBY_MAP_ACTIVITY_ID = "NEARBY_MAP";
    public static final String NEARBY_ARTICLES_SWITCHER_ACTIVITY_ID = "NEARBYARTICLESSWITCHER";
	public static final String TOPFREE_LIST_ACTIVITY_ID = "TOPFREE";
	public static final String SEARCH_ACTIVITY_ID = "SEARCH";
	public static final String CATEGORY_ACTIVITY_ID = "CATEGORY";
	public static final String ARTICLE_DETAILS_FROM_SEARCH_ACTIVITY_ID = "ARTICLE_DETAILS_FROM_SEARCH";
	public static final String ARTICLE_DETAILS_FROM_TOP_ACTIVITY_ID = "ARTICLE_DETAILS_FROM_TOP";
	public static final String ARTICLE_DETAILS_FROM_CATEGORIES_ACTIVITY_ID = "ARTICLE_DETAILS_FROM_CATEGORIES";
	public static final String ARTICLE_DETAILS_FROM_MAGAZINES_ACTIVITY_ID = "ARTICLE_DETAILS_FROM_MAGAZINES";
	public static final String ARTICLE_DETAILS_FROM_NEARBY_ACTIVITY_ID = "ARTICLE_DETAILS_FROM_NEARBY";

	/**
	 * Extras put on the root intents of the top, nearby and search tabs, carrying the tab index
	 * and the id meant for a details screen opened from that tab.
	 */
	public static final String TAB_INDEX_EXTRA = "tab_index_extra";
	public static final String TAB_ACTIVITY_ID_EXTRA = "tab_activity_id_extra";
	/**
	 * Preference key under which onPause stores the highlighted tab's index and onCreate reads it
	 * back.
	 */
	private static final String SAVED_ACTIVITY_ID = "STORE_ACTIVITY_INDEX";

	private LocalActivityManager mManager = null;
	/**
	 * One stack per tab; the bottom element is the tab's root. restoreTab and
	 * clearStackOrSwitchToTab stop at one element, while popActivityFrom can empty a stack and
	 * then finishes the whole store.
	 */
	private Vector<Stack<TabStackElement>> mTabIntents = null;

	private FrameLayout mActivityArea;
	private Intent mStoreServiceIntent;


	/**
	 * Passes every received broadcast into onNewIntent, so a broadcast with a view or search
	 * action is handled the same way as a new launching intent.
	 */
	public class Receiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent){
            onNewIntent(intent);
        }
	}

	/**
	 * Pairs a manager id with the intent needed to start or resume that screen again.
	 */
	private static final class TabStackElement {
		String activityID;
		Intent intent;

		TabStackElement() {}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNoTitleFeature();
		super.onCreate(savedInstanceState);

		// Kept in a field so onDestroy stops the same service this call starts.
		mStoreServiceIntent = new Intent(getApplicationContext(), StoreService.class);
		this.startService(mStoreServiceIntent);

		mManager = getLocalActivityManager();

		int lNumberOfTabs = 5;
		// setSize fills the vector with nulls; without it the setElementAt calls in initTabIntents
		// would throw ArrayIndexOutOfBoundsException.
		mTabIntents = new Vector<Stack<TabStackElement>>(lNumberOfTabs);
		mTabIntents.setSize(lNumberOfTabs);

		initTabIntents(TOP_INDEX, TOPFREE_LIST_ACTIVITY_ID, ArticlesListActivity.class);
		initTabIntents(CATEGORIES_INDEX, CATEGORIES_LIST_ACTIVITY_ID, CategoriesActivity.class);
		initTabIntents(NEARBY_INDEX, NEARBY_MAP_ACTIVITY_ID, NearbyArticlesListActivity.class);
		initTabIntents(MAGAZINES_INDEX, MAGAZINES_LIST_ACTIVITY_ID, MagazinesActivity.class);
		initTabIntents(SEARCH_INDEX, SEARCH_ACTIVITY_ID, SearchResultsActivity.class);

		// peek returns the root element, and the extras go onto the very Intent object held in the
		// stack, so they are present every time that tab's root is started.
		Intent topfreeIntent = mTabIntents.elementAt(TOP_INDEX).peek().intent;
		topfreeIntent.putExtra(TAB_INDEX_EXTRA, TOP_INDEX);
		topfreeIntent.putExtra(TAB_ACTIVITY_ID_EXTRA, ARTICLE_DETAILS_FROM_TOP_ACTIVITY_ID);

		Intent nearbyIntent = mTabIntents.elementAt(NEARBY_INDEX).peek().intent;
		nearbyIntent.putExtra("index_type", NEARBY_INDEX);
		nearbyIntent.putExtra(TAB_INDEX_EXTRA, NEARBY_INDEX);
		nearbyIntent.putExtra(TAB_ACTIVITY_ID_EXTRA, ARTICLE_DETAILS_FROM_NEARBY_ACTIVITY_ID);

		Intent searchIntent = mTabIntents.elementAt(SEARCH_INDEX).peek().intent;
		searchIntent.putExtra(TAB_INDEX_EXTRA, SEARCH_INDEX);
		searchIntent.putExtra(TAB_ACTIVITY_ID_EXTRA, ARTICLE_DETAILS_FROM_SEARCH_ACTIVITY_ID);

		// Only when saved map state was read is the middleware's current map centre added to the
		// nearby root intent as centerX and centerY.
		SavedData sData = new SavedData("BoatingHD");
		if (sData.stateReaded()) {
			MapInfos mi = new MapInfos();
			mi.setWest( sData.west );
			mi.setNorth( sData.north );
			mi.setEast( sData.east );
			mi.setSouth( sData.south );
			final MercatorPoint mp = UVMiddleware.getMapCenter();
			nearbyIntent.putExtra("centerX", mp.x);
			nearbyIntent.putExtra("centerY", mp.y);
		}

		// This is the same root Intent object as searchIntent above.
		final Intent lSearchIntent = mTabIntents.elementAt(SEARCH_INDEX).peek().intent;
		lSearchIntent.putExtra("index_type", SEARCH_INDEX);
		setContentView(R.layout.newsstand_main_layout);

		// The back buttons may be absent from the layout, hence the null checks before wiring the
		// click listener.
		View lToMapButton = findViewById(R.id.backToMapButton);
		if(lToMapButton != null) {
			lToMapButton.setOnClickListener(this);
		}

		View lToLibraryButton = findViewById(R.id.backToMyLibrary);
		if( lToLibraryButton != null ) {
			lToLibraryButton.setOnClickListener(this);
		}

		mActivityArea = findViewById(R.id.newsStandActivityFrame);

		// Tab buttons are set up only when connected; offline, mTabButtons stays null and
		// checkConnection has already put the no-connection screen in the frame.
		if (checkConnection()) {
			mTabButtons = new Vector<View>(lNumberOfTabs);
			mTabButtons.setSize(lNumberOfTabs);

			initTabButtons(TOP_INDEX, R.id.topfreeButton);
			initTabButtons(NEARBY_INDEX, R.id.nearByButton);
			initTabButtons(CATEGORIES_INDEX, R.id.categoriesButton);
			initTabButtons(SEARCH_INDEX, R.id.searchButton);
			initTabButtons(MAGAZINES_INDEX, R.id.magazinesButton);


			// jump directly to the nearby tab if requested, otherwise restore the last used tab
			int defaultTabIndex = TOP_INDEX;
			final SharedPreferences lSharedPreferences = getSharedPreferences( "BRINOTOR_SETTINGS_BoatingHD", MODE_PRIVATE );
			// A forced nearby start hands the launching intent and the nearby root intent to
			// MainUtils for the centre coordinates before that tab opens.
			boolean aGoToNearbyForce = getIntent().getBooleanExtra(GO_TO_NEARBY_FORCE, false);
			if( aGoToNearbyForce ) {
				MainUtils.copyCenterXYCoordinatesIfPresent( getIntent(), nearbyIntent );
				defaultTabIndex = NEARBY_INDEX;
			}
			else {
				// With nothing saved yet this falls back to 0, the top tab.
				defaultTabIndex = lSharedPreferences.getInt(SAVED_ACTIVITY_ID, 0);
			}


			// Every stack holds only its root at this point, so peek gives the tab's first screen.
			TabStackElement t = mTabIntents.elementAt(defaultTabIndex).peek();
			resumeOrCreateActivity( t.activityID, t.intent );
			setActiveTab( mTabButtons.elementAt(defaultTabIndex) );
		}
	}

	@Override
	protected void onDestroy() {
		unsetActiveTab();
    	super.onDestroy();
    	// Stops the service started in onCreate through the same stored intent.
    	stopService(mStoreServiceIntent);
	}

	@Override
    protected void onNewIntent(Intent intent) {
		String lAction = intent.getAction();
		Log.d(TAG, "onNewIntent(): " + lAction);

		// A view action must carry a JSON data string with an "article" object, e.g.
		// {"article":{...}}; only that inner object is forwarded as the "article" extra. Bad JSON
		// or a missing key is logged and nothing opens.
		if (lAction.equals(Intent.ACTION_VIEW)) {
			 try {
				 JSONObject lObj = new JSONObject(intent.getDataString());
				 lObj = lObj.getJSONObject("article");
				 Intent lArticleDetailsIntent = new Intent(this.getApplicationContext(), ArticleDetailsActivity.class);
				 lArticleDetailsIntent.putExtra("article", lObj.toString());
				 // The details activity is started from the top-free list activity when it has
				 // been started, so that activity receives the result for
				 // ARTICLE_DETAILS_REQUEST_CODE.
				 Activity lWin = mManager.getActivity(TOPFREE_LIST_ACTIVITY_ID);
				 // If the top list has not been started yet, the store itself starts the details
				 // screen and receives its result.
				 if (lWin == null) {
					 lWin = this;
				 }
				 lWin.startActivityForResult(lArticleDetailsIntent, ArticlesListActivity.ARTICLE_DETAILS_REQUEST_CODE);
			} catch (JSONException e) {
				 Log.e(TAG, "JSONExc on getting intent from json: " + e.toString());
			 }
		}

		// A search action copies all its extras, including the query, onto a new intent with a
		// custom action for the search tab's activity.
		if (lAction.equals(Intent.ACTION_SEARCH)) {
			// start the search tab's activity with the query
			Intent lIntent = new Intent(this, SearchResultsActivity.class);
			lIntent.putExtras( intent.getExtras() );

			lIntent.setAction("it.brinotor.newsstand.REAL_ACTION_SEARCH");
			lIntent.putExtra("index_type", SEARCH_INDEX);
			// With FLAG_ACTIVITY_SINGLE_TOP and the same id, the manager hands the intent to an
			// already running search activity through onNewIntent instead of recreating it.
			lIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mManager.startActivity(SEARCH_ACTIVITY_ID, lIntent);
		}
	}

	/**
	 * Highlighted tab button, null until the first setActiveTab.
	 */
	private TextView activeTab;
	private Vector<View> mTabButtons;

	/**
	 * Tab buttons must be TextViews because of this cast. The old tab is cleared only when its id
	 * differs, so selecting the same tab again just reapplies the highlight.
	 */
	private void setActiveTab(View tab) {
		TextView mTab = (TextView) tab;
		if(activeTab != null && activeTab.getId() != mTab.getId()) {
			unsetActiveTab();
		}
		activeTab = mTab;
		mTab.setSelected(true);
		mTab.setBackgroundResource(R.color.nav_light_blue);

		mTab.setTextColor( ContextCompat.getColor(this, com.brinotor.wifish.R.color.white) );
	}

	private void unsetActiveTab() {
		if(activeTab != null) {
			activeTab.setSelected(false);
			ViewCompat.setBackground(activeTab, null);
			activeTab.setTextColor( ContextCompat.getColor(this, R.color.text_primary) );
		}
	}

	private void switchToTab(View caller, int titleId, int index) {
		// Compared by reference, so a tap on the tab that is already active does nothing here.
		if( activeTab != caller ) {
			setActiveTab(caller);
			setTitle(titleId);
			restoreTab(index);
		}
	}

	@Override
	public void onClick(View v) {
		// Categories and magazines use clearStackOrSwitchToTab, so tapping them again returns to
		// their root screen. The two back buttons set a result code for the caller and close the
		// store.
		switch (v.getId()) {
			case R.id.topfreeButton:{
					switchToTab(v, R.string.newsstandmenu, TOP_INDEX);
				}
			    break;
			case R.id.nearByButton:{
					switchToTab(v, R.string.near_articles, NEARBY_INDEX);
				}
				break;
			case R.id.categoriesButton:{
					clearStackOrSwitchToTab(v, R.string.categories, CATEGORIES_INDEX);
				}
			    break;
			case R.id.searchButton:{
					switchToTab(v, R.string.search, SEARCH_INDEX);
				}
				break;
			case R.id.magazinesButton:{
					clearStackOrSwitchToTab(v, R.string.magazines, MAGAZINES_INDEX);
				}
				break;
			case R.id.backToMapButton:{
					setResult(LibraryActivity.STORE_RESULT_BACKTOMAP);
					finish();
				}
				break;
			case R.id.backToMyLibrary:
                setResult(NewsStandActivity.RESULT_GO_TO_LIBRARY);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * When the tab is already active, each loop pass peeks the top and passes its own id to
	 * popActivityFrom, so the name check there always matches and that screen is destroyed.
	 * Example: a stack of root, category and details needs two passes, and the root is then shown.
	 */
	private void clearStackOrSwitchToTab(View caller, int title, int index) {
		if( activeTab == caller ) {
			Stack<TabStackElement> elements = mTabIntents.elementAt(index);
			while( elements.size() > 1 ) {
				// pop the top activity of this stack
				TabStackElement e = elements.peek();
				popActivityFrom(index, e.activityID);
			}
		}
		else {
			switchToTab(caller, title, index);
		}
	}

	/**
	 * Entries are only popped from the stack here; unlike popActivityFrom, no destroyActivity is
	 * called for them.
	 */
	private void restoreTab(int index) {	// remove previously added activities
		String name = mManager.getCurrentId();

		Stack<TabStackElement> elements = mTabIntents.elementAt(index);
		while (elements.size() > 1) {
			// remove previous activity in this stack
			elements.pop();
		}

		TabStackElement t = mTabIntents.elementAt(index).peek();
		// The root is restarted only when the manager's current id is not already that root,
		// avoiding a redundant frame swap.
		if (name == null || !name.equals(t.activityID) ) {
			resumeOrCreateActivity(t.activityID, t.intent);
		}
	}

	private void initTabButtons(int index, int resId) {
		View tabButton = this.findViewById(resId);
		mTabButtons.setElementAt(tabButton, index);
		tabButton.setOnClickListener(this);
		// The tag holds the tab index, which onPause reads back to save the current tab.
		tabButton.setTag(new Integer(index));
	}

	private void initTabIntents(int index, String name, Class<?> classId) {
		TabStackElement t = new TabStackElement();
		t.activityID = name;
		// Each tab starts with exactly one root element whose intent is built on the application
		// context.
		t.intent = new Intent(this.getApplicationContext(), classId);

		Stack<TabStackElement> elements = new Stack<TabStackElement>();
		elements.push(t);

		mTabIntents.setElementAt(elements, index);
	}

	public void pushActivityOn(int index, String name, Intent intent) {
		Stack<TabStackElement> elements = mTabIntents.elementAt(index);
		TabStackElement t = new TabStackElement();
		t.activityID = name;
		t.intent = intent;
		elements.push(t);

		// The pushed screen is shown in the frame at once, whichever tab is highlighted.
		resumeOrCreateActivity(t.activityID, t.intent);
	}

	boolean checkConnection() {
		// Offline, every embedded activity is removed and a no-connection screen is shown under
		// its own id; the tab stacks themselves are left as they are.
		if (!ConnectionBroadcastReceiver.isConnectionEnabled(this)) {
			mManager.removeAllActivities();
			resumeOrCreateActivity("NO CONNECTION", new Intent(this, NoConnectionActivity.class));
			return false;
		}
		return true;
	}

	void popActivityFrom(int index, String activityName) {
		Stack<TabStackElement> elements = mTabIntents.elementAt(index);
        TabStackElement t = elements.peek();
		// Acts only when the given name matches the top of the stack, so a call for a screen that
		// is no longer on top is ignored.
		if (activityName != null && activityName.equals(t.activityID)) {
			destroyActivity(t.activityID, true);
			elements.pop();

			TabStackElement nextT = null;

			// peek on an empty Stack throws EmptyStackException; catching it leaves nextT null and
			// leads to finishing the store.
			try {
				nextT = elements.peek();
			} catch (EmptyStackException e) {
			}

			if (nextT == null) {
				// No more activities
				Log.e(TAG, "Last activity popped");
				finish();
				return;
			}
			resumeOrCreateActivity(nextT.activityID, nextT.intent);
		}
	}

	void replaceLastActivityIn(
		int index,
		String removedActivityID,
		String toPushActivityID,
		Intent toPushIntent
	) {
		Stack<TabStackElement> elements = mTabIntents.elementAt(index);
		TabStackElement t = elements.peek();
		// Same top-of-stack check as popActivityFrom; the matched screen is destroyed and the new
		// one is pushed and shown in its place.
		if (removedActivityID != null && removedActivityID.equals(t.activityID)) {
			destroyActivity(t.activityID, true);
			elements.pop();
			pushActivityOn(index, toPushActivityID, toPushIntent);
		}
	}

	protected void resumeOrCreateActivity(String activityName, Intent intent) {
		// The manager starts the activity or resumes the one already registered under that id;
		// clearing the frame first keeps exactly one screen visible.
		Window window = mManager.startActivity(activityName, intent);
		mActivityArea.removeAllViews();
		mActivityArea.addView(window.getDecorView());
	}

	// also removes the activity record from the manager's private collections, so the id can be reused
	private boolean destroyActivity(String activityName, boolean finish) {
		// After the manager's own destroy, reflection removes the id from the hidden map
		// "mActivities" and the matching record from the list "mActivityArray" by comparing each
		// record's "id" field. Any reflection failure is logged and true is returned; both callers
		// ignore the result.
		mManager.destroyActivity(activityName, finish);
		try {
			Field f = LocalActivityManager.class.getDeclaredField("mActivities");
			if (f == null) {
				return false;
			}
			f.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<String, Object> mActivities = (Map<String, Object>) f.get(mManager);
			if (mActivities != null)
				mActivities.remove(activityName);
			f = LocalActivityManager.class.getDeclaredField("mActivityArray");
			if (f != null) {
				f.setAccessible(true);
				@SuppressWarnings("unchecked")
				ArrayList<Object> mActivityArray = (ArrayList<Object>) f.get(mManager);
				if (mActivityArray != null) {
					for (Object record : mActivityArray) {
						Field mId = record.getClass().getDeclaredField("id");
						if (mId != null) {
							mId.setAccessible(true);
							String mIdString = (String) mId.get(record);
							if (activityName.equals(mIdString)) {
								// The break right after remove keeps the for-each iterator from
								// advancing over the modified list, which would throw
								// ConcurrentModificationException.
								mActivityArray.remove(record);
								break;
							}
						}
					}
					return true;
				}
			}
			return false;
		} catch (Exception exc) {
			Log.e(TAG, "Exc when destroying activity: " + exc.toString());
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences lSharedPreferences = getSharedPreferences( "BRINOTOR_SETTINGS_BoatingHD", MODE_PRIVATE );
		// Saves 0 when no tab is highlighted or its tag is not an Integer, e.g. when the store
		// opened offline.
		int lCurrentTab = 0;
		if( activeTab != null ) {
			Object lTag = activeTab.getTag();
			if( lTag != null && lTag instanceof Integer ) {
				lCurrentTab = ((Integer)lTag).intValue();
			}
		}

		SharedPreferences.Editor lEditor = lSharedPreferences.edit();
		lEditor.putInt(SAVED_ACTIVITY_ID, lCurrentTab);
		lEditor.commit();
	}


	@Override
	protected void onResume(){
		super.onResume();
		// Rechecks the connection each time the store comes to the front; a false result only
		// swaps in the no-connection screen, and the tabs are not rebuilt here.
		checkConnection();
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is added to the bundle; only the tab index survives, through the preferences
		// written in onPause.
		super.onSaveInstanceState(outState);
    }

    @Override
    public void setTitle(int title) {
		setTitle(getString(title));
	}

    @Override
    public void setTitle(CharSequence title) {
		TextView view = findViewById(R.id.titleText);
		if(view != null) {
			view.setText(title);
		}
    }
}
