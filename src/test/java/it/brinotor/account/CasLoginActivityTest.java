package it.brinotor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import engine.standin.EngineState;
import it.brinotor.devicelimit.DeviceLimitActivity;
import it.brinotor.devicelimit.DeviceLimitJsBridge;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sign-in screen's own pages, reached from the device-limit page's logout. */
@RunWith(RobolectricTestRunner.class)
public class CasLoginActivityTest {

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
        WebView limitPage = limit.findViewById(R.id.web_view);
        ((DeviceLimitJsBridge.DeviceLimitJavascriptInterface) shadowOf(limitPage).getJavascriptInterface("dmsHandler"))
                .postMessage("{\"type\":\"LOGOUT\",\"params\":\"\"}");
        ShadowLooper.idleMainLooper();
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
        assertEquals(cas.getString(R.string.sl_email_invalid_error), ((TextView) cas.findViewById(R.id.forgotPasswordEditTextError)).getText().toString());
        assertNull(EngineState.get("forgot_pwd_email", null));

        address.setText("skipper@example.com");
        cas.findViewById(R.id.forgotPasswordConfirmButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("skipper@example.com", EngineState.get("forgot_pwd_email", null));
        assertNull(cas.getSupportFragmentManager().findFragmentByTag(ForgotPasswordFragment.eTag));

        Watcher.getInstance().statusChanged("SSO CONTROLLER", "{\"status\":\"forgot_pwd_success\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(cas.getSupportFragmentManager().findFragmentByTag(ConfirmRestoreAccountFragment.eTag).isResumed());
    }
}
