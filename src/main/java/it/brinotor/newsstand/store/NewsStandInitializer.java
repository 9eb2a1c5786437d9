/*
 * Fetches a list of preinstalled articles through a bound StoreService, downloads up to three that
 * are not yet stored, and reports progress and one final result to an OnInitDoneListener. The
 * constructor binds the service. onServiceConnected requests the list, each missing article goes
 * through an ArticleMetaInfo request, and each successful metadata lookup hands the article to the
 * single shared DownloadArticlesListenerImpl. Atomic counters, all set to the capped article
 * count, track the outstanding work. articleToGet decides when the preference flag is written, and
 * the download listener's countdown decides when handleInitResult unbinds and reports completion.
 */
package it.brinotor.newsstand.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.BrinotorApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsStandInitializer {

	private static final String TAG = NewsStandInitializer.class.getSimpleName();
	private StoreService mStoreService;
	private boolean isServiceBound = false;
	private final Context context;

    private AtomicInteger numOfCallbackMefaInfo = new AtomicInteger();
    DownloadArticlesListenerImpl downloadArticlesListenerImpl = null;
    private AtomicInteger articleToGet = new AtomicInteger(0);

	private OnInitDoneListener mCallback;

    int size = 0;

    /**
     * A null context falls back to the application-wide context; otherwise the application context
     * is kept, so binding and unbinding are not tied to an Activity's lifetime.
     */
    public NewsStandInitializer(Context context, OnInitDoneListener callback) {
		if (context == null) {
			this.context = BrinotorApplication.getAppContext();
		} else {
			this.context = context.getApplicationContext();
		}

		// Binding starts the whole sequence, and nothing else happens until onServiceConnected
		// runs; handleError, handleInitResult and finalize check isServiceBound before unbinding
		// or warning.
		isServiceBound = this.context.bindService(
				new Intent(this.context, StoreService.class),
				mStoreServiceConnection, Context.BIND_AUTO_CREATE);

		if (!isServiceBound)
			Log.w(TAG, "Failed to bind StoreService");

		mCallback = callback;
	}

	public interface OnInitDoneListener {
		public void onInitDone();
		public void onError();
        public void onArticleDownloaded(int id, int total);
	}

	private ServiceConnection mStoreServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName className) {
			mStoreService = null;
		}

		public void onServiceConnected(ComponentName className, IBinder service) {
			mStoreService = ((StoreService.StoreServiceBinder) service)
                    .getService();
			// If the list request fails it ends through handleError (onError); once it completes,
			// path names a file that holds the list as a JSON array.
			mStoreService
					.getPreinstalledArticles(new StoreUtils.NonPaginableRequestListener() {
						@Override
						public void onException(Exception exception) {
							handleError();
						}

						@Override
						public void onHttpError(int errorCode, String body) {
							handleError();
						}

						@Override
						public void completed(String path) {
							File f = new File(path);
                            int globalIndex = 0;
							try {

								String xml = StreamUtils
										.copyInStringBuilder(new FileInputStream(f));

								JSONArray articles = new JSONArray(xml);

								// Only the first three entries are processed: a list of 5 gives
								// size 3 and a list of 2 gives size 2. An empty array gives size
								// 0, so the loop is skipped and the check after it reports
								// completion at once.
								size = articles.length() > 3 ? 3 : articles.length();

                                numOfCallbackMefaInfo.set(size);
                                // The listener is created only once per initializer, with its
                                // countdown set to size, and every download started below shares
                                // it.
                                if(downloadArticlesListenerImpl == null)
                                    downloadArticlesListenerImpl = new DownloadArticlesListenerImpl(size);
                                articleToGet.set(size);
								for (int i = 0; i < size; i++) {
									JSONObject article = articles
											.optJSONObject(i)
											.getJSONObject("article");
                                    if(article == null){
                                        globalIndex++;
                                        if(globalIndex == size){
                                            handleInitResult();
                                        }

                                    }else
                                        {

                                    int id = article.optInt("id");


                                    boolean articleIsDownload = mStoreService.isArticleDownloaded(id);

                                    // An article already on disk counts as done for both
                                    // articleToGet and the download countdown, and no network
                                    // request is made for it.
                                    if(articleIsDownload)
                                    {
                                        articleToGet.decrementAndGet();
                                        countDownSkippedArticle();
                                    }else {
                                        mStoreService.getMetaInfoPerArticle(
                                                new ArticleMetaInfo(id), id);
                                    }
                                        }


								}
                                // Covers the case where nothing needs downloading. When every
                                // capped article was already present, countDownSkippedArticle did
                                // not report because articleToGet was 0, so the flag is written
                                // and completion is reported here. For example, with size 3 and
                                // all present, articleToGet goes 3 to 0 and the countdown goes 3
                                // to 0, then this branch runs.
                                if(articleToGet.get() == 0) {
                                    updateSharedPreferences();
                                    handleInitResult();
                                }

							} catch (Exception e) {
								// Any failure while reading or parsing the list is logged and ends
								// initialization through onInitDone, not onError.
								Log.e(TAG,
										"Exc parsing magazines: " + e.toString());
                                handleInitResult();
							}
						}
					});

		}
	};

	private class ArticleMetaInfo implements StoreUtils.NonPaginableRequestListener {
		/**
		 * Each failure decrements before checking, so 3 allows three attempts in all: failures
		 * take it to 2 and 1, which retry, and then to 0, which gives up.
		 */
		private final AtomicInteger retries = new AtomicInteger(3);
		private int mId;

		public ArticleMetaInfo(int id) {
			mId = id;
		}
		@Override
		public void onException(Exception exception) {
            // After giving up, the article counts against the download countdown without
            // decrementing articleToGet, so the preference flag is not written for this run.
            if (retries.decrementAndGet() == 0){
                   numOfCallbackMefaInfo.decrementAndGet();
                   countDownSkippedArticle();
            }else{
                   mStoreService.getMetaInfoPerArticle(this, mId);
            }
		}

		@Override
		public void onHttpError(int errorCode, String body) {
            if (retries.decrementAndGet() == 0) {
                numOfCallbackMefaInfo.decrementAndGet();
                countDownSkippedArticle();
            } else {
                mStoreService.getMetaInfoPerArticle(this, mId);
            }
		}

		@Override
		public void completed(String json) {
			StoreService.LibraryEntry entry = new StoreService.LibraryEntry();
			try {
				Log.i(TAG, "json " + json);
				entry.id = mId;
				// Expects the article under the article key of the first element of the articles
				// array; a missing piece throws into the catch below, which counts the article as
				// skipped.
				entry.json = new JSONObject(json).getJSONArray("articles")
						.getJSONObject(0).getJSONObject("article");
				mStoreService.addArticle(entry.json.toString());
				mStoreService.downloadArticle(entry,
						downloadArticlesListenerImpl);

            } catch (Exception e) {
                Log.e(TAG, "Exc on completing library entry: " + e.toString());
                numOfCallbackMefaInfo.decrementAndGet();
                countDownSkippedArticle();

            }
		}
	}

	private void updateMessage(int articleNumber) {
		if (mCallback != null) {
			mCallback.onArticleDownloaded(articleNumber, size);

		}
	}

	/**
	 * Counts down the shared download counter for an article that will not be downloaded.
	 */
	private void countDownSkippedArticle() {
		// Decrements the shared download countdown and reports completion when it reaches zero,
		// but only while articleToGet is non-zero; the all-present case is left to the check after
		// the loop in completed(path). For example, with size 2, one article present and one whose
		// metadata fails: articleToGet goes 2 to 1, the countdown goes 2 to 1 and then 1 to 0
		// while articleToGet is 1, so handleInitResult runs here.
		if (downloadArticlesListenerImpl.numOfCallbackDownladArticle.decrementAndGet() == 0
				&& articleToGet.get() != 0) {
			handleInitResult();
		}
	}

	/**
	 * Clearing mCallback here and in handleInitResult means the listener receives at most one of
	 * onError and onInitDone.
	 */
	private void handleError() {
		if (isServiceBound) {
			context.getApplicationContext().unbindService(
					mStoreServiceConnection);
			isServiceBound = false;

		}
		if (mCallback != null) {
			mCallback.onError();
			mCallback = null;
		}
	}

	private void handleInitResult() {
		if (isServiceBound) {
			context.getApplicationContext().unbindService(
					mStoreServiceConnection);
			isServiceBound = false;
		}
		if (mCallback != null) {
			mCallback.onInitDone();
			mCallback = null;
		}
	}

	/**
	 * commit writes synchronously. The flag is written only once articleToGet has reached 0, and
	 * it goes into the same preferences file that NewsStandLanguageDialog writes.
	 */
	private void updateSharedPreferences() {
		context.getSharedPreferences(
				"BRINOTOR_SETTINGS_BoatingHD",
				Context.MODE_PRIVATE).edit()
				.putBoolean("preinstalled_article", true).commit();
	}

	@Override
	protected void finalize() throws Throwable {
		if (isServiceBound)
			Log.w(TAG, "Service binding leaked - unbindService() not called before finalization");
		super.finalize();
	}

    /**
     * Each terminal callback (tokenError, onHttpError, onException, interrupted, completed)
     * decrements numOfCallbackDownladArticle once, and the callback that brings it to zero reports
     * completion.
     */
    private class DownloadArticlesListenerImpl implements StoreUtils.DownloadArticleListener {
        private final String TAG = DownloadArticlesListenerImpl.class
                .getSimpleName();
        private AtomicInteger numOfCallbackDownladArticle = new AtomicInteger();
        /**
         * Running count of successful downloads, passed as the progress number: 1 for the first
         * success, 2 for the second, and so on.
         */
        private AtomicInteger articleNumber = new AtomicInteger();

        public DownloadArticlesListenerImpl(int size) {
            numOfCallbackDownladArticle.set(size);
        }

        @Override
        public void tokenError() {
            Log.e(TAG, "tokenError");

            if (numOfCallbackDownladArticle.decrementAndGet() == 0) {
                handleInitResult();
            }
        }

        @Override
        public void progress(long id, int progress) {
        }

        @Override
        public void onHttpError(int errorCode, String body) {
            Log.e(TAG, "onHttpError errorCode: " + errorCode + " message " + body);
            if (numOfCallbackDownladArticle.decrementAndGet() == 0) {
                handleInitResult();
            }
        }

        @Override
        public void onException(Exception exception) {
            Log.e(TAG, "Exception exception: " + exception);
            if (numOfCallbackDownladArticle.decrementAndGet() == 0) {
                handleInitResult();
            }
        }

        @Override
        public void interrupted(long id) {
            Log.e(TAG, "interrupted id: " + id);
            if (numOfCallbackDownladArticle.decrementAndGet() == 0) {
                handleInitResult();
            }
        }

        @Override
        public void completed(long id, File path) {
            Log.w(TAG, "completed id: " + id + " path " + path.getAbsolutePath());
            updateMessage(articleNumber.incrementAndGet());
            // Failed downloads never decrement articleToGet, so the flag is written only when
            // every missing article in the run finishes successfully.
            if(articleToGet.decrementAndGet() == 0)
            {
                updateSharedPreferences();
            }
            if (numOfCallbackDownladArticle.decrementAndGet() == 0) {
                handleInitResult();
            }
        }
    };

}
