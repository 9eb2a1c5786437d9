/*
 * Robolectric tests that drive sign-in through real activities, fragments and dialogs. EngineState
 * is the shared key-value store the sign-in module reads and writes: tests seed keys such as
 * uv_login_status and consents, then fire a JSON status under the SSO CONTROLLER name through
 * Watcher. After that they check keys such as forgot_pwd_email and login_request, or the next
 * started activity. Each step that posts work is followed by idling the main looper, because
 * fragments, dialogs and started intents only appear after it. signInFromTheReadersRating is
 * shared by two tests and leaves the login form sent with the module yet to answer.
 */
package it.brinotor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import engine.standin.EngineState;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.devicelimit.DeviceLimitActivity;
import it.brinotor.devicelimit.DeviceLimitTest;
import it.brinotor.newsstand.reader.NewsreaderActivity;
import it.brinotor.newsstand.reader.RateAndReviewActivity;
import it.brinotor.settings.SettingsActivity;
import it.brinotor.start.AppStartTest;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Sign-in: the login dialogs that a signed-out reader's rating opens, and the sign-in screen's own pages. */
@RunWith(RobolectricTestRunner.class)
public class CasLoginActivityTest {

    /**
     * EngineState lives for the whole process, so it is reset after every test; otherwise a
     * user_token or uv_login_status put by one test would change the next one, e.g. the settings
     * test expects the login row visible before it puts a token.
     */
    @After
    public void forget() {
        EngineState.reset();
    }

    /**
     * The logout opens the login page; its forgot-password button pushes the restore page with the typed address,
     * which refuses a bad address and sends a good one to the sign-in module; the module's confirmation pushes the
     * confirm page.
     */
    @Test
    public void forgotPasswordRequestFromTheLoginPage() throws Exception {
        DeviceLimitActivity limit = Robolectric.buildActivity(DeviceLimitActivity.class).setup().get();
        // The page message is a JSON string with type LOGOUT and empty params; idling the main
        // looper lets its handling run and record the started intent.
        DeviceLimitTest.postToPage(limit, "{\"type\":\"LOGOUT\",\"params\":\"\"}");
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity pops the recorded intent, and that same intent builds
        // CasLoginActivity, so the login page receives exactly what the logout passed.
        Intent opened = shadowOf(limit).getNextStartedActivity();
        assertEquals(CasLoginActivity.class.getName(), opened.getComponent().getClassName());

        CasLoginActivity cas = Robolectric.buildActivity(CasLoginActivity.class, opened).setup().get();
        ((EditText) cas.findViewById(R.id.LoginEmailEditText)).setText("skipper@");
        cas.findViewById(R.id.LoginForgotPasswordButton).performClick();
        ShadowLooper.idleMainLooper();
        EditText address = cas.findViewById(R.id.forgotEmailEditText);
        assertEquals("skipper@", address.getText().toString());

        cas.findViewById(R.id.forgotPasswordConfirmButton).performClick();
        ShadowLooper.idleMainLooper();
        // After the refusal the error view holds the invalid-email string and forgot_pwd_email
        // stays unset, so the request never left the page.
        assertEquals(cas.getString(R.string.sl_email_invalid_error), ((TextView) cas.findViewById(R.id.forgotPasswordEditTextError)).getText().toString());
        assertNull(EngineState.get("forgot_pwd_email", null));

        address.setText("skipper@example.com");
        cas.findViewById(R.id.forgotPasswordConfirmButton).performClick();
        ShadowLooper.idleMainLooper();
        // The accepted address reaches forgot_pwd_email and the restore fragment is gone from the
        // fragment manager, looked up by its tag.
        assertEquals("skipper@example.com", EngineState.get("forgot_pwd_email", null));
        assertNull(cas.getSupportFragmentManager().findFragmentByTag(ForgotPasswordFragment.eTag));

        // The module's answer is simulated by handing Watcher the forgot_pwd_success status; the
        // confirm fragment must then be pushed and resumed after idling.
        Watcher.getInstance().statusChanged("SSO CONTROLLER", "{\"status\":\"forgot_pwd_success\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(cas.getSupportFragmentManager().findFragmentByTag(ConfirmRestoreAccountFragment.eTag).isResumed());
    }

    /**
     * A signed-out reader's rating button opens the login dialogs; the typed address and password go to the sign-in
     * module, and once it signs the user in, the rating page opens.
     */
    @Test
    public void signingInFromTheReadersRatingOpensTheRatingPage() throws Exception {
        // The helper leaves the reader open, so the reader's started-activity queue can be read
        // once the module answers.
        NewsreaderActivity reader = signInFromTheReadersRating();

        // The module signs the user in, whose consents it already holds.
        EngineState.put("uv_login_status", 1);
        // Both the terms and the privacy answers are already true here, so login success skips the
        // consents page and goes straight to the rating page.
        EngineState.put("consents", "{termsOfService: true, privacyPolicy: true, marketingConsent: false, profilingConsent: false}");
        Watcher.getInstance().statusChanged("SSO CONTROLLER", "{\"status\":\"user_login_success\"}");
        ShadowLooper.idleMainLooper();
        Intent rating = shadowOf(reader).getNextStartedActivity();
        assertEquals(RateAndReviewActivity.class.getName(), rating.getComponent().getClassName());
        // The rating intent carries ID 78, the same ID the helper opened the reader with, so the
        // article's identity survives the login round trip.
        assertEquals(78L, rating.getLongExtra("ID", -1));
    }

    /**
     * Signed in without the terms and privacy answered: the consents page asks them, and once created they are merged
     * into the kept consents (the ones not asked stay) and the activity picker opens.
     */
    @Test
    public void consentsAskedAtSignInAreKeptAndThePickerOpens() throws Exception {
        NewsreaderActivity reader = signInFromTheReadersRating();
        EngineState.put("uv_login_status", 1);
        EngineState.put("sso_login_status", 2);
        // The kept consents hold only marketingConsent, so the terms and privacy answers are
        // missing and success shows the consents dialog instead of the rating page.
        EngineState.put("consents", "{marketingConsent: true}");
        Watcher.getInstance().statusChanged("SSO CONTROLLER", "{\"status\":\"user_login_success\"}");
        ShadowLooper.idleMainLooper();
        // The consents page is a dialog; getLatestDialog returns the one shown most recently.
        Dialog consents = ShadowDialog.getLatestDialog();
        ((android.widget.Switch) consents.findViewById(R.id.sl_tos_pp_switch)).setChecked(true);
        consents.findViewById(R.id.sl_confirm_creation_create_button).performClick();
        ShadowLooper.idleMainLooper();
        // The check compares the toMap() results rather than the Consents objects, so it does not
        // depend on Consents defining equals; the kept marketing value must survive next to the
        // newly given answers.
        assertEquals(new uv.models.Consents(true, true, null, true, false, null).toMap(), uv.middleware.UVMiddleware.getConsents().toMap());
        assertFalse(consents.isShowing());
        // After creation, the reader's next started activity is the main-menu host rather than the
        // rating page.
        assertEquals(it.brinotor.appmenu.MainMenuHostActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    /** A sign-in module status that is empty or holds no status is passed over, not thrown on the main thread. */
    @Test
    public void statusesWithoutAStatusArePassedOver() {
        // An empty payload and a null status are both delivered; the test has no assertion and
        // passes as long as idling the looper throws nothing.
        Watcher.getInstance().statusChanged("SSO CONTROLLER", "");
        Watcher.getInstance().statusChanged("SSO CONTROLLER", "{\"status\":null}");
        ShadowLooper.idleMainLooper();
    }

    /** Opens the reader's rating as a signed-out reader and sends the login form; the module has yet to answer. */
    private static NewsreaderActivity signInFromTheReadersRating() throws Exception {
        // The one-item article document is written under articlesPath/78/toExp, matching the ID 78
        // the reader is opened with; mkdirs creates the folders on the fresh test filesystem.
        File doc = new File(Paths.articlesPath + "/78/toExp/document.xml");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "<DOCUMENT TITLE='Knots'><ITEM TYPE='1'>Bowline.</ITEM></DOCUMENT>".getBytes(StandardCharsets.UTF_8));
        // connectionState is a static and stays ACTIVE_ONLINE after this helper returns.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class); // the manifest's provider; the host starts none
        NewsreaderActivity reader = Robolectric.buildActivity(NewsreaderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsreaderActivity.class).putExtra("ID", 78L)).setup().get();
        // The rating button appears only after the reader finishes loading, so the loop idles the
        // main looper every 20 ms for up to 10 s; if it never appears, the click below fails on a
        // null view.
        for (long end = System.currentTimeMillis() + 10000; reader.findViewById(R.id.rateReviewButton) == null && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();

        reader.findViewById(R.id.rateReviewButton).performClick();
        ShadowLooper.idleMainLooper();
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertEquals("the app mode (mandatory login until the remote configuration says otherwise) offers 'not now'",
                android.view.View.VISIBLE, invitation.findViewById(R.id.sl_btn_skip_login).getVisibility());
        // The standard-login button replaces the invitation with the login form, which then
        // becomes the latest dialog.
        invitation.findViewById(R.id.sl_btn_standard_login).performClick();
        ShadowLooper.idleMainLooper();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.LoginEmailEditText)).setText("skipper@example.com");
        ((EditText) form.findViewById(R.id.LoginPasswordEditText)).setText("secret");
        form.findViewById(R.id.LoginButton).performClick();
        ShadowLooper.idleMainLooper();
        // Sending the form writes the typed address under login_request; the password is not
        // checked by this helper.
        assertEquals("skipper@example.com", EngineState.get("login_request", null));
        return reader;
    }

    /** The settings page offers the login only while the user holds no valid token. */
    @Test
    public void theSettingsPageOffersTheLoginOnlyWithoutAValidToken() throws Exception {
        // Each SettingsActivity below is built fresh, so its header reads the token state at the
        // moment it is created.
        AppStartTest.startMainActivity();
        assertEquals(android.view.View.VISIBLE, loginRow(Robolectric.buildActivity(SettingsActivity.class).setup().get()).getVisibility());
        // Any non-empty token is enough here; the second settings page sees it and hides the login
        // row.
        EngineState.put("user_token", "tok");
        assertEquals(android.view.View.GONE, loginRow(Robolectric.buildActivity(SettingsActivity.class).setup().get()).getVisibility());
    }

    /** The login row of the settings list's header cell. */
    private static android.view.View loginRow(SettingsActivity settings) {
        // getView(0, null, list) inflates the header cell without a recycled view, so the row is
        // read from a freshly bound cell.
        android.widget.ListView list = settings.getListView();
        return list.getAdapter().getView(0, null, list).findViewById(R.id.brinotor_login_button_container);
    }
}
