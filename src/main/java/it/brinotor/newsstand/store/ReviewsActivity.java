/*
 * Shows paginated reviews for the article whose id arrives in the "articleId" extra. StoreService
 * is bound in onResume and unbound in onPause. Once connected, any cached copy of the current page
 * is shown at once, and then the service is asked to refresh that page, reporting back through
 * completed, onException or onHttpError. Each page file is parsed from JSON into rating totals and
 * review entries and passed to addItemsAndFillRatingData. Its path is kept in paths so that the
 * same file is not shown twice.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import it.brinotor.common.Utils;
import it.brinotor.resources.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galberio.ugc.RatingInfo;
import galberio.ugc.ReviewInfo;

public class ReviewsActivity extends AbstractReviewActivity implements StoreUtils.PaginableRequestListener, ServiceConnection {
    private static final String TAG = ReviewsActivity.class.getSimpleName();
    private StoreService mStoreService;
    private boolean isServiceBound = false;
    /**
     * Set to -1 when the extra is missing.
     */
    private int article_id;
    /**
     * Holds the paths of page files already shown. It is recreated on each service connection, so
     * after a pause and resume, files are processed again.
     */
    private Vector<String> paths;

    private void loadItemsForCurrentPage() {
        // Returns null when there is no cached copy of this page.
        final String fname = mStoreService.getCachedIndexPage(StoreService.IndexType.ReviewsByArticle, article_id, getPageNumber());
        if (fname != null) {
            processReviewPageFile(getPageNumber(), fname);
        }
        // The refresh runs even after a cache hit, so cached reviews appear first and a downloaded
        // file can follow.
        startGettingItemsForCurrentPage();
    }

    /**
     * Listener callback from updateIndexPage. It ignores a path that was already processed, for
     * example when the service reports the same file that was shown from the cache.
     */
    public void completed(int pageNumber, String fname) {
        if (paths.contains(fname))
            return;
        processReviewPageFile(pageNumber, fname);
    }

    @Override
    protected String getTitleBarText() {
        String text;
        int rev_number = getIntent().getIntExtra("reviewsNumber", -1);
        // With the extra set to 12 the title reads "<reviews> (12)"; with the extra missing only
        // the label is shown.
        if (rev_number == -1)
            text = getString(R.string.reviews);
        else
            text = String.format("%s (%d)",getString(R.string.reviews), rev_number);
        return text;
    }

    @Override
    protected void handlePageNumberChange() {
        loadItemsForCurrentPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article_id = getIntent().getIntExtra("articleId", -1);
        Log.i(TAG, "article id = "  + article_id);
    }

    public void onException(Exception ex) {
        handleError();
    }

    public void onHttpError(int resp_code, String resp_reason) {
        handleError();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind in onResume. Clearing mStoreService makes the next onResume bind
        // again.
        if (isServiceBound) {
            getApplicationContext().unbindService(this);
            isServiceBound = false;
            mStoreService = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStoreService == null) {
            // bindService returns false when the service cannot be bound, and that result is
            // logged below.
            isServiceBound = getApplicationContext().bindService(
                    new Intent(this, StoreService.class),
                    this, Activity.BIND_AUTO_CREATE);
        }
        if (!isServiceBound) {
            Log.w(TAG, "Failed to bind StoreService");
        }
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        mStoreService = ((StoreService.StoreServiceBinder) binder).getService();
        // The path list must exist before loadItemsForCurrentPage, because processReviewPageFile
        // reads and changes it.
        paths = new Vector<String>();
        loadItemsForCurrentPage();
    }

    public void onServiceDisconnected(ComponentName name) {
        mStoreService = null;
    }

    protected void startGettingItemsForCurrentPage() {
        // Asks the service for a fresh copy of the current page, with this activity as the
        // listener for the outcome.
        mStoreService.updateIndexPage(StoreService.IndexType.ReviewsByArticle, article_id, getPageNumber(),-1, -1, "downloads", this);

    }
    private void processReviewPageFile(int pageNumber, String fname) {
        File f = new File(fname);
        // The file length is cast to int and the whole file is read into the buffer with a single
        // read call. Read errors are only logged, and processing continues with whatever the
        // buffer holds.
        int size = (int) f.length();
        byte[] bytes = new byte[size];
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            fin.read(bytes);
        } catch (Exception e) {
            Log.e(TAG, "Exc on adding review from file: " + e.toString());
        } finally {
            Utils.closeSafe(fin);
        }
        String json = new String(bytes);
        Log.i(TAG, json);
        RatingInfo ratingInfo;
        Vector<ReviewInfo> reviewsInfo;
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray reviewsArray = jo.optJSONArray("reviews");
            // Missing fields do not throw: optDouble yields NaN and optInt yields 0.
            ratingInfo = new RatingInfo((float)jo.optDouble("avg_rating"), jo.optInt("rating_count"), jo.optInt("reviews_count"));
            reviewsInfo = new Vector<ReviewInfo>();
            // A missing "reviews" array gives an empty list, and entries that are not JSON objects
            // are skipped.
            for (int i = 0;reviewsArray != null && i < reviewsArray.length(); i++) {
                JSONObject reviewJson = reviewsArray.optJSONObject(i);
                if (reviewJson != null) {
                    JSONObject productReviewJson = reviewJson.optJSONObject("product_review");
                    ReviewInfo reviewInfo = new ReviewInfo(productReviewJson);
                    reviewsInfo.add(reviewInfo);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONExc on parsing reviews: " + e.toString());
            return;
        }
        // A page without reviews is neither shown nor remembered, so a later callback with the
        // same file processes it again.
        if (!reviewsInfo.isEmpty()) {
            // drop files previously stored for the same article page
            for (Iterator<String> it = paths.iterator(); it.hasNext();) {
                String review = it.next();
                // Removes earlier paths that contain "<article_id>_<pageNumber>_", for example
                // "42_3_" for article 42 page 3, before the new file for that page is recorded.
                if (review.contains(article_id+"_"+pageNumber+"_")) {
                    it.remove();
                }
            }
            addItemsAndFillRatingData(pageNumber, reviewsInfo, ratingInfo);
            paths.add(fname);
        }
    }
}
