/*
 * Acts as a routing screen that shows only a spinner while it opens either the library or the
 * store for a result, and switches between the two as each one asks. The last destination's
 * request code is kept in mLastRequestCode, read from shared preferences in onCreate and written
 * back on finish and on configuration changes, so a later launch reopens the same screen. An
 * intent extra can override the stored choice, and a nearby flag forces the store. A cancelled
 * result only sets hasToFinish, and onResume then finishes this activity.
 */
package it.brinotor.newsstand;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import it.brinotor.MainUtils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.newsstand.store.StoreActivity;

public class NewsStandActivity extends TranslucentActivity {

	private boolean hasToFinish;
	public static final String REQUEST_CODE_EXTRA = "newsstand_activity_request_code";
	public static final String LIBRARY_GO_TO_RECENTS_EXTRA = "GO_TO_RECENTS";

	public static final int LIBRARY_REQUEST_CODE = 1;
	public static final int RESULT_GO_TO_STORE = 101;
	public static final int STORE_REQUEST_CODE = 2;
	public static final int RESULT_GO_TO_LIBRARY = 102;
	public static final int RESULT_GO_TO_LIBRARY_RECENTS = 103;
	public static final String NEWSSTAND_HISTORY = "NewsStand_navigation_history";
	public static final String GO_TO_NEARBY_FORCE = "GO_TO_NEARBY_FORCE";
	private int mLastRequestCode;
	private SharedPreferences mSharedPreferences;

	private void handleIntent(Intent i) {
		
		// Without the extra, the value loaded in onCreate stays, or the previous value when the
		// call comes from onNewIntent.
		if (i != null && i.hasExtra(REQUEST_CODE_EXTRA)) mLastRequestCode = i.getIntExtra(REQUEST_CODE_EXTRA, mLastRequestCode);
		
		Intent intent = new Intent();
		// Any code other than STORE_REQUEST_CODE opens the library, so a stored 1, or an unknown
		// value such as 0, both open LibraryActivity.
		switch (mLastRequestCode) {
		case STORE_REQUEST_CODE: 
			intent.setClass(getApplicationContext(), StoreActivity.class); 
			break;		
		default: 
			intent.setClass(getApplicationContext(), LibraryActivity.class); 
			break;	
		}
		
		//forcing opening nearby tab
		if (i.getBooleanExtra(GO_TO_NEARBY_FORCE, false)) {
			intent.setClass(getApplicationContext(), StoreActivity.class); 
			intent.putExtra(GO_TO_NEARBY_FORCE, true);
			MainUtils.copyCenterXYCoordinatesIfPresent(i, intent);
			mLastRequestCode = STORE_REQUEST_CODE;
		}
		// The request code is also the value saved as history, and onActivityResult switches on it
		// to choose a handler.
		startActivityForResult(intent, mLastRequestCode);
	}

	private void handleLibraryRequestCode(int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_GO_TO_STORE:
			mLastRequestCode = STORE_REQUEST_CODE;
			//central map coordinates
			Intent intent = new Intent(getApplicationContext(), StoreActivity.class);
			// The coordinates come from the intent that started this activity, not from the result
			// data.
			MainUtils.copyCenterXYCoordinatesIfPresent(getIntent(), intent);
			startActivityForResult(intent, mLastRequestCode);
			break;
		default: finish(); // back to main nav
			break;
		}
		
	}

	private void handleStoreRequestCode(int resultCode, Intent data) {
		Intent intent= new Intent(this, LibraryActivity.class);
		switch (resultCode) {
		// There is no break here: the recents case adds its extra and then runs the
		// RESULT_GO_TO_LIBRARY branch.
		case RESULT_GO_TO_LIBRARY_RECENTS:
			intent.putExtra(LIBRARY_GO_TO_RECENTS_EXTRA, true);
		case RESULT_GO_TO_LIBRARY:
			
			mLastRequestCode = LIBRARY_REQUEST_CODE;
			startActivityForResult(intent, mLastRequestCode);
			break;
		default: finish(); // back to main nav
			break;
		}
	}

	public void finish() {
		// The status is saved before finishing, so the next onCreate reopens the same destination.
		storeStatus();
		super.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing is deferred to onResume, which runs after onActivityResult when this activity
		// returns to the foreground.
		if (resultCode == RESULT_CANCELED) hasToFinish = true;
		else {
			switch (requestCode) {
			case LIBRARY_REQUEST_CODE:handleLibraryRequestCode(resultCode, data);
				break;
			case STORE_REQUEST_CODE: handleStoreRequestCode(resultCode, data);
				break;			
			default: finish(); // should never be reached
				break;
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		storeStatus();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		setNoTitleFeature();
		super.onCreate(savedInstanceState);
		//view on creation, replaced later with only other activity
		FrameLayout temp = new FrameLayout(this);
		temp.setBackgroundColor(this.getResources().getColor(android.R.color.white));
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		ProgressBar pg= new ProgressBar(this);
		pg.setIndeterminate(true);
		temp.addView(pg, params);
		setContentView(temp);
		
		// The preferences must be loaded before handleIntent runs, because it reads and updates
		// mLastRequestCode. When no history is saved, the library is the default.
		mSharedPreferences = getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
		mLastRequestCode = mSharedPreferences.getInt(NEWSSTAND_HISTORY,
				LIBRARY_REQUEST_CODE);
		
		hasToFinish = false;
		handleIntent(getIntent());
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The flag is reset so that a new intent restarts the routing instead of finishing on the
		// next resume.
		hasToFinish = false;
		handleIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		if (hasToFinish) finish();
	}

	private void storeStatus() {
		// commit writes the value synchronously before returning.
		mSharedPreferences.edit().putInt(NEWSSTAND_HISTORY, mLastRequestCode).commit();
	}
}
