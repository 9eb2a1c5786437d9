/*
 * Shows the top-contributors dialog with the store address taken from the store.url system
 * property, and checks the URL its web view loads, which ends in an empty token.
 */
package it.brinotor.quickInfo.ugc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The top contributors page loads the server's ranking for the device; a device without a valid token asks with an empty one. */
@RunWith(RobolectricTestRunner.class)
public class RankingWebViewTest {

    @Test
    public void loadsTheRankingPageOfTheConfiguredServer() {
        // The property is cleared in finally, so it does not reach other tests even when the
        // assertion fails.
        System.setProperty("store.url", "http://127.0.0.1:9");
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            RankingWebView dialog = new RankingWebView(activity);
            dialog.show();
            // The web view is expected as the first child of the dialog's content view.
            // Robolectric only records the URL, so nothing has to answer on port 9.
            WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("http://127.0.0.1:9/ugc/top_contributors?token=", shadowOf(page).getLastLoadedUrl());
        } finally {
            System.clearProperty("store.url");
        }
    }
}
