package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.reader.RateAndReviewActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.resources.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Rating and reviewing an article sends both to the article server, which then lists the review with its stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = it.brinotor.BrinotorApplication.class)
public class RateAndReviewActivityTest {

    @Test
    public void theRatingAndTheReviewReachTheArticleServer() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        try {
            server.articles.setArticles("[{id: 5, name: 'Knots', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3}]");
            Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
            DeviceToken.getInstance().setToken("tok");
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            Application app = RuntimeEnvironment.getApplication();
            StoreService service = Robolectric.buildService(StoreService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                    service.onBind(new Intent(app, StoreService.class)));

            RateAndReviewActivity activity = Robolectric.buildActivity(RateAndReviewActivity.class,
                    new Intent(app, RateAndReviewActivity.class).putExtra("ID", 5L)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((RatingBar) activity.findViewById(R.id.ReviewArticleRatingBar)).setRating(4);
            ((EditText) activity.findViewById(R.id.titleReview)).setText("Clear");
            ((EditText) activity.findViewById(R.id.bodyReview)).setText("Good knots");
            activity.findViewById(R.id.submit).performClick();
            for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20))
                shadowOf(Looper.getMainLooper()).idle();

            assertTrue("the screen closes once the server took both", activity.isFinishing());
            assertEquals(Collections.singletonList(4), server.articles.ratings(5));
            try (InputStream in = new URL(server.url("/articles/reviews_by_article/5")).openStream()) {
                String reviews = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(reviews, reviews.contains("\"title\":\"Clear\"") && reviews.contains("\"content\":\"Good knots\"")
                        && reviews.contains("\"rating\":4"));
            }

            // The article's reviews page, as the article details open it, lists the review.
            it.brinotor.newsstand.store.ReviewsActivity list = Robolectric.buildActivity(it.brinotor.newsstand.store.ReviewsActivity.class,
                    new Intent(app, it.brinotor.newsstand.store.ReviewsActivity.class).putExtra("articleId", 5).putExtra("reviewsNumber", 1))
                    .setup().get();
            for (long end = System.currentTimeMillis() + 10000; (list.listAdapter == null || list.listAdapter.getCount() == 0)
                    && System.currentTimeMillis() < end; Thread.sleep(20))
                shadowOf(Looper.getMainLooper()).idle();
            android.view.View row = list.listAdapter.getView(0, null, list.getListView());
            assertEquals("Good knots", ((android.widget.TextView) row.findViewById(R.id.ReviewsItemreviewTextView)).getText().toString());
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }
}
