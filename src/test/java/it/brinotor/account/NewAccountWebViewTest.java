package it.brinotor.account;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The account-creation page hands the new account's name and password back to the app in its last address. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountWebViewTest {

    @Test
    public void theAddressOfASuccessfulRegistrationIsNotWrittenToTheLog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewAccountWebView dialog = new NewAccountWebView(activity, 0, "https://account.example/register", null);
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        // The web view reports the load of the address that carries the result.
        shadowOf(page).getWebViewClient().onPageStarted(page, "brinotor:getResult:close:ann:s3cret", null);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("s3cret"));
        }
    }
}
