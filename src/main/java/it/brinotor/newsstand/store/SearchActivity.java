/*
 * A translucent search screen that hosts a SearchView and returns the user's choice to its caller
 * as an activity result. onCreate resolves SearchView methods by reflection, inflates the layout,
 * focuses the view, shows the keyboard and links the view to this activity's searchable
 * configuration. If any step throws, the failure is logged and mSearchView stays null, and
 * onResume then falls back once to the system search dialog. A submitted query or a picked
 * suggestion arrives in onNewIntent and is returned with SEARCH_RESULT_CODE or VIEW_RESULT_CODE.
 * Cancelling, losing focus or hiding the keyboard closes the screen.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;

import java.lang.reflect.Method;

public class SearchActivity extends TranslucentActivity {
	private static final String TAG = SearchActivity.class.getSimpleName();
	private View mSearchView;
	private SearchManager mSearchManager;
	/**
	 * Keeps onSearchRequested from being called more than once per instance.
	 */
	private boolean mSearchStarted;
	/**
	 * SEARCH_RESULT_CODE and VIEW_RESULT_CODE are the result codes that
	 * SearchResultsActivity.onActivityResult checks for.
	 */
	protected static final int SEARCH_RESULT_CODE = 28;
	protected static final int VIEW_RESULT_CODE   = 14;
	
	/**
	 * Finishes without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void closeOnTapOutside(final View v) {
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		super.onConfigurationChanged(newConfig);
		Activity parent = getParent();
		if (parent != null) {
			// Acts only when hosted in a parent. A visible keyboard hides the parent's menu bar; a
			// hidden keyboard cancels the search and shows the menu bar again.
			if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
				parent.findViewById(R.id.menuBar).setVisibility(View.GONE);
			}
			else {
				setResult(RESULT_CANCELED);
				finish();
				parent.findViewById(R.id.menuBar).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNoTitleFeature();
		super.onCreate(savedInstanceState);
		mSearchView    = null;
		mSearchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
		mSearchStarted = false;
		// Handles cancellation of the system search dialog used in the fallback path.
		mSearchManager.setOnCancelListener(new SearchManager.OnCancelListener() {
			
			public void onCancel() {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		try {
			// These lookups throw before any layout is set if SearchView is unavailable, which
			// leaves mSearchView null.
			final Class<?> searchView          = Class.forName("android.widget.SearchView");
			final Class<?> searchableInfoClass = Class.forName("android.app.SearchableInfo");
			final Method setSearchableInfo     = searchView.getMethod("setSearchableInfo", searchableInfoClass);
			final Method setSubmitButtonEnabled     = searchView.getMethod("setSubmitButtonEnabled", new Class[]{boolean.class});
			final Method setOnQueryTextFocusChangeListener     = searchView.getMethod("setOnQueryTextFocusChangeListener", new Class[]{View.OnFocusChangeListener.class});
			final Method getSearchableInfo     = SearchManager.class.getMethod("getSearchableInfo", new Class[]{ComponentName.class});
			setTitle(R.string.search);
			setContentView(R.layout.newsstand_searchview);
			final SearchView sv    =  findViewById(R.id.newsstandSearchView);
			sv.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(sv, InputMethodManager.SHOW_IMPLICIT);
			// Links the view to the searchable configuration of this component, so queries come
			// back to this activity as intents.
			setSearchableInfo.invoke(sv, getSearchableInfo.invoke(mSearchManager, getComponentName()));
			setSubmitButtonEnabled.invoke(sv, true);
			setOnQueryTextFocusChangeListener.invoke(sv, new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus, for example by tapping elsewhere, closes the screen; gaining
					// focus forces the keyboard to stay visible.
					if (!hasFocus)
					{
						finish();
					}
					else
					{
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
				
			});
			
			mSearchView = sv;

			// Expands the view so that the text field shows instead of only the icon.
			sv.setIconified(false);
		}
		catch(Exception e) {
			Log.e(TAG, "Unhandled exc on creating SearchActivity: " + e.toString());
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		Log.d(TAG, "onNewIntent(): " + intent.getAction());	
		// A chosen suggestion returns its action and data URI; a submitted search returns all of
		// its extras, including the query.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			final Intent i = new Intent();
			i.setAction(intent.getAction());
			i.setData(intent.getData());
			setResult(VIEW_RESULT_CODE, i);
			finish();
		}
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			final Bundle extras    = intent.getExtras();
			final Intent searchRes = new Intent();
			searchRes.setAction(Intent.ACTION_SEARCH);
			searchRes.putExtras(extras);
			setResult(SEARCH_RESULT_CODE, searchRes);
			finish();
		}
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		// A non-null mSearchView means the SearchView path succeeded and the dialog is not needed.
		if (!mSearchStarted && mSearchView == null) {
			mSearchStarted = true;
			onSearchRequested();
		}
	}
	
	
}
