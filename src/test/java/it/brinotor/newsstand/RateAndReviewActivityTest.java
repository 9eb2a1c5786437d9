/*
 * Tests RateAndReviewActivity against a local article server. The first test sets up online state,
 * the device token and a bound StoreService by hand, and submits a 4-star review of article 5. It
 * expects the screen to close, the server to hold rating 4, and ReviewsActivity for article 5 to
 * list the review with its title, body and stars. The second uses StoreTabsTest.openServer,
 * submits a title containing &, and reads the server's reviews page directly to check that title
 * and body arrived intact. submitReview fills and submits the form and waits for the screen to
 * close.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.RatingBar;

import destinationresolve.DestinationResolveServer;
import galberio.ugc.ReviewInfo;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.reader.RateAndReviewActivity;
import it.brinotor.newsstand.store.ReviewsActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.review.ReviewsListAdapter;
import it.brinotor.resources.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Rating and reviewing an article sends both to the article server; the article's reviews page then lists the review with its stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = it.brinotor.BrinotorApplication.class)
public class RateAndReviewActivityTest {

    @Test
    public void theRatingAndTheReviewReachTheArticleServer() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        try {
            server.articles.setArticles("[{id: 5, name: 'Knots', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3}]");
            // connectionState is a shared static. It is set to online here so the screen sends to
            // the server.
            Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
            DeviceToken.getInstance().setToken("tok");
            // A token version equal to the app's version code is the accepted case.
            // ArticleDownloaderServiceTest shows a lower one being refused.
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            Application app = RuntimeEnvironment.getApplication();
            StoreService service = Robolectric.buildService(StoreService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                    service.onBind(new Intent(app, StoreService.class)));

            // This submits rating 4, title "Clear" and body "Good knots" for article 5.
            RateAndReviewActivity activity = submitReview(4, "Clear", "Good knots");

            assertTrue("the screen closes once the server took both", activity.isFinishing());
            // Exactly one rating, 4, is expected on record for article 5. A duplicate send would
            // show as two entries.
            assertEquals(Collections.singletonList(4), server.articles.ratings(5));
            // The article's reviews page, as the article details open it, lists the review from the server.
            ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class,
                    new Intent(app, ReviewsActivity.class).putExtra("articleId", 5).putExtra("reviewsNumber", 1)).setup().get();
            // The ListView wraps its adapter in a HeaderViewListAdapter, so it is unwrapped to
            // reach the ReviewsListAdapter and its items.
            ReviewsListAdapter list = (ReviewsListAdapter) ((HeaderViewListAdapter) reviews.getListView().getAdapter()).getWrappedAdapter();
            // Reviews load asynchronously, so the main looper is run for up to 10 s until the list
            // has items.
            for (long end = System.currentTimeMillis() + 10000; list.getItems().isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20))
                shadowOf(Looper.getMainLooper()).idle();
            ReviewInfo review = list.getItems().get(0).review;
            assertEquals("Clear", review.title);
            assertEquals("Good knots", review.content);
            // The stars shown come back from the server as the same 4 that was submitted.
            assertEquals(4, review.rating);
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    @Test
    public void aReviewHoldingAnAmpersandReachesTheArticleServerWhole() throws Exception {
        DestinationResolveServer server = StoreTabsTest.openServer();
        try {
            server.articles.setArticles("[{id: 5, name: 'Knots', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3}]");
            RateAndReviewActivity activity = submitReview(5, "Knots & hitches", "Tie them tight");

            assertTrue(activity.isFinishing());
            // A plain GET of the reviews page for article 5 reads exactly what the server stored,
            // without going through the app.
            String page = new String(new URL(server.url("/articles/reviews_by_article/5")).openStream().readAllBytes(), StandardCharsets.UTF_8);
            // The page is a JSON object whose "reviews" array holds entries, each wrapping its
            // fields in "product_review". The first entry is the one just sent.
            JSONObject review = new JSONObject(page).getJSONArray("reviews").getJSONObject(0).getJSONObject("product_review");
            // The full title, including " & hitches", must be present, not a value cut off at the
            // ampersand.
            assertEquals("Knots & hitches", review.getString("title"));
            assertEquals("Tie them tight", review.getString("content"));
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    /** The rate-and-review screen of article 5, filled in and submitted; it waits up to 10 s for the screen to close. */
    private static RateAndReviewActivity submitReview(int rating, String title, String body) throws InterruptedException {
        // ID 5L picks article 5, the one the tests seed on the server.
        RateAndReviewActivity activity = Robolectric.buildActivity(RateAndReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RateAndReviewActivity.class).putExtra("ID", 5L)).setup().get();
        // Runs startup work queued by setup before the form fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((RatingBar) activity.findViewById(R.id.ReviewArticleRatingBar)).setRating(rating);
        ((EditText) activity.findViewById(R.id.titleReview)).setText(title);
        ((EditText) activity.findViewById(R.id.bodyReview)).setText(body);
        // Submitting sends the rating and the review. The screen finishes once the server has
        // taken both.
        activity.findViewById(R.id.submit).performClick();
        // Polls for up to 10 s. On timeout it still returns the activity, and the caller's
        // isFinishing assertion reports the failure.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
