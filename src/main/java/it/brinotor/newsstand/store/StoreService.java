/*
 * Backs a news stand store as a bound Android service. It fetches paged article indexes,
 * categories, magazine lists, article details and logos, and sends ratings and reviews, each as a
 * runnable on a cached thread pool. Article zip archives are downloaded one at a time by a
 * dedicated thread that drains a shared queue and reports progress and outcome to per-article
 * listeners. Most results reach callers through listener callbacks posted to a Handler built in
 * onCreate, so they run on the main thread. The user's library lives in mMyLibrary, guarded by the
 * service monitor, and each change is mirrored to library.json; onCreate must run before any
 * public method, since it builds every shared field.
 */
package it.brinotor.newsstand.store;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.talbenor.utils.CountingBytesInputStream;
import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorConfig;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.NavManager;
import it.brinotor.newsstand.store.LogoCache.LogoCacheUpdateListener;
import it.brinotor.newsstand.store.StoreUtils.DownloadArticleListener;
import it.brinotor.newsstand.store.StoreUtils.GetArticleInfoListener;
import it.brinotor.newsstand.store.StoreUtils.NonPaginableRequestListener;
import it.brinotor.newsstand.store.StoreUtils.PaginableRequestListener;
import it.brinotor.newsstand.store.StoreUtils.RateAndReviewArticleInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inner runnables read the service's fields directly (mHttpClient, mHandler, mLogoCache,
 * mMyLibrary), so none of them may run before onCreate has assigned those fields.
 */
public class StoreService extends Service {
    private static final String TAG = StoreService.class.getSimpleName();
	
    /**
     * Every storage location hangs off Paths.newsStandPath. Magazine, category and preinstalled
     * lists are written straight into this base directory, not into INDEXES_PATH, and per-article
     * JSON files are written under Paths.articlesPath.
     */
    private static final File BASEPATH = new File(Paths.newsStandPath);
    private static final File INDEXES_PATH = new File(BASEPATH, "indexes");
    private static final File LOGOS_PATH = new File(BASEPATH, "logos");
    private static final File ARTICLES_PATH = new File(BASEPATH, "articles");
    /**
     * Holds a JSON array with one object per LibraryEntry, in map order, and saveLibrary rewrites
     * it whole after every library change.
     */
    private static final File MYLIBRARY_PATH = new File(BASEPATH, "library.json");
    
    /**
     * Page size sent with every paged index request built by IndexDownloadRunnable.
     */
    public static final int DEFAULT_PER_PAGE = 25;
    
    /**
     * Selects the URL builder and cache file prefix in IndexDownloadRunnable and
     * getCachedIndexPage. Search, LiveSearch and Pin have no case in either switch, so
     * updateIndexPage does nothing for them and getCachedIndexPage returns null.
     */
    public enum IndexType {
		TopFree,
		Category,
		NearArticles,
		ReviewsByArticle,
		Search,
		LiveSearch,
		Magazines,
		Pin,
		NearArticlesOnMap
	}
    
    /**
     * The active flag is volatile, so a toggle made on one thread is seen by readers on another
     * without locking.
     */
    public static class LanguageSetting {
    	
    	private String id;
    	private String name;
    	private volatile boolean active;
    	
    	public LanguageSetting(String id, String name, boolean active) {
    		this.id = id;
    		this.name = name;
    		this.active = active;
    	}
    	
    	public String getId() {
    		return id;
    	}
    	
    	public String getName() {
    		return name;
    	}
    	
    	public boolean isActive() {
    		return active;
    	}
    	
    	public void setActive(boolean active) {
    		this.active = active;
    	}
    	
    	/**
    	 * Only name and active are written, and id is not part of the produced object.
    	 */
    	public JSONObject toJSONObject() throws JSONException {
    		JSONObject json = new JSONObject();
    		
    		json.put("name", name);
    		json.put("active", active);
    		
    		return json;
    	}
    }
	
    /**
     * id, magazine and category are copied out of json when an entry is built; json is the full
     * record that is persisted and that carries the "downloaded" flag.
     */
    public static class LibraryEntry {
    	public long id;
    	public String magazine;
    	public int category;
    	public JSONObject json;
    }
    
    /**
     * Returned from onBind; bound clients call getService and then use the public methods
     * directly, in the same process.
     */
    public class StoreServiceBinder extends Binder {
    	
    	public StoreService getService() {
    		return StoreService.this;
    	}
    }
    
    /**
     * Each instance resolves its request URL, the path of any page already cached for it, and the
     * file name pattern for a fresh copy in the constructor; run then fetches the page and posts
     * the outcome to the listener.
     */
    private class IndexDownloadRunnable implements Runnable  {
		private int mCat;
		private int mPage;
		private String mUrl;
		private String mFilePath;
		private String mDownloadNameFormat;
		private PaginableRequestListener mListener;
		private IndexType type;
		
		/**
		 * When x or y is -1, lat and lon stay -1 and are sent that way. mFilePath starts as the
		 * path of an already cached page that getFilePath matches by prefix, or null when none is
		 * found.
		 */
		public IndexDownloadRunnable(IndexType type, int category, int page, int x, int y, float radius, String filter, PaginableRequestListener listener) {
			mListener = listener;
			mCat = category;
			mPage = page;
			this.type = type;
			
			double lat = -1, lon = -1;
			
			if (x != -1 && y != -1) {
				Location loc = NavManager.mMtoLatLong(new Point(x,y));
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			}
			
			switch (type) {
			case TopFree:
				mUrl = StoreConstants.getTopFreeUrl(mPage, DEFAULT_PER_PAGE, lat, lon, DeviceToken.getInstance().getToken(), StoreUtils.getArticleLanguages(getApplicationContext()), filter);
				mFilePath = getFilePath("topfree_" + filter, mPage);
				// String.format is later called with (mCat, mPage, sanitized ETag), so %2$d is the
				// page and %3$s the ETag. For filter "downloads", page 2 and ETag "abc" (quoted),
				// the name is topfree_downloads_2__abc_.json, which
				// getFilePath("topfree_downloads", 2) then finds by its prefix
				// topfree_downloads_2.
				mDownloadNameFormat = "topfree_" + filter + "_%2$d_%3$s.json";
				break;
			case Category:
				mUrl = StoreConstants.getArticlesByCategoryUrl(mCat, mPage, lat, lon, DEFAULT_PER_PAGE, DeviceToken.getInstance().getToken(), StoreUtils.getArticleLanguages(getApplicationContext()), filter);
				mFilePath = getFilePath("category_" + filter + "_" + mCat, mPage);
				// Here %1$d is the category. For category 7, page 1 and the same ETag the file
				// becomes category_downloads_7_1__abc_.json.
				mDownloadNameFormat = "category_" +  filter + "_%1$d_%2$d_%3$s.json";
				break;
			case NearArticles:
			case NearArticlesOnMap:
				// Both near types convert x and y to latitude and longitude unconditionally, and
				// narrow them to float for the URL builder.
				Location loc = NavManager.mMtoLatLong(new Point(x,y));
				mUrl = StoreConstants.getNearArticlesUrl((float) loc.getLatitude(), (float) loc.getLongitude(), radius, mPage, DEFAULT_PER_PAGE, DeviceToken.getInstance().getToken(), StoreUtils.getArticleLanguages(getApplicationContext()));
				mFilePath = getFilePath("neararticles_", mPage);
				mDownloadNameFormat = "neararticles_%2$d_%3$s.json";
				break;
			case ReviewsByArticle:
				// Without a valid token, mUrl stays null, so run() skips the request and the
				// listener receives no callback at all.
				if (!DeviceToken.getInstance().isTokenValid()) {
					Log.e(TAG, "uploadUgcData: error retriving the token");
					break;
				}
				
				mUrl = StoreConstants.getReviewsByArticleUrl(mCat, mPage, DEFAULT_PER_PAGE, DeviceToken.getInstance().getToken());
				mFilePath = getFilePath("reviews_by_article_" + mCat, mPage);
				mDownloadNameFormat = "reviews_by_article_%1$d_%2$d_%3$s.json";
				
				break;
			case Magazines:
				mUrl = StoreConstants.getArticlePerMagazines(mCat, mPage, DEFAULT_PER_PAGE, lat, lon, DeviceToken.getInstance().getToken(), StoreUtils.getArticleLanguages(getApplicationContext()), filter);
				mFilePath = getFilePath("magazines_" + filter + "_" + mCat, mPage);
				// The plain %d %d %s take the arguments in order, giving category, page and ETag,
				// the same layout as the explicit positions above.
				mDownloadNameFormat = "magazines_" + filter + "_%d_%d_%s.json";
			default:
				break;
			}
		}
		
		public IndexDownloadRunnable(IndexType type, int category, int page, PaginableRequestListener listener) {
			// No coordinates (x, y and radius all -1) and the default "downloads" filter.
			this(type, category, page, -1,-1,-1, "downloads", listener);
		}
		
		public IndexDownloadRunnable(IndexType type, int category, int page, String filter, PaginableRequestListener listener) {
			this(type, category, page,-1,-1,-1,filter, listener);
		}
		
		@Override
		public void run() {
			Exception exc = null;
			int statusCode = -1;
			
			if (mUrl != null) {
				InputStream in = null;
				
				try {
					// The cached path is passed along with the URL to the request helper, and the
					// shared client is used.
					HttpResponse response = StoreUtils.executeGetRequest(mUrl, mFilePath, mHttpClient);
					statusCode = response.getStatusLine().getStatusCode();
					
					if (statusCode == HttpStatus.SC_OK) {
						File downloadFile = null;
						
						// Map requests are never cached on disk; their body is returned as text
						// instead.
						if (type != IndexType.NearArticlesOnMap) { 
							Header[] etags = response.getHeaders("ETag");
							
							// only a single ETag header is used to name the cached file
							if (etags != null && etags.length == 1) {
							
								String extension = etags[0].getValue();
								// make the ETag usable in a file name
								extension = extension.replace("W/", "W-");
								extension = extension.replace("\"", "_");
								
								if (extension != null && mDownloadNameFormat != null) {
									String downloadFileName = String.format(mDownloadNameFormat, mCat, mPage, extension);
									
									downloadFile = new File(INDEXES_PATH, downloadFileName);
								}
							}
							
							// The old cached page is removed only once a new file name exists, so
							// a response without exactly one ETag keeps the old file and reports
							// its path.
							if (mFilePath != null && downloadFile != null) {
								File toDelete = new File(mFilePath);
								toDelete.delete();
							}
							in = response.getEntity().getContent();
							
							if (in != null && downloadFile != null) {
								StoreUtils.writeFile(downloadFile, in);
							}
							
							if (downloadFile != null) {
								// From here on mFilePath points to the freshly written copy, which
								// is what completed() receives.
								mFilePath = downloadFile.getAbsolutePath();
							}
						} else {
							in = response.getEntity().getContent();
							// For NearArticlesOnMap, mFilePath now holds the response JSON itself,
							// so completed() receives content rather than a path.
							mFilePath = StreamUtils.copyInStringBuilder(in);
							StreamUtils.closeQuietly(in);
						}
					} else if (response.getEntity() != null) {
						// Draining a non-200 entity releases the connection back to the shared
						// client so later requests can reuse it.
						response.getEntity().consumeContent();
					}
				} catch (Exception e) {
					exc = e;
					Log.e(TAG, "Exc on index download runnable: "+e.toString());
				} finally {
					Utils.closeSafe(in);
					// Copied into finals because the posted Runnable runs later on the handler
					// thread, after this worker has moved on.
					final String myFilePath = mFilePath;
					final Exception finExc = exc;
					final int finCompleted = statusCode;
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (finExc != null) {
								StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
								return;
							}
							
							switch (finCompleted) {
							case HttpStatus.SC_OK:
							case HttpStatus.SC_NOT_MODIFIED:
								if (mListener != null)
									mListener.completed(mPage, myFilePath);
								break;
							default:
								StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
							}
						}
					});
				}
			}
		}
	}
    
    /**
     * Sends a plain GET with the shared client, with no cache file, and keeps only the "article"
     * object of the first element of the "articles" array. For a body
     * {"articles":[{"article":{"id":5}}]} the listener receives {"id":5}. An empty body leaves
     * result as the empty object "{}".
     */
    private class GetArticleInfosRunnable implements Runnable {
    	private long mId;
    	private GetArticleInfoListener mListener;
    	private String mUrl;
    	
    	public GetArticleInfosRunnable(long id, GetArticleInfoListener listener) {
    		mId = id;
    		mListener = listener;
    		mUrl = StoreConstants.getArticleInfoUrl(id);
    	}
    	
		@Override
		public void run() {
			Exception exc = null;
			int statusCode = -1;
			JSONObject result = new JSONObject();
			
			if (mUrl != null) {
				InputStream in = null;
				try {
					HttpGet get = new HttpGet(mUrl);
					HttpResponse response = mHttpClient.execute(get);
					statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						in = response.getEntity().getContent();
						if (in != null) {
							// The body is collected in 1 KB chunks until read returns 0 or -1.
							byte[] buf = new byte[1024];
							ByteArrayOutputStream strBuilder = new ByteArrayOutputStream();
							int nRead = 0;
							
							while ((nRead = in.read(buf)) > 0) {
								strBuilder.write(buf, 0, nRead);
							}
							
							// ByteArrayOutputStream.toString() decodes with the platform default
							// charset.
							JSONObject jsonResponse = new JSONObject(strBuilder.toString());
							JSONArray articles = jsonResponse.getJSONArray("articles");
							
							if (articles != null) {
								// An empty "articles" array makes getJSONObject(0) throw
								// JSONException, which reaches the listener through
								// handleCallbacks.
								JSONObject article = articles.getJSONObject(0);
								if (article != null)
									result = article.getJSONObject("article");
							}
						}
					} else if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
				} catch (Exception e) {
					exc = e;
					Log.e(TAG, "Exc on getting info runnable: "+e.toString());
				} finally {
					Utils.closeSafe(in);
					
					final String finalStr = result.toString();
					final Exception finExc = exc;
					final int finCompleted = statusCode;
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (finExc != null) {
								StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
							} else {
								switch (finCompleted) {
								case HttpStatus.SC_OK:
									if (mListener != null)
										mListener.completed(finalStr);
									break;
								
								default:
									StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
								}
							}
						}
					});
				}
			}
		}
    }
    
	/**
	 * Fetches a logo image, decodes it, and replaces the cached copy under mLogoName. The single
	 * mLCUpdateListener then hears onException, onCacheUpdated, or onError(404) when no stream or
	 * no decodable bitmap came back.
	 */
	private class UpdateLogoRunnable implements Runnable {
		private String mImageUrl;
		private String mLogoName;
		
		public UpdateLogoRunnable(String logoName, String imageUrl) {
			mImageUrl = imageUrl;
			mLogoName = logoName;
		}
		
		@Override
		public void run() {
			String magazineLogoUrl = StoreConstants.getMagazineLogoUrl(mImageUrl);
			Exception exc = null;
			boolean isDownloaded = false;
			InputStream in = null;
			
			try {
				in = StoreUtils.executeGetRequestJavaNet(magazineLogoUrl, null);
				if (in != null) {
					Bitmap image = BitmapFactory.decodeStream(in);
					if (image != null) {
						if (mLogoCache.exists(mLogoName))
							mLogoCache.delete(mLogoName);
						
						mLogoCache.saveLogo(mLogoName, image);
						isDownloaded = true;
					}
				}
			} catch (Exception e) {
				exc = e;
				Log.e(TAG, "Exc on running logo runnable: "+e.toString());
			} finally {
				Utils.closeSafe(in);
				
				// After a failed refresh no logo stays on disk under this name, so an outdated
				// image is not kept.
				if (!isDownloaded && mLogoCache.exists(mLogoName))
					mLogoCache.delete(mLogoName);
				
				final Exception finalExc = exc;
				final boolean finalWasDownloaded = isDownloaded;
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mLCUpdateListener != null) {
							if (finalExc != null) {
								mLCUpdateListener.onException(finalExc);
							} else if (finalWasDownloaded) {
								mLCUpdateListener.onCacheUpdated(mLogoName);
							} else {
								mLCUpdateListener.onError(HttpStatus.SC_NOT_FOUND, "not found");
							}
						}
					}
				});
			}
		}
	}
    
    /**
     * Looks for an existing "magazines_" file in the base directory; with several matches, the
     * last one in listing order wins. A cached copy is reported at once, before the network
     * request, so the listener can be called twice: once with the old path and once with the new
     * one. The final callback fires only for 200 with a known path, while 304 goes to
     * handleCallbacks.
     */
    private class GetMagazines implements Runnable {
    	String mUrl;
    	NonPaginableRequestListener mListener;
    	
    	public GetMagazines(String apiToken, NonPaginableRequestListener listener) {
    		mListener = listener;
    		mUrl = StoreConstants.getMagazines(apiToken);
    	}
    	
		@Override
		public void run() {
			Exception exc = null;
			int statusCode = -1;
			File magazinesJson = null;
			
			InputStream in = null;
			
			// onCreate already created this directory, so mkdir here normally does nothing.
			File dstFile = new File(Paths.newsStandPath + "/");
			String filePath = null;
			
			if (dstFile != null) {
				dstFile.mkdir();
				File files[] = dstFile.listFiles();
				if (files == null) {
					filePath = null;
				} else {
					for(File f : files)
						if (f.getName().contains("magazines_")) {
							filePath = f.getAbsolutePath();
						}
				}
			}
			
			if (filePath != null && mListener != null) {
				final String keptPath = filePath;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mListener.completed(keptPath);
					}
				});
			}
				
			try {
				// Uses the two-argument helper overload rather than mHttpClient, handing it the
				// cached path found above.
				HttpResponse response = StoreUtils.executeGetRequest(mUrl, filePath);
				statusCode = response.getStatusLine().getStatusCode();
				
				if (statusCode == HttpStatus.SC_OK) {
					Header[] etags = response.getHeaders("ETag");
					
					if (etags != null && etags.length == 1) {
						String extension = etags[0].getValue();
						// make the ETag usable in a file name
						extension = extension.replace("W/", "W-");
						extension = extension.replace("\"", "_");
						if (extension != null) {
							// For an ETag "abc" (quoted) the file becomes magazines__abc_.json,
							// which later scans match through "magazines_".
							magazinesJson = new File(Paths.newsStandPath, "/magazines_" + extension + ".json");
						}
					}
					
					in = response.getEntity().getContent();
					
					if (in != null && magazinesJson != null) {
						StoreUtils.writeFile(magazinesJson, in);
					}
					
					// The old file is deleted only after the new one has been written, and only if
					// a new name was derived.
					if (filePath != null && magazinesJson != null) {
						File oldFile = new File(filePath);
						oldFile.delete();
					}
					
					if (magazinesJson != null)
						filePath = magazinesJson.getAbsolutePath();
				}
			} catch (Exception e) {
				exc = e;
				Log.e(TAG, "Exc on get magazines runnable: "+e.toString());
			} finally {
				Utils.closeSafe(in);
				
				final Exception finExc = exc;
				final int finCompleted = statusCode;
				final String finPath = filePath;
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (finExc != null) {
							StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
							return;
						}
						
						switch (finCompleted) {
						case HttpStatus.SC_OK:
							if (mListener != null && finPath != null)
								mListener.completed(finPath);
							break;
						default:
							StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
						}
					}
				});
			}
		}
    }
    
    public class StoreManagerBinder extends Binder {
    	public StoreService getService() {
    		return StoreService.this;
    	}
    }
    
    /**
     * Sends one rating as a POST. Status 200 or 304 is reported as completed with a fixed message,
     * and every other status goes to handleCallbacks.
     */
    private class RateArticleRunnable implements Runnable {
    	private int articleId;
    	private int rate;
    	private String apiToken;
    	private NonPaginableRequestListener mRateListener;
    	
    	public RateArticleRunnable(int id, String token, int mRate, NonPaginableRequestListener listener) {
    		articleId = id;
    		apiToken = token;
    		rate = mRate;
    		mRateListener = listener;
    	}
		
		@Override
		public void run() {
			String url = StoreConstants.getArticleRateUrl(articleId, rate, apiToken);
			Log.i(TAG, "article rate url: "+url);
			Exception exc = null;
			int completed = -1;
			
			try {
				HttpResponse response = StoreUtils.executePostRequest(url);
				completed = response.getStatusLine().getStatusCode();
			} catch (Exception e) {
				exc = e;
				Log.e(TAG, "Exc on rate article runnable: "+e.toString());
			} finally {
				final Exception finExc = exc;
				final int finCompleted = completed;
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (finExc != null) {
							StoreUtils.handleCallbacks(mRateListener, finExc, finCompleted);
						}
						
						switch (finCompleted) {
						case HttpStatus.SC_OK:
						case HttpStatus.SC_NOT_MODIFIED:
							if (mRateListener != null)
								mRateListener.completed("request completed.... thank for rating");
							break;
						default:
							StoreUtils.handleCallbacks(mRateListener, finExc, finCompleted);
						}
					}
				});
			}
		}
    }
    
    /**
     * Combines an optional rating and an optional review in one task. The listener is called
     * directly on the executor thread, not through mHandler.
     */
    private class RateAndReview implements Runnable {
    	
    	private int numOfStars;
    	private int articleId;
    	private String title;
    	private String review;
    	private String apiToken;
    	private RateAndReviewArticleInterface mPostListener;
		
		public RateAndReview(int idArticle, int stars, String theTitle, String the_review, String token, RateAndReviewArticleInterface listener) {
			
			numOfStars = stars;
			articleId = idArticle;
			review = the_review;
			title = theTitle;
			apiToken = token;
			mPostListener = listener;
		}
		@Override
		public void run() {
			String url = null;
			String urlReview = null;
			Exception exc = null;
			int completedRate = -1;
			int completedReview = -1;
			
			Log.i(TAG, "stars number: "+numOfStars + " title " + title + " review " + review);
			
			// A star count of 0 or less skips the rating request, and its status stays -1 in the
			// result.
			if(numOfStars > 0){
				url = StoreConstants.getArticleRateUrl(articleId, numOfStars, apiToken);
				Log.i(TAG, " rate url " + url);
			}
			// title and review must not be null, since equals is called on them; if both are empty
			// the review request is skipped and its status stays -1.
			if( !title.equals("") || !review.equals("")){
				urlReview = StoreConstants.getArticleReview(articleId, title, review, apiToken);
			}
			
			try {
				if(url!= null){
					// The rating goes out as a GET here, unlike RateArticleRunnable, which POSTs.
					// If this throws, the review is never attempted and only onException is
					// called.
					HttpResponse response = StoreUtils.executeGetRequest(url);
					completedRate = response.getStatusLine().getStatusCode();	
				}
				if(urlReview!= null){
					HttpResponse response = StoreUtils.executePostRequest(urlReview);
					completedReview = response.getStatusLine().getStatusCode();
					
				}
				
				
			} catch (Exception e) {
				exc = e;
				Log.e(TAG, "Exc on rate&review runnable: "+e.toString());
			} finally {
				
				if(mPostListener != null){
					if(exc != null){
						mPostListener.onException(exc);
					}else{
							mPostListener.getResults(completedRate, completedReview);
					}
				}
			}
				
		}	
    }
		
	
    /**
     * POSTs a review. 200 and 304 map to completed("completed with: <code>"), 404 maps to
     * onHttpError(404, "not found"), and any other code maps to onHttpError(code, "Unhandled http
     * error").
     */
    private class PostReviewRunnable implements Runnable {
    	private int articleId;
    	private String apiToken;
    	private String review;
    	private NonPaginableRequestListener mPostListener;
		private String title;
    	
    	public PostReviewRunnable(int id, String token, String theTitle, String the_review, NonPaginableRequestListener listener) {
    		articleId = id;
    		apiToken = token;
    		review = the_review;
    		mPostListener = listener;
    		title = theTitle;
    	}
		
		@Override
		public void run() {
			String url = StoreConstants.getArticleReview(articleId, title, review, apiToken);
			Log.i(TAG, "Article review url: "+url);
			Exception exc = null;
			int completed = -1;
			
			// If the URL builder returns null, the runnable ends without any callback.
			if (url != null) {
				try {
					HttpResponse response = StoreUtils.executePostRequest(url);
					completed = response.getStatusLine().getStatusCode();
					
				} catch (Exception e) {
					exc = e;
					Log.e(TAG, "Exc on post review runnable: "+e.toString());
				} finally {
					final Exception finalExc = exc;
					final int finalCompleted = completed;
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mPostListener != null) {
								if (finalExc != null) {
									mPostListener.onException(finalExc);
								} else {
									switch (finalCompleted) {
									case HttpStatus.SC_OK:
									case HttpStatus.SC_NOT_MODIFIED:
										mPostListener.completed("completed with: " + finalCompleted);
										break;
									case HttpStatus.SC_NOT_FOUND:
										mPostListener.onHttpError(HttpStatus.SC_NOT_FOUND, "not found");
										break;
									default:
										mPostListener.onHttpError(finalCompleted, "Unhandled http error");
									}
								}
							}
						}
					});
				}
			}
		}
    }
    
    /**
     * Same cache-by-ETag flow as GetMagazines, with a "categories_" prefix, but there is no early
     * callback. Both 200 and 304 report finPath; on 304 that is the existing cached file, or null
     * when none was found.
     */
    private class CategoriesRunnable implements Runnable {
    	private String mApiToken;
    	private NonPaginableRequestListener mListener;
    	
    	public CategoriesRunnable(String apiToken, NonPaginableRequestListener listener) {
    		mApiToken = apiToken;
    		mListener = listener;
    	}
    	
		@Override
		public void run() {
			String categoriesUrl = StoreConstants.getCategoriesUrl(mApiToken);
			Log.i(TAG, "Categories url: "+categoriesUrl);
			InputStream in = null;
			Exception exc = null;
			int statusCode = -1;
			File categoriesFile = null;
			String filePath = null;
			
			File dstFile = new File(Paths.newsStandPath + "/");
			if (dstFile != null) {
				dstFile.mkdir();
				File files[] = dstFile.listFiles();
				if (files == null) {
					filePath =  null;
				} else {
					for(File f : files)
						if (f.getName().contains("categories_")) {
							filePath = f.getAbsolutePath();
						}
				}
			}
			
			try {
				HttpResponse response = StoreUtils.executeGetRequest(categoriesUrl, filePath);
				statusCode = response.getStatusLine().getStatusCode();
					
				if (statusCode == HttpStatus.SC_OK) {
					Header[] etags = response.getHeaders("ETag");
					
					if (etags != null && etags.length == 1) {
						String extension = etags[0].getValue();
						// make the ETag usable in a file name
						extension = extension.replace("W/", "W-");
						extension = extension.replace("\"", "_");
						if (extension != null) {
							categoriesFile = new File(Paths.newsStandPath, "/categories_" + extension + ".json");
						}
					}
					
					in = response.getEntity().getContent();
					
					if (in != null && categoriesFile != null) {
						StoreUtils.writeFile(categoriesFile, in);
					}
					
					
					if (filePath != null && categoriesFile != null) {
						File oldFile = null;
						oldFile = new File(filePath);
						oldFile.delete();
					}
					
					if (categoriesFile != null)
						filePath = categoriesFile.getAbsolutePath();
				}
			} catch (Exception e) {
				exc = e;
				Log.e(TAG, "Exc on categories runnable: "+e.toString());
			} finally {
				Utils.closeSafe(in);
				final Exception finExc = exc;
				final int finCompleted = statusCode;
				final String finPath = filePath;
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (finExc != null) {
							StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
							return;
						}
						
						switch (finCompleted) {
						case HttpStatus.SC_OK:
						case HttpStatus.SC_NOT_MODIFIED:
							if (mListener != null)
								mListener.completed(finPath);
							break;
						default:
							StoreUtils.handleCallbacks(mListener, finExc, finCompleted);
						}
					}
				});
			}
		}	
    }
    
    /**
     * Serves preinstalled.json from the base directory if present; otherwise downloads it once,
     * with no ETag handling and no revalidation.
     */
    private class GetPreinstalledArticles implements Runnable {
    	private NonPaginableRequestListener mListener;
    	
    	GetPreinstalledArticles(NonPaginableRequestListener listener) {
    		mListener = listener;
    	}
    	
		@Override
		public void run() {
			InputStream in = null;
			int statusCode = -1;
			File dstTmp = new File(Paths.newsStandPath + "/preinstalled.json");
			if (dstTmp != null && dstTmp.exists()) {
				// This call runs on the executor thread, not through mHandler, and mListener must
				// be non-null here.
				mListener.completed(dstTmp.getAbsolutePath());
				return;
			}
				
			String url = StoreConstants.getPreinstalledArticlesUrl(StoreUtils.getArticleLanguages(getApplicationContext()));
			try {
				HttpResponse response = StoreUtils.executeGetRequest(url, null);
				statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					in = response.getEntity().getContent();
					if (in != null && dstTmp != null) {
						StoreUtils.writeFile(dstTmp, in);
					}
				}
			}
			catch (Exception e) {
				// Any failure resets the status to -1 and deletes the partial file, so the next
				// call downloads it again instead of serving a truncated copy.
				Log.e(TAG, "Exc on get preinstalled articles runnable: "+e.toString());
				statusCode = -1;
				dstTmp.delete();
			}
			finally {
				Utils.closeSafe(in);
				final int finCompleted = statusCode;
				final String finPath = dstTmp.getAbsolutePath();
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						switch (finCompleted) {
						case HttpStatus.SC_OK:
							if (mListener != null)
								mListener.completed(finPath);
							break;
						default:
							StoreUtils.handleCallbacks(mListener, null, finCompleted);
						}
					}
				});
			}
		}
    }
    
    /**
     * Returns the whole response body as a string, unlike GetArticleInfosRunnable, which extracts
     * one nested object. Exceptions are only logged and reach handleCallbacks as a status with a
     * null exception. If reading fails after a 200, completed still fires, with null.
     */
    private class GetArticleMetaInfoById implements Runnable {
    	private NonPaginableRequestListener mListener;
    	private int id;
    	
    	GetArticleMetaInfoById(NonPaginableRequestListener listener, int articleId) {
    		mListener = listener;
    		id = articleId;
    	}
    	
		@Override
		public void run() {
			InputStream in = null;
			int statusCode = -1;
			String jsonString = null;
			String url = StoreConstants.getArticleInfoUrl(id);
			try {
				HttpResponse response = StoreUtils.executeGetRequest(url, null);
				statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					in = response.getEntity().getContent();
					jsonString = StreamUtils.copyInStringBuilder(in);
				}
			}
			catch (Exception e) {
				Log.e(TAG, "Exc on get article metainfo runnable: "+e.toString());
			}
			finally {
				Utils.closeSafe(in);
				final int finCompleted = statusCode;
				final String finJsonString = jsonString;
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						switch (finCompleted) {
						case HttpStatus.SC_OK:
							if (mListener != null)
								mListener.completed(finJsonString);
							break;
						default:
							StoreUtils.handleCallbacks(mListener, null, finCompleted);
						}
					}
				});
			}
		}
    }
    
    /**
     * A single thread that empties mDownloadQueue one entry at a time and exits when the queue is
     * empty; downloadArticle starts a new one when needed.
     */
    private class ArticleDownloader extends Thread {
    	
    	private volatile boolean mCancel;
    	private float mPrevProgress;
    	
    	public ArticleDownloader() {
    		super("Article Downloader");
    		mCancel = false;
    	}
    	
    	/**
    	 * Percentages come from network bytes read versus the entity length, and an update is
    	 * posted only when it exceeds the last one by more than one point. With contentLength
    	 * 200000, 5000 bytes gives 2.5, which is posted. 6000 bytes then gives 3.0, which is not
    	 * above 3.5 and is skipped. An unknown length (-1) gives negative values, which are never
    	 * posted.
    	 */
    	private void postProgress(final long id, final long contentLength, final long bytesRead) {
    		final DownloadArticleListener listener = getDownloadListener(id);
			if (listener != null) {
				float percentage = ((float) bytesRead / (float) contentLength) * 100;
				
				if (percentage > (mPrevProgress + 1.0f)) {
					mPrevProgress = percentage;
					
					StoreService.this.mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							listener.progress(id, (int) percentage);
						}
					});
				}
			}
		}
    	
    	/**
    	 * The volatile flag is checked between zip entries and after each buffer written, so only
    	 * the entry in progress stops; run() resets it for the next entry.
    	 */
    	public void cancel() {
    		mCancel = true;
    	}
		@Override
		public void run() {
			LibraryEntry entry = null;
			
			while ((entry = mDownloadQueue.poll()) != null) {
				mCancel = false;
				mPrevProgress = 0.0f;
				// An invalid or null token skips the entry with a tokenError callback, and the
				// loop continues with the next entry.
				if (DeviceToken.getInstance().isTokenValid()) {
					String token = DeviceToken.getInstance().getToken();
					if (token == null) {
						sendTokenError(entry.id);
						continue;
					}
					
					String url = null;
					
					HttpRequestBase request = null;
					
					try {
						// For entry id 42 the request path is /articles/fetch_ndf/42 on the
						// configured base URL, with the token as a query parameter.
						url = BrinotorConfig.getBaseUrl() + "/articles/fetch_ndf/" + entry.id + "?token=" + token;
						request = new HttpGet(url);
					} catch (Exception e) {
						Log.e(TAG, "Exception building for entry:" + entry.id, e);
						// Returning ends the whole thread; entries still queued wait until the
						// next downloadArticle call starts a new downloader.
						return;
					}
					
					byte[] buffer = new byte[1024];
					int nRead = -1;
					
					HttpResponse response = null;
					int statusCode = -1;
					Exception exc = null;
					// Each archive is extracted into ARTICLES_PATH/<id>, which is also the
					// directory passed to completed().
					File articleDir = new File(ARTICLES_PATH, Long.toString(entry.id));
					
					if (request != null) {
						try {
							response = mHttpClient.execute(request);
							statusCode = response.getStatusLine().getStatusCode();
							
							switch (statusCode) {
							case HttpStatus.SC_OK:
								HttpEntity enti = response.getEntity();
								long contentLength = enti.getContentLength();
								
								if (!articleDir.exists()) {
									if (!articleDir.mkdirs()) {
										String m = String.format("Can't create %s directory", articleDir.getAbsolutePath());
										Log.e(TAG, m);
										throw new RuntimeException(m);
									}
								}
								
								InputStream zIn = null;
								ZipInputStream zipIn = null;
								
								try {
									zIn = enti.getContent();
									CountingBytesInputStream cIn = new CountingBytesInputStream(zIn);
									zipIn = new ZipInputStream(cIn);
									
									// Canonical paths are compared so that names containing ".."
									// or symbolic parts are resolved before the check.
									String articleDirPath = articleDir.getCanonicalPath();
									ZipEntry zipEntry = zipIn.getNextEntry();
									while (zipEntry != null && !mCancel) {
										File newFile = new File(articleDir, zipEntry.getName());
										String newFilePath = newFile.getCanonicalPath();
										
										// An entry whose name resolves outside the article
										// directory, such as "../x.json", aborts the download with
										// an IOException, which the listener receives through
										// onException.
										if (!newFilePath.equals(articleDirPath) && !newFilePath.startsWith(articleDirPath + File.separator)) {
											String m = String.format("Entry %s is outside of %s", zipEntry.getName(), articleDirPath);
											Log.e(TAG, m);
											throw new IOException(m);
										}
										
										if (zipEntry.isDirectory()) {
											if (!newFile.exists()) {
												if (!newFile.mkdirs()) {
													String m = String.format("Can't create %s directory", newFile.getAbsolutePath());
													Log.e(TAG, m);
													throw new RuntimeException(m);
												}
											}
										} else {
											File parent =  newFile.getParentFile();
											
											// Parent directories are created here because an
											// archive may list a file before, or without, its
											// directory entry.
											if(!parent.exists()) {
												if (!parent.mkdirs()) {
													String m = String.format("Can't create %s directory", parent.toString());
													Log.e(TAG, m);
													throw new RuntimeException(m);
												}
											}
											
											FileOutputStream fos = null;
											
											try {
												fos = new FileOutputStream(newFile);
												
												while ((nRead = zipIn.read(buffer)) > 0) {
													fos.write(buffer, 0, nRead);
													// Progress counts compressed bytes taken from the
													// network, not bytes of extracted files.
													postProgress(entry.id, contentLength, cIn.readBytes());
													
													if (mCancel)
														break;
												}
											} finally {
												Utils.closeSafe(fos);
											}
										}
										zipEntry = zipIn.getNextEntry();
									}										
								} finally {
									Utils.closeSafe(zipIn);
									Utils.closeSafe(zIn);
								}
								break;
							default:
								// A non-200 body is drained, and the status is reported below as
								// onHttpError.
								if (response.getEntity() != null)
									response.getEntity().consumeContent();
								break;
							}
						} catch (Exception e) {
							exc = e;
						} finally {
							// Exactly one outcome is posted per entry: interrupted if cancelled,
							// even after an error; otherwise onHttpError, onException or
							// completed. The listener is removed in every branch, which ends
							// isArticleDownloading for that id.
							final DownloadArticleListener flistener = getDownloadListener(entry.id);
							final int fsc = statusCode;
							final long fid = entry.id;
							
							if (mCancel) {
								if (flistener != null) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											flistener.interrupted(fid);
										}
									});
								}
								removeDownloadListener(entry.id);
							} else {
								// Success is persisted before completed is posted; a JSONException
								// here turns the result into onException. Ids absent from the
								// library are skipped by setArticleDownloaded without error.
								if (statusCode == HttpStatus.SC_OK && exc == null) {
									try {
										Log.i(TAG, "Updating library status");
										setArticleDownloaded(entry.id, true);
									} catch (JSONException e) {
										exc = e;
									}
								}
								
								final Exception fe = exc;
								
								if (statusCode != HttpStatus.SC_OK && exc == null) {
									if (flistener != null) {
										mHandler.post(new Runnable() {
											
											@Override
											public void run() {
												flistener.onHttpError(fsc, "");
											}
										});
									}
								} else if (exc != null) {
									if (flistener != null) {
										mHandler.post(new Runnable() {
											
											@Override
											public void run() {
												flistener.onException(fe);
											}
										});
									}
								} else {
									if (flistener != null) {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												flistener.completed(fid, articleDir);
											}
										});
									}
								}
								
								Log.i(TAG, "Removing listeners for entry "+entry.id);
								removeDownloadListener(entry.id);
							}
						}
					} else {
						final DownloadArticleListener flistener = getDownloadListener(entry.id);
						final long id = entry.id;
						final int fsc = statusCode;
						if (mCancel) {
							if (flistener != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										flistener.interrupted(id);
									}
								});
							}
						}
						if (!mCancel) {
							if (statusCode != HttpStatus.SC_OK && exc == null) {
								if (flistener != null) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											flistener.onHttpError(fsc, "");
										}
									});
								}
							} else if (exc != null) {
								if (flistener != null) {
									final Exception fe = exc;
									mHandler.post(new Runnable() {
										
										@Override
										public void run() {
											flistener.onException(fe);
										}
									});
								}
							} else {
								if (flistener != null) {
									mHandler.post(new Runnable() {
										
										@Override
										public void run() {
											flistener.completed(id ,articleDir);
										}
									});
								}
							}
							Log.i(TAG, "Removing listeners for entry "+entry.id);
							removeDownloadListener(entry.id);
						}
					}	
				} else {
					Log.e(TAG, "Invalid token");
					sendTokenError(entry.id);
					continue;
				}	
			}
		}
    }
    
    /**
     * Created in onCreate, so every callback posted through it runs on the main thread.
     */
    private Handler mHandler;
    private StoreServiceBinder mBinder;
    /**
     * Concurrent queue, so the downloader can poll while callers add or clear entries.
     */
    private Queue<LibraryEntry> mDownloadQueue;
    /**
     * Guarded by its own monitor. A key being present is what isArticleDownloading treats as
     * "downloading", and the value may be null.
     */
    private LinkedHashMap<Long, DownloadArticleListener> mDownloadListeners;
    /**
     * Guarded by the service monitor (synchronized(this) and synchronized methods), which also
     * serializes saveLibrary.
     */
    private LinkedHashMap<Long, LibraryEntry> mMyLibrary;
    private LogoCache mLogoCache;
    /**
     * One listener for every logo result; it may be null, in which case results are dropped.
     */
    private LogoCacheUpdateListener mLCUpdateListener;
    /**
     * The latest downloader thread, which may already have finished; downloadArticle checks
     * isAlive before reusing it.
     */
    private ArticleDownloader mArticleDownloader;
    private ExecutorService mExecutorService;
    private HttpClient mHttpClient;
    
    private DownloadArticleListener getDownloadListener(long id) {
    	synchronized (mDownloadListeners) {
    		return mDownloadListeners.get(id);
    	}
    }
    
    private void removeDownloadListener(long id) {
    	synchronized (mDownloadListeners) {
    		mDownloadListeners.remove(id);
    	}
    }
    
    // Tells the download's listener, on the main thread, that the token is not valid, and drops it
    private void sendTokenError(long id) {
    	final DownloadArticleListener listener = getDownloadListener(id);
    	if (listener != null) {
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				listener.tokenError();
    			}
    		});
    	}
    	// Removal happens even when no listener was registered, so isArticleDownloading is false
    	// afterwards.
    	removeDownloadListener(id);
    }
    
    //utils
    private String getFilePath(String name, int page) {
    	String result = null;
		String filePath = name + "_" + page;
		
		if (INDEXES_PATH == null) {
			Log.e(TAG, "mIndexesPath == null");
			return null;
		} else {
			File files[] = INDEXES_PATH.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(filePath)) {
						result = f.getAbsolutePath();
						break;
					}
				}
			}
		}
		
		return result;
	}
    
    /**
     * Only logs, and the start intent is not read, so a null intent is harmless.
     */
    private void handleCommands(Intent intent) {
		Log.i(TAG, "Handling commands");
	}
    
	/**
	 * Overwrites library.json with an empty JSON array and resets the in-memory map; a write
	 * failure is only logged, and the map is still reset.
	 */
	private void initMyLibrary() {
		OutputStreamWriter writer = null;
		
		try {
			writer = new OutputStreamWriter(new FileOutputStream(MYLIBRARY_PATH));
			
			writer.write(new JSONArray().toString());
		} catch (Exception e) {
			Log.e(TAG, "Error loading user library", e);
		} finally {
			Utils.closeSafe(writer);
		}
		
		synchronized (this) {
			mMyLibrary = new LinkedHashMap<Long, LibraryEntry>();
		}
	}
    
    /**
     * Checks the file on disk rather than mMyLibrary, and is static so it works without a bound
     * service. It returns true only for a regular file longer than 9 bytes.
     */
    public static boolean libraryHasArticles() {
		return MYLIBRARY_PATH.exists() && MYLIBRARY_PATH.isFile() && MYLIBRARY_PATH.length() > 9;
	}
 
    /**
     * Builds a new map and swaps it in only after parsing, so readers never see a half-filled
     * library. Any failure other than a bad entry falls back to restoreLibrary.
     */
    private void loadMyLibrary() {
		LinkedHashMap<Long, LibraryEntry> nlibrary = new LinkedHashMap<Long, LibraryEntry>();
		InputStreamReader reader = null;
		
		try {
			reader = new InputStreamReader(new FileInputStream(MYLIBRARY_PATH));
			// The buffer is sized by the file's byte length, and a single read is used to fill it.
			char []  buffer = new char[(int) MYLIBRARY_PATH.length()];
			reader.read(buffer);
			
			String jsonString = new String(buffer);
			JSONArray jArray = new JSONArray(jsonString);
			int entriesCount = jArray.length();
			
			// An entry that fails to parse is logged and skipped. A later duplicate id replaces
			// the earlier value but keeps its original position, since LinkedHashMap ordering
			// ignores re-insertion.
			for (int i = 0; i < entriesCount; i++) {
				try {
				JSONObject entryObject = jArray.getJSONObject(i);
				LibraryEntry entry = new LibraryEntry();
				
				entry.id = entryObject.getLong("id");
				entry.magazine = entryObject.getString("magazine");
				entry.category = entryObject.getInt("category_id");
				entry.json = entryObject;
				
				nlibrary.put(entry.id, entry);
				} catch (JSONException e) {
					Log.e(TAG, String.format("An error occurred loading library entry %d", i));
				}
			}
			
			synchronized (this) {
				mMyLibrary = nlibrary;
			}
		} catch (Exception e) {
			Log.e(TAG, "Error loading user library", e);
			
			restoreLibrary();
		} finally {
			Utils.closeSafe(reader);
		}
	}
    
    private void noArticlesMessageToActivity() {
		Intent intent = new Intent("noArticles");
		sendArticlesBroadcast(intent);
	}
    
    /**
     * Rebuilds the library from folders under Paths.articlesPath, reading <name>/<name>.json in
     * each. If that directory cannot be listed, nothing changes. If no JSON file was found,
     * library.json is reset to empty; otherwise the rebuilt map is saved.
     */
    private void restoreLibrary() {
		File[] downloadedArticles = new File(Paths.articlesPath).listFiles();
		LinkedHashMap<Long, LibraryEntry> nlibrary = new LinkedHashMap<Long, StoreService.LibraryEntry>();
		int nArticles = 0;
		
		if (downloadedArticles != null) {
			for (File f : downloadedArticles) {
				String fname = f.getName();
				File f2 = new File(f, fname + ".json");
				
				if (f2.exists()) {
					// Counts files found, not files parsed, so a folder with a corrupt JSON file
					// still keeps the library file from being reset.
					nArticles++;
					
					InputStream jIn = null;
					
					try {
						jIn = new FileInputStream(f2);
						byte[] buffer = new byte[32768];
						int nRead = 0;
						ByteArrayOutputStream builder = new ByteArrayOutputStream();
						
						while ((nRead = jIn.read(buffer, 0, buffer.length)) > 0) {
							builder.write(buffer, 0, nRead);
						}
						
						JSONObject json = new JSONObject(builder.toString());
						LibraryEntry entry = new LibraryEntry();
						
						entry.id = json.getLong("id");
						entry.magazine = json.getString("magazine");
						entry.category = json.getInt("category_id");
						entry.json = json;
						
						nlibrary.put(entry.id, entry);
						
					} catch (JSONException e) {
						// A per-article JSON file that does not parse is deleted, so later
						// restores ignore that folder.
						Utils.closeSafe(jIn);
						f2.delete();
						continue;
					} catch (Exception e) {
						Log.e(TAG, "Exc on restoring library : "+e.toString());
					} finally {
						Utils.closeSafe(jIn);
					}
				}
			}
			
			synchronized (this) {
				mMyLibrary = nlibrary;
			}
			
			if (nArticles == 0) {
				if ((MYLIBRARY_PATH != null) && (MYLIBRARY_PATH.exists()))
				MYLIBRARY_PATH.delete();
				
				initMyLibrary();
			} else {
				saveLibrary();
			}
		}
	}
    
    /**
     * Holds the service monitor while rewriting the file, so the persisted array always reflects
     * one consistent map state, in insertion order.
     */
    private synchronized void saveLibrary() {
		JSONArray array = new JSONArray();
		Collection<LibraryEntry> entries = mMyLibrary.values();
		for (LibraryEntry entry : entries) {
			array.put(entry.json);
		}
		
		if (MYLIBRARY_PATH != null && MYLIBRARY_PATH.exists())
			MYLIBRARY_PATH.delete();
		
		OutputStreamWriter writer = null;
		
		try {
			writer = new OutputStreamWriter(new FileOutputStream(MYLIBRARY_PATH));
			
			writer.write(array.toString());
		} catch (Exception e) {
			Log.e(TAG, "Error writing the library file");
		} finally {
			Utils.closeSafe(writer);
		}
	}
    
    /**
     * LocalBroadcastManager delivers only to receivers registered in this process.
     */
    private void sendArticlesBroadcast(Intent intent) {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(StoreService.this);
		manager.sendBroadcast(intent);
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        // Null after onDestroy clears it.
        return mBinder;
    }
    
    @Override
    public void onCreate() {
    	mBinder = new StoreServiceBinder();
    	mDownloadQueue = new ConcurrentLinkedQueue<StoreService.LibraryEntry>();
    	mDownloadListeners = new LinkedHashMap<Long, DownloadArticleListener>();
    	
    	mArticleDownloader = null;
    	mHandler = new Handler();
    	mExecutorService = Executors.newCachedThreadPool();
    	mHttpClient = StoreUtils.getThreadSafeClient();
    	
    	BasicHttpParams httpParams = new BasicHttpParams();
    	// 10000 ms for both connecting and waiting on socket reads.
    	HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
    	HttpConnectionParams.setSoTimeout(httpParams, 10000);
    	
    	((DefaultHttpClient) mHttpClient).setParams(httpParams);
    	if (!BASEPATH.exists()) {
			if (!BASEPATH.mkdirs()) {
				throw new RuntimeException("Can't create directory");
			}
		}
		
		if (!INDEXES_PATH.exists()) {
			if (!INDEXES_PATH.mkdirs()) {
				throw new RuntimeException("Can't create directory");
			}
		}
		
		if (!LOGOS_PATH.exists()) {
			if (!LOGOS_PATH.mkdirs()) {
				throw new RuntimeException("Can't create directory");
			}
		}
		
		if (!ARTICLES_PATH.exists()) {
			if (!ARTICLES_PATH.mkdirs()) {
				throw new RuntimeException("Can't create directory");
			}
		}
		
		//start by loading the library
		if (!MYLIBRARY_PATH.exists()) {
			initMyLibrary();
		} else {
			loadMyLibrary();
		}
		
		mLogoCache = new LogoCache(LOGOS_PATH);
		mLCUpdateListener = null;
    	
    	Log.i(TAG, "Service created");
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        
        mBinder = null;
    }

    @Override
	public void onStart(Intent intent, int startId) {
    	handleCommands(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommands(intent);
		// START_STICKY lets the system recreate the service after it is killed, delivering a null
		// intent, which handleCommands tolerates.
		return START_STICKY;
	}

	/**
	 * This and the other request methods only submit a runnable to the cached pool and return at
	 * once; separate calls run on separate threads with no ordering between them.
	 */
	public void rateAndReviewArticleint(int idArticle, int numOfStars, String title, String the_review, String token, RateAndReviewArticleInterface listener){
		mExecutorService.execute(new RateAndReview(idArticle, numOfStars, title, the_review, token, listener));
	}
	
	public void postArticleReview(int id, String token, String title, String the_review, NonPaginableRequestListener listener) {
		mExecutorService.execute(new PostReviewRunnable(id, token, title, the_review, listener));
	}
	
	public void rateArticle(int id, String token, int rating, NonPaginableRequestListener listener) {
		mExecutorService.execute(new RateArticleRunnable(id, token, rating, listener));		
	}
	
	public void getMagazines(String apiToken, NonPaginableRequestListener listener) {
		mExecutorService.execute(new GetMagazines(apiToken, listener));
	}
	
	/**
	 * The logo name is the text between the last '/' and the first '?'; for img/logo12.png?v=3 it
	 * is logo12.png, and a URL without '?' yields null. A fresh cached bitmap is returned at once.
	 * A missing or outdated one is marked downloading and fetched in the background while null is
	 * returned, and the caller learns of completion through mLCUpdateListener. While a download is
	 * marked, null is returned without starting another.
	 */
	public Bitmap getMagazineLogo(String imageUrl) {
		int namePos = imageUrl.lastIndexOf("/") + 1;
		int extPos = imageUrl.indexOf('?'); 
		
		if (namePos == -1 || extPos == -1) {
			return null;
		}
		
		String logoName = imageUrl.substring(namePos, extPos);
		Bitmap result = null;
		boolean exists = mLogoCache.exists(logoName);
		boolean outDated = mLogoCache.isOutDated(logoName);
		boolean downloading = mLogoCache.isDownloading(logoName);
		
		if (!downloading) {
			if (!outDated && exists) {
				if (exists) {
					result = mLogoCache.getLogoBitmap(logoName);
				} else {
					Log.e(TAG, "Uncaught condition fetching a logo ("+logoName+")");
				}
			} else {
				mLogoCache.setDownloading(logoName);
				mExecutorService.execute(new UpdateLogoRunnable(logoName, imageUrl));
			}
		}
		
		return result;
	}
	
	/**
	 * Unknown ids and entries without a "downloaded" key both count as not downloaded.
	 */
	public boolean isArticleDownloaded(long id) {
		LibraryEntry entry;
		
		synchronized (this) {
			entry = mMyLibrary.get(id);
		}
		
		return entry != null && entry.json.optBoolean("downloaded", false);
	}

	/**
	 * Rebuilds the same name prefixes IndexDownloadRunnable uses for its cache files and returns
	 * the matching path, or null. NearArticlesOnMap and the unsupported types always return null,
	 * since map results are never written to disk.
	 */
	public String getCachedIndexPage(IndexType type, int category, String filter, int page) {
		String fName = null;
		
		switch (type) {
		case TopFree:
			fName = getFilePath("topfree_" + filter, page);
			break;
		case Category:
			fName = getFilePath("category_" +  filter + "_" + category, page);
			break;
		case NearArticles:
			fName = getFilePath("neararticles", page);
			break;
		case ReviewsByArticle:
			fName = getFilePath("reviews_by_article_" + category, page);
			break;
		case Magazines:
			fName = getFilePath("magazines_" + filter + "_" + category, page);
			break;
		}
		
		return fName;
	}
	
	public String getCachedIndexPage(IndexType type, int category, int page) {
		return getCachedIndexPage(type, category, "downloads", page);
	}
	
	/**
	 * Deletes every regular file directly inside INDEXES_PATH, so every cached page must be
	 * fetched again; subdirectories are left alone.
	 */
	public void clearCachedIndexPage() {
		
		if (INDEXES_PATH == null) {
			Log.e(TAG, "mIndexesPath == null");
			return;
		} else {
			File files[] = INDEXES_PATH.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f != null && f.isFile()) {
						f.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Holding the queue lock makes the enqueue, the listener registration and the alive check
	 * atomic with respect to other callers. Calling this twice for one id queues the entry twice,
	 * and the second listener replaces the first.
	 */
	public void downloadArticle(LibraryEntry article, DownloadArticleListener downloadArticleListener) {
		synchronized (mDownloadQueue) {
			mDownloadQueue.add(article);
			synchronized (mDownloadListeners) {
				mDownloadListeners.put(article.id, downloadArticleListener);
			}
			
			if (mArticleDownloader == null || !mArticleDownloader.isAlive()) {
				mArticleDownloader = new ArticleDownloader();
				mArticleDownloader.start();
			}
		}
	}
	
	/**
	 * True from enqueue or setArticleDownloaderListener until the downloader removes the listener
	 * after the entry finishes, fails or is cancelled.
	 */
	public boolean isArticleDownloading(long id) {
		synchronized (mDownloadListeners) {
			return mDownloadListeners.containsKey(id);
		}
	}
	
	/**
	 * TopFree and both near types force category 0, and the near types drop the filter.
	 * ReviewsByArticle ignores coordinates and filter. Types without a case submit nothing, and no
	 * callback follows.
	 */
	public void updateIndexPage(IndexType type, int category, int page, int x, int y, float radius, String filter, PaginableRequestListener listener) {
		IndexDownloadRunnable runnable = null;
		
		switch (type) {
		case TopFree:
			runnable = new IndexDownloadRunnable(IndexType.TopFree, 0, page, x, y, radius, filter, listener);
			break;
		case Category:
			runnable = new IndexDownloadRunnable(IndexType.Category, category, page, x, y, radius, filter, listener);
			break;
		case NearArticles:
			runnable = new IndexDownloadRunnable(IndexType.NearArticles, 0, page, x, y, radius, null, listener);
			break;
		case ReviewsByArticle:
			runnable = new IndexDownloadRunnable(IndexType.ReviewsByArticle, category, page, listener);
			break;
		case Magazines:
			runnable = new IndexDownloadRunnable(IndexType.Magazines, category, page, x, y, radius, filter, listener);
			break;
		case NearArticlesOnMap:
			runnable = new IndexDownloadRunnable(IndexType.NearArticlesOnMap, 0, page, x, y, radius, null, listener);
			break;
		}
		
		if (runnable != null)
			mExecutorService.execute(runnable);
	}
	
	public void updateIndexPage(IndexType type, int category, int page, int x, int y, String filter, PaginableRequestListener listener) {
		// Radius -1 for callers that do not need a search radius.
		updateIndexPage(type, category, page, x, y, -1, filter, listener);
	}
	
	/**
	 * Only the library record is removed and saved; downloaded files stay until
	 * deleteArticleFolder is called. Returns the removed entry, or null.
	 */
	public LibraryEntry removeArticle(long id) {
		LibraryEntry result = null;
		
		synchronized (this) {
			result = mMyLibrary.remove(id);
		}
		
		saveLibrary();
		
		return result;
	}
	
	public void getArticleInfos(long articleID, GetArticleInfoListener infoListener) {
		mExecutorService.execute(new GetArticleInfosRunnable(articleID, infoListener));
	}
	
	/**
	 * A snapshot array in insertion order; the LibraryEntry objects themselves are shared with the
	 * map.
	 */
	public LibraryEntry[] getArticles() {
		synchronized (this) {
			Collection<LibraryEntry> articles = mMyLibrary.values();
			return articles.toArray(new LibraryEntry[articles.size()]);
		}
	}
	
	/**
	 * The flag is written into the shared entry JSON, then into <articlesPath>/<id>/<id>.json,
	 * which restoreLibrary reads back, and finally into library.json. An IOException on the
	 * per-article file is only logged. An id not in the library is a silent no-op.
	 */
	public void setArticleDownloaded(long id, boolean downloaded) throws JSONException {
		JSONObject json;
		
		synchronized (this) {
			if (!mMyLibrary.containsKey(id)) {
				return;
			}
			json = mMyLibrary.get(id).json;
		}
		
		json.put("downloaded", downloaded);
		
		File articleDir = new File(Paths.articlesPath, Long.toString(id));
		File jsonFile = new File(articleDir, Long.toString(id) + ".json");
		
		if (jsonFile.exists())
			jsonFile.delete();
		
		FileWriter writer = null;
		
		try {
			writer = new FileWriter(jsonFile);
			writer.write(json.toString());
		} catch (IOException e) {
			Log.e(TAG, "IOExc on writing downloaded article: "+e.toString());
		} finally {
			Utils.closeSafe(writer);
		}
		
		saveLibrary();
	}
	
	/**
	 * The input needs "magazine" and "category_id", otherwise JSONException propagates. A missing
	 * or negative "id" returns -1 and stores nothing. For
	 * {"id":12,"magazine":"m","category_id":3}, 12 is stored with downloaded false and returned.
	 * An id already present returns at once, keeping the existing entry and skipping the save.
	 */
	public long addArticle(String jsonArticle) throws JSONException {
		JSONObject articleJSON = new JSONObject(jsonArticle);
		long id = articleJSON.optLong("id", -1);
		
		if (id < 0) {
			id = -1;
		} else {
			articleJSON.put("downloaded", false);
			
			LibraryEntry le = new LibraryEntry();
			le.id = id;
			le.magazine = articleJSON.getString("magazine");
			le.category = articleJSON.getInt("category_id");
			le.json = articleJSON;
			
			synchronized (this) {
				if (mMyLibrary.containsKey(id)) {
					return id;
				}
				mMyLibrary.put(id, le);
			}
			
			saveLibrary();
		}
		
		return id;
    }
	
	public void getCategories(String apiToken, NonPaginableRequestListener listener) {
		mExecutorService.execute(new CategoriesRunnable(apiToken, listener));
	}
	
	/**
	 * Only pending entries are dropped. The download in progress continues, and listeners of
	 * dropped entries stay registered, so isArticleDownloading still reports them.
	 */
	public void cancelAllArticlesDownloads() {
		mDownloadQueue.clear();
	}
	
	/**
	 * Stops only the entry being extracted; the downloader then reports interrupted and moves to
	 * the next queued entry.
	 */
	public void cancelCurrentArticleDownload() {
		if (mArticleDownloader != null && mArticleDownloader.isAlive()) {
			mArticleDownloader.cancel();
		}
	}
	
	/**
	 * Replaces any earlier listener, so only one receiver gets logo results at a time.
	 */
	public void setLogoCacheUpdateListener(LogoCacheUpdateListener listener) {
		mLCUpdateListener = listener;
	}
	
	public void getPreinstalledArticles(NonPaginableRequestListener listener) {
		mExecutorService.execute(new GetPreinstalledArticles(listener));
	}
	
	public void getMetaInfoPerArticle(NonPaginableRequestListener listener, int articleId) {
		mExecutorService.execute(new GetArticleMetaInfoById(listener, articleId));
	}
	
	/**
	 * Also marks the id as downloading for isArticleDownloading, even if nothing is queued for it.
	 */
	public void setArticleDownloaderListener(long articleId, DownloadArticleListener listener) {
		synchronized (mDownloadListeners) {
			mDownloadListeners.put(articleId, listener);
		}
	}
	
	/**
	 * The parameter is used as an article id under ARTICLES_PATH. Deletion is iterative: a
	 * non-empty directory pushes its children to the front and re-queues itself at the back, so it
	 * is deleted only after them. For D holding a and b, the queue goes [D] to [b, a, D], then b,
	 * a and finally the now-empty D are deleted.
	 */
	public void deleteArticleFolder(long articlePath) {
		File downloadDir = new File(ARTICLES_PATH, Long.toString(articlePath));
		
		if (downloadDir.exists()) {
			LinkedList<File> stack = new LinkedList<File>();
			stack.add(downloadDir);
			File f;
			
			while ((f = stack.poll()) != null) {
				if (f.isDirectory()) {
					File children[] = f.listFiles();
					
					if (children.length > 0) {
						for (File child : children) {
							stack.addFirst(child);
						}
						
						stack.add(f);
					} else {
						f.delete();
					}
				} else {
					f.delete();
				}
			}
		}
		
		// The check reads library.json, which this method does not change, and a "noArticles"
		// local broadcast goes out when that file counts as empty.
		if (!StoreService.libraryHasArticles()) {
			noArticlesMessageToActivity();
		} 
	}
	
	// Clears every registered download listener while keeping the entries
	public void eraseArticlesDownloadListeners() {
		synchronized (mDownloadListeners) {
			for (Long id : mDownloadListeners.keySet()) {
				// Keys stay, so isArticleDownloading is still true, and the downloader finds null
				// listeners and skips its callbacks. Re-putting an existing key is not a
				// structural change, so iterating keySet meanwhile is allowed.
				mDownloadListeners.put(id, null);
			}
		}
	}

	/**
	 * Returns null for ids not in the library; the entry returned is the shared instance, not a
	 * copy.
	 */
	public LibraryEntry getArticleById(long id) {
		synchronized (this) {
			return mMyLibrary.get(id);
		}
	}
}
