/*
 * Sets a known device token, opens the ranking page from the old settings screen's row, and finds
 * the page's WebView by walking the view tree. The URL it last loaded must be the configured base
 * URL followed by the top-contributors path with the token as its query, so a change to either
 * part shows here.
 */
package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;
import it.brinotor.applicationtoken.DeviceToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen's ranking row: its page asks the server's top-contributors page for the device's token. */
@RunWith(RobolectricTestRunner.class)
public class NewRankingActivityTest {

    @Test
    public void rankingPageLoadsTopContributorsForTheToken() throws Exception {
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        BrinotorApplication.initialized = true; // what the app's start sets once its init is done
        // A fixed token lets the expected URL be spelled out exactly.
        DeviceToken.getInstance().setToken("tok");
        Intent intent = OldMenuTest.tapRow(OldMenuTest.openSettings(), it.brinotor.resources.R.id.rankingLinearLayout);
        assertEquals(NewRankingActivity.class.getName(), intent.getComponent().getClassName());
        NewRankingActivity page = Robolectric.buildActivity(NewRankingActivity.class, intent).setup().get();

        WebView web = find(page.getWindow().getDecorView());
        // The shadow records the loadUrl argument, so the URL can be compared with nothing
        // fetched.
        assertEquals(BrinotorConfig.getBaseUrl() + "/ugc/top_contributors?token=tok", shadowOf(web).getLastLoadedUrl());
    }

    private static WebView find(View view) {
        // Depth-first search in child order: the first WebView found wins, and null comes back
        // when the tree holds none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
