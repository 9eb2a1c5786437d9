/*
 * Runs store searches and shows the matching articles in a paged list. Tapping the fake search bar
 * hides it and the parent's menu bar and starts SearchActivity for a result. The returned intent,
 * or one delivered through onNewIntent, goes to handleIntent. That method either opens a chosen
 * article or starts an asynchronous page-1 query on the store provider's search URI.
 * SearchQueryHandler turns the cursor rows into articles and appends them to mSearchResults and
 * mSearchAdapter. It adds a "more" footer when the count is a multiple of 25, and tapping that
 * footer queries the next page. mSearchCurrentPage is shared between the click handler and the
 * query callback.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.NewsStandStoreProvider;
import it.brinotor.newsstand.reader.NewsreaderActivity;
import it.brinotor.resources.R;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends ArticlesListActivity implements View.OnClickListener {
	/**
	 * Receives the provider's search results, with column 2 of each row expected to hold JSON that
	 * contains an "article" object.
	 */
	private class SearchQueryHandler extends AsyncQueryHandler {
		public SearchQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				// An empty page 1 means no matches: the results are cleared and a warning is
				// shown. An empty later page just adds nothing, because the row loop below never
				// runs.
				if (!cursor.moveToFirst() && mSearchCurrentPage == 1) {
					final Activity searchAct = SearchResultsActivity.this;
					SearchResultsActivity.this.runOnUiThread(new Runnable() {						
						public void run() {
							AlertDialog.Builder alertbox = new AlertDialog.Builder(searchAct);
							alertbox.setCancelable(false);
							alertbox.setTitle(getString(R.string.alert_warning))
							.setMessage(getString(R.string.alert_no_res_found)).setPositiveButton(getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
							mSearchResults.clear();
							mSearchAdapter.clearArticles();
							// The alert is skipped if the activity is already closing.
							if (!isFinishing())
								alertbox.show();
						}
					});
				}

				// The "more" footer is removed here and added back below only when another page
				// may follow.
				if (mMoreArticlesProgress != null) mMoreArticlesProgress.setVisibility(View.INVISIBLE);
				getListView().removeFooterView(mMoreArticles);

				final Vector<JSONObject> articles = new Vector<JSONObject>();
				// moveToFirst above has already placed the cursor on the first row. Rows whose
				// JSON does not parse are logged and skipped.
				while (!cursor.isAfterLast()) {
					final String jsonSource = cursor.getString(2);
					JSONObject article = null;
					try {
						article = new JSONObject(jsonSource).getJSONObject("article");
						articles.add(article);
					} catch (JSONException e) {
						Log.e(TAG, "JSONExc on search query complete: " + e.toString());
					}
					cursor.moveToNext();
				}
				cursor.close();
				mSearchResults.addAll(articles);
				mSearchAdapter.addArticles(articles);
				getListView().removeFooterView(mProgressView);
				// A count of 25 or 50 suggests a full page, so another may exist; a count of 37
				// ends the paging.
				if (mSearchAdapter.getCount() != 0 && mSearchAdapter.getCount()%25 == 0) {
					final TextView moreLabel = mMoreArticles.findViewById(R.id.moreArticles);

					String lb = getString(R.string.more_pl_undef);
					moreLabel.setText(lb);
					getListView().addFooterView(mMoreArticles);
				}
				// Page 1 installs the adapter and echoes the keywords into the fake search field;
				// later pages only refresh the existing list.
				if (mSearchCurrentPage == 1) {
					setListAdapter(mSearchAdapter);
					mFakeEditText.setText(searchKeywords);
				} else {
					mSearchAdapter.notifyDataSetChanged();
					getListView().refreshDrawableState();
				}
			}
		}
	}
	private static final String TAG                    = SearchResultsActivity.class.getSimpleName();
	/**
	 * Tags search queries so that onDestroy can cancel a pending one.
	 */
	private static final int    SEARCH_TOKEN           = 12;
	private static final int    SEARCH_REQUEST_CODE    = 14;
	public static final String REAL_ACTION_SEARCH = "it.brinotor.newsstand.REAL_ACTION_SEARCH";	

	private ArticlesListActivity.ArticlesAdapter  mSearchAdapter;
	private SearchQueryHandler                    mQueryHandler;
	/**
	 * Collects every article from every page, and is cleared on an empty first page and on
	 * destroy.
	 */
	private Vector<JSONObject>                    mSearchResults;
	private int                                   mSearchCurrentPage;
	private EditText                              mFakeEditText;
	private String                                searchKeywords = "";
	
	private void handleIntent(final Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// The data string is expected to be JSON with an "article" object. The inherited
			// mStoreService must already be connected here.
			final String data = intent.getDataString();
			try {
				Log.i(TAG, "data = " + data);
				final JSONObject article = new JSONObject(data).getJSONObject("article");
				final long articleId    = article.optLong("id",-1);
				if (!mStoreService.isArticleDownloaded(articleId)) {
					final Intent detailsIntent = new Intent(getApplicationContext(), ArticleDetailsActivity.class);
					detailsIntent.putExtra("article", article.toString());
					detailsIntent.putExtra("tab_index_extra", 4);
					detailsIntent.putExtra("tab_activity_id_extra", "SEARCH");
					final StoreActivity parent = (StoreActivity) getParent();
					// Articles that are not downloaded open their details in tab 4 of the parent
					// under "SEARCH"; downloaded ones open straight in the reader.
					parent.pushActivityOn(4, "SEARCH", detailsIntent);
				} else {
					final Intent readerIntent = new Intent(this, NewsreaderActivity.class);
					readerIntent.putExtra("ID", articleId);
					startActivity(readerIntent);
				}
			} catch (JSONException e) {
				Log.e(TAG, "JSONExc handling intent: " + e.toString());
			}
		}
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// A new search shows the progress footer, empties the list and restarts at page 1.
			getListView().addFooterView(mProgressView);
			mProgressView.setVisibility(View.VISIBLE);
			mSearchAdapter.clearArticles();
			setListAdapter(mSearchAdapter);
			mSearchCurrentPage = 1;
			searchKeywords     = intent.getStringExtra("query");
			// The selection arguments are, in order: keywords, page, page size, device token and
			// an empty string.
			mQueryHandler.startQuery(SEARCH_TOKEN, null, NewsStandStoreProvider.CONTENT_URI_SEARCH, null, null,
				new String[]{searchKeywords, "1",""+StoreConstants.DEFAULT_PER_PAGE, DeviceToken.getInstance().getToken(),""}, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult(), req:" + requestCode + ", res:" + resultCode);
		// The fake bar is restored whether or not SearchActivity returned a result.
		findViewById(R.id.fakeSearchBar).setVisibility(View.VISIBLE);
		switch (requestCode) {
		case SEARCH_REQUEST_CODE:
			if (resultCode == SearchActivity.VIEW_RESULT_CODE || resultCode == SearchActivity.SEARCH_RESULT_CODE)
			{
				handleIntent(data);
			}
			// Shows again the parent's menu bar that onClick hid before starting the search.
			getParent().findViewById(R.id.menuBar).setVisibility(View.VISIBLE);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId())
		{
			// Each of these four views opens SearchActivity.
			case R.id.search_app_icon:
			case com.facebook.R.id.search_src_text:
			case com.facebook.R.id.search_go_btn:
			case R.id.fakeSearchBar:
				findViewById(R.id.fakeSearchBar).setVisibility(View.GONE);
				getParent().findViewById(R.id.menuBar).setVisibility(View.GONE);
				startActivityForResult(new Intent(this, SearchActivity.class), SEARCH_REQUEST_CODE);
				break;
			default:
				super.onClick(v);
		}
		// This check runs after the switch, so a click on the more footer also goes through the
		// switch first.
		if (v.equals(mMoreArticles)) {
			if (mMoreArticlesProgress != null) mMoreArticlesProgress.setVisibility(View.VISIBLE);
			// The page number is raised before the query; for example, after page 1 a click
			// requests page 2.
			mSearchCurrentPage++;
			mQueryHandler.startQuery(SEARCH_TOKEN, null, NewsStandStoreProvider.CONTENT_URI_SEARCH, null, null,
					new String[]{searchKeywords, ""+mSearchCurrentPage, ""+StoreConstants.DEFAULT_PER_PAGE, DeviceToken.getInstance().getToken(),""}, null);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_search_layout);
		final TextView title = findViewById(R.id.titleText);
		if (title != null)
		{
			title.setText(R.string.search);			
		}

		findViewById(R.id.fakeSearchBar).setOnClickListener(this);
		findViewById(R.id.search_app_icon).setOnClickListener(this);
		findViewById(com.facebook.R.id.search_src_text).setOnClickListener(this);
		findViewById(com.facebook.R.id.search_go_btn).setOnClickListener(this);
		mFakeEditText = ((EditText)findViewById(com.facebook.R.id.search_src_text));
		mFakeEditText.setOnClickListener(this);
		ContentResolver cr = getContentResolver();
		mQueryHandler      = new SearchQueryHandler(cr);
		mSearchCurrentPage = 1;
		mSearchResults     = new Vector<JSONObject>();
		mSearchAdapter     = new ArticlesListActivity.ArticlesAdapter();
		// Normal transcript mode scrolls to newly added rows when the list is already at the
		// bottom.
		getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		getListView().setOnItemClickListener(this);
		mMoreArticles.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		// Cancels a pending search so that its callback does not fill the lists being cleared
		// here.
		mQueryHandler.cancelOperation(SEARCH_TOKEN);
		mSearchResults.clear();
		mSearchAdapter.clearArticles();
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		Log.d(TAG, "onNewIntent(): " + intent.getAction());
		// Updating the stored intent makes getIntent return the latest search.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reinstalls the search adapter each time the screen returns.
		setListAdapter(mSearchAdapter);
	}

	@Override
	protected void onStoreServiceConnected() {
		super.onStoreServiceConnected();
		// Results load through the search query, so the base list's progress and error footers are
		// removed once the service connects.
		getListView().removeFooterView(mProgressView);
		getListView().removeFooterView(mErrorView);
	}
}
