package it.brinotor.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranking page asks the server's top-contributors page for the device's token. */
@RunWith(RobolectricTestRunner.class)
public class NewRankingActivityTest {

    @Test
    public void rankingPageLoadsTopContributorsForTheToken() {
        BrinotorApplication.initialized = true; // what the app's start sets once its init is done
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRankingActivity.class).putExtra("token", "tok");
        NewRankingActivity page = Robolectric.buildActivity(NewRankingActivity.class, intent).setup().get();

        WebView web = find(page.getWindow().getDecorView());
        assertEquals(BrinotorConfig.getBaseUrl() + "/ugc/top_contributors?token=tok", shadowOf(web).getLastLoadedUrl());
    }

    private static WebView find(View view) {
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
