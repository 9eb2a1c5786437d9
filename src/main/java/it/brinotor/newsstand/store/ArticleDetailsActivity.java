/*
 * Shows the details of one store article and lets the user download it or open its reviews, either
 * as a standalone screen or embedded in a StoreActivity parent. The article JSON comes either from
 * the "article" intent extra or, given only an "articleId" extra, from StoreService through
 * mListener. Almost everything depends on mStoreManager, so onResume binds the service and init
 * runs only once it is available, directly or from StoreServiceConnection.onServiceConnected.
 * onPause undoes this by removing the logo listener and unbinding. A download stores the JSON
 * through the service, starts ArticleDownloaderService, and then leaves through goBackToLibrary.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import it.brinotor.appcommons.Paths;
import it.brinotor.NavClickListener;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with the service's logo cache so that a publisher logo arriving after the article is
 * shown still reaches the icon through onCacheUpdated.
 */
public class ArticleDetailsActivity extends TranslucentActivity implements LogoCache.LogoCacheUpdateListener
{
	public static final String DOWNLOAD_ARTICLE_ACTION = "it.brinotor.newsstand.store.START_DOWNLOAD";
	
	/**
	 * Result codes for the caller; CategoriesActivity treats DOWNLOAD_ARTICLE_RESULT_CODE as a
	 * reason to close itself and its parent.
	 */
	public static final int DOWNLOAD_ARTICLE_RESULT_CODE = 12;
	public static final int BACK_TO_MY_LIBRARY_RESULT_CODE = 13;
	private static final String FLURRY_ARTICLE_DOWNLOAD = "NEWS_26_ArticleDetail_DownloadArticle_V.";	
	private static final String TAG = ArticleDetailsActivity.class.getSimpleName();
	/**
	 * Rebuilt on every onResume and cleared by onServiceDisconnected.
	 */
	private StoreServiceConnection mConnection;
	/**
	 * Taken from the JSON "id" field, or -1 when it is missing; used for the download URI, the
	 * installed check and the reviews screen.
	 */
	private int articleId;
	private StoreService mStoreManager;
	/**
	 * True only between a successful bindService call and the matching unbind, so onPause never
	 * unbinds a connection that was not bound.
	 */
	private boolean isServiceBound = false;
	private ProgressDialog mProgress;
	/**
	 * Raw JSON of the article on screen, handed unchanged to addArticle when the user downloads.
	 */
	private String mJson;
	/**
	 * Copied from "reviews_count" during parsing; the reviews row opens ReviewsActivity only while
	 * this is above zero.
	 */
	private int reviewsNumber;
	
	/**
	 * Returns null both when there is no parent and when the parent is some other activity type,
	 * because the failed cast is swallowed.
	 */
	private StoreActivity getStoreActivity() {
		StoreActivity storeActivity = null;
		try {
			storeActivity = (StoreActivity) getParent(); 
		} catch (ClassCastException e) {
			
		}
		return storeActivity;
	}

	/**
	 * When embedded, the result goes to the parent: RESULT_GO_TO_LIBRARY_RECENTS after a download,
	 * RESULT_GO_TO_LIBRARY otherwise. When standalone, this activity returns
	 * BACK_TO_MY_LIBRARY_RESULT_CODE.
	 */
	private void goBackToLibrary(StoreActivity parent, boolean download) {
		if (parent != null) {
			parent.setResult(download ? NewsStandActivity.RESULT_GO_TO_LIBRARY_RECENTS : NewsStandActivity.RESULT_GO_TO_LIBRARY);
			parent.finish();
		} else {
			setResult(BACK_TO_MY_LIBRARY_RESULT_CODE);
			finish();
		}
	}

	private NavClickListener clickListener = new NavClickListener() {
		public void onSingleClick(View v) {
			switch (v.getId()) 
			{
			case R.id.DownloadArticleDownloadButton:
                NavFlurry.logEvent(FLURRY_ARTICLE_DOWNLOAD);
				// Without a connection the activity only shows an error dialog and stays open.
				if (!StoreUtils.checkConnection(ArticleDetailsActivity.this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ArticleDetailsActivity.this);
					builder.setTitle(R.string.error);
					builder.setMessage(getString(R.string.alert_connection_failed));
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
					});
					// The dialog is shown only while the activity is not finishing, so it is never
					// attached to a window that is closing.
					if (!isFinishing()) {
						builder.show();
					}
					break;
				} else {
					try {
						// The article is registered with the store before the downloader starts.
						// If mJson is malformed, the JSONException skips the service start, but
						// the code still returns to the library below.
						mStoreManager.addArticle(mJson);
						setResult(DOWNLOAD_ARTICLE_RESULT_CODE);
						Intent downloadIntent = new Intent(ArticleDetailsActivity.this, ArticleDownloaderService.class);
						downloadIntent.setData(Uri.parse("content://newsstand.downloader/article/" + articleId));
						startService(downloadIntent);
					} catch (JSONException e) {
						Log.e(TAG, "Impossible to download the article, malformed json");
					}
					goBackToLibrary(getStoreActivity(), true);
				}
				break;
			case R.id.DownloadArticleReviewBottomRelativeLayout:
				// Both the id and the count are passed, so ReviewsActivity gets the same numbers
				// shown here.
				if (reviewsNumber > 0) {
					Intent i = new Intent (ArticleDetailsActivity.this, ReviewsActivity.class);
					i.putExtra("articleId", articleId);
					i.putExtra("reviewsNumber", reviewsNumber);
					startActivity(i);
				}
			default:
				break;
			}
		}
	};
	
	/**
	 * Holds the activity through an explicit field. Once connected, it stores the service and then
	 * calls init, which needs mStoreManager to be set first.
	 */
	private static class StoreServiceConnection implements ServiceConnection {
		
		private ArticleDetailsActivity activity;

		public StoreServiceConnection(ArticleDetailsActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			activity.mStoreManager = ((StoreService.StoreServiceBinder)service).getService();
			activity.init();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// The logo listener is removed before the service reference is dropped, so the service
			// holds no callback into this activity.
			activity.mStoreManager.setLogoCacheUpdateListener(null);
			activity.mStoreManager = null;
			activity.mConnection = null;
			activity = null;
		}
		
	}
	
	/**
	 * Callbacks for getArticleInfos. completed moves its work onto the UI thread because it
	 * updates views, and it skips that work once the activity is finishing.
	 */
	private final StoreUtils.GetArticleInfoListener mListener = new StoreUtils.GetArticleInfoListener() {
		@Override
		public void completed(final String json) {
			runOnUiThread(new Runnable() 
			{
				public void run() {
					if (!isFinishing()) {
						mProgress.dismiss();
						mJson = json;
						parseArticleJSON(json);
					}
				}
			});
		}

		@Override
		public void onHttpError(int status, String message) {
			// HTTP errors get the same dialog as exceptions; the status and message are not shown.
			onException(null);
		}
		
		@Override
		public void onException(Exception e) {
			// Closes the progress dialog and shows a failure dialog; its OK button always finishes
			// the activity, because the article cannot be shown.
			if (!isFinishing()) {
				mProgress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(ArticleDetailsActivity.this);
				builder.setMessage(ArticleDetailsActivity.this.getString(R.string.download_failed_message));
				builder.setTitle(ArticleDetailsActivity.this.getString(R.string.download_failed_title));
				builder.setPositiveButton(ArticleDetailsActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isFinishing()) {
							dialog.dismiss();
						}
						finish();
					}
				});
				builder.show();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the service is still held, for example after a resume without an unbind, init runs
		// at once instead of binding again.
		mConnection = new StoreServiceConnection(this);
		if (mStoreManager == null) {
			// Binding goes through the application context, and onPause unbinds through the same
			// context, as unbindService requires.
			isServiceBound = getApplicationContext().bindService(new Intent(this, StoreService.class),
					mConnection, Context.BIND_AUTO_CREATE);
			if (!isServiceBound) {
				Log.w(TAG, "Failed to bind StoreService");
			}
		} else {
			init();
		}
	}

	/**
	 * Registers the logo listener, then renders the "article" extra if present. Otherwise it
	 * fetches by the "articleId" long extra. If neither extra is there, the screen stays empty.
	 */
	private void init() {
		mStoreManager.setLogoCacheUpdateListener(this);
		
		Intent startIntent = getIntent();
		mJson = startIntent.getStringExtra("article");
		if (mJson != null) {
			Log.i(TAG, mJson);
			parseArticleJSON(mJson);
		} else {
			long articleId = startIntent.getLongExtra("articleId", -1);
			if (articleId != -1) {
				// Any earlier progress dialog is dismissed first, so repeated resumes never stack
				// several loading dialogs.
				if (mProgress != null) {
					mProgress.dismiss();
				}
				// The dialog is indeterminate and cannot be cancelled; completed or onException
				// dismisses it.
				mProgress = ProgressDialog.show(this, null, getString(R.string.loading), true, false);
				mStoreManager.getArticleInfos(articleId, mListener);
			}
		}

	}

	/**
	 * Fills the views from the article JSON, using placeholder text for missing keys. If the
	 * string does not parse, the views are left as they were.
	 */
	private void parseArticleJSON(String articleJSON) {
		JSONObject article = null;
		try {
			article = new JSONObject(articleJSON);
		} catch (JSONException e) {
			Log.e(TAG, "JSONExc on creating article JSON object: " + e.toString());
		}
		Log.i(TAG, String.valueOf(article));
		if (article != null) {
			((TextView) findViewById(R.id.DownloadArticleTitleTextView)).setText(article.optString("name", "Title"));
			((TextView) findViewById(R.id.DownloadArticleAuthorTextView)).setText(article.optString("author", "Author"));
			((TextView) findViewById(R.id.DownloadArticlePublisherTextView)).setText(article.optString("magazine", "Publisher"));
			((TextView) findViewById(R.id.DownloadArticleSummaryTextView)).setText(article.optString("summary", "Summary"));
					
			ImageView logoImageView = findViewById(R.id.DownloadArticleIcon);
			String logoUrl = article.optString("publisher_logo_url");
			if (logoUrl != null) {
				// A null bitmap leaves the icon unchanged; onCacheUpdated can set it later.
				Bitmap logoBmp = mStoreManager.getMagazineLogo(logoUrl);
				if (logoBmp != null) {
					logoImageView.setImageBitmap(logoBmp);
				}
			}
			double rating = article.optDouble("average_rating", 0);
			RatingBar rtbRatingBarRating = findViewById(R.id.rtbRatingBarRating);
			rtbRatingBarRating.setRating((float) rating);
			int reviewsNumber = article.optInt("reviews_count", 0);
			this.reviewsNumber = reviewsNumber;
			// With no reviews, the row's detail arrow is hidden, matching the click handler that
			// ignores the row in that case.
			if (reviewsNumber == 0) {
				View imgRatingBarReviewDetails = findViewById(R.id.imgRatingBarReviewDetails);
				imgRatingBarReviewDetails.setVisibility(View.GONE);
			}
			TextView txtRatingBarReviewCount = findViewById(R.id.txtRatingBarReviewCount);
			// Exactly one review uses the singular string; any other count is prefixed, so 3 shows
			// "3 " followed by the plural string.
			if (reviewsNumber == 1) {
				txtRatingBarReviewCount.setText(R.string.review1);
			}
			else {
				txtRatingBarReviewCount.setText(reviewsNumber + " " + getString(R.string.reviews));
			}
			
			this.articleId = article.optInt("id", -1);
			Button downloadArticleBtn = findViewById(R.id.DownloadArticleDownloadButton);
			// An article already downloaded gets a disabled button labelled as installed, so it
			// cannot be queued twice.
			if (mStoreManager.isArticleDownloaded(articleId)) {
				downloadArticleBtn.setEnabled(false);
				downloadArticleBtn.setText(getString(R.string.installed));
			}
		}
	}


	@Override
	public void onCacheUpdated(String logoPath) {
		ImageView logoImageView = findViewById(R.id.DownloadArticleIcon);
		// The file is read from the logo cache directory joined with the reported path; if
		// decoding fails, the icon is left unchanged.
		Bitmap logoBmp = BitmapFactory.decodeFile(Paths.logoCachePath + "/" + logoPath);
		if (logoBmp != null) {
			logoImageView.setImageBitmap(logoBmp);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent is read before super.onCreate so that the embedded case can call
		// setNoTitleFeature ahead of super.onCreate and setContentView.
		Activity parentActivity = getParent();
		if (parentActivity != null)
			setNoTitleFeature();
            
		super.onCreate(savedInstanceState);

		// Standalone instances build their title bar through TitleBarHandler, while embedded ones
		// use the title views in the embedded layout. Both send their buttons to
		// titleBarClickListener.
		if (parentActivity == null) {
			setContentView(R.layout.download_article_layout);
			TitleBarHandler handler = TitleBarHandler.createHandler(this);
			if (handler != null) {
				handler.setBackButton(R.string.back, titleBarClickListener);
				handler.setTitle(R.string.details);
				handler.setRightButton(R.string.my_library, titleBarClickListener);
				handler.closeHandler();
			}
		} else {
			setContentView(R.layout.embedded_download_article_layout);
			TextView titleText = findViewById(R.id.titleText);
			titleText.setText(R.string.details);
			titleText.setVisibility(View.VISIBLE);
			
			Button button = findViewById(R.id.titleBackButton);
			button.setText(R.string.back);
			button.setOnClickListener(titleBarClickListener);
			button.setVisibility(View.VISIBLE);
			
			Button rightButton = findViewById(R.id.titleRightButton);
			rightButton.setText(R.string.my_library);
			rightButton.setOnClickListener(titleBarClickListener);
			rightButton.setVisibility(View.VISIBLE);
		}
		
		// Cleared here; it is set only when the service connects.
		mStoreManager = null;

		final View downloadArticleDownloadButton = findViewById(R.id.DownloadArticleDownloadButton);
		downloadArticleDownloadButton.setOnClickListener(clickListener);
		
		final View downloadArticleReviewRelativeLayout = findViewById(R.id.DownloadArticleReviewBottomRelativeLayout);
		downloadArticleReviewRelativeLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is removed first, so logo updates stop reaching a paused activity.
		if (mStoreManager != null) {
			mStoreManager.setLogoCacheUpdateListener(null);
		}
		if (isServiceBound) {
			getApplicationContext().unbindService(mConnection);
			isServiceBound = false;
		}
	}
	
	private final NavClickListener titleBarClickListener = new NavClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The Back button returns to the tab screen that opened this one, using the
			// "tab_index_extra" and "tab_activity_id_extra" extras. It does this only when
			// embedded and both extras are present; otherwise it simply finishes.
			StoreActivity parent = getStoreActivity();		
			String cameFromId = null;
			int cameFrom = -1;
			Intent startIntent = getIntent();
			if (startIntent != null) {
				cameFrom = startIntent.getIntExtra("tab_index_extra", -1);
				cameFromId = startIntent.getStringExtra("tab_activity_id_extra");
			}
			switch (v.getId())
			{
			case R.id.titleBackButton:
				if (parent != null && cameFrom != -1 && cameFromId != null) {
					parent.popActivityFrom(cameFrom, cameFromId);
				} else {
					finish();
				}
				break;
			case R.id.titleRightButton:
				goBackToLibrary(parent, false);
				break;
			}
		}
	};

	/**
	 * Empty: errors and exceptions reported through this callback are ignored, and the icon keeps
	 * its current image.
	 */
	@Override
	public void onError(int status, String error) {
		
	}

	@Override
	public void onException(Exception e) {
		
	}

}
