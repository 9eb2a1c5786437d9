/*
 * Opens LibraryActivity, fakes a return from the reader through onActivityResult, and checks that
 * the download invitation dialog appears with its title. Accepting it must dismiss it and place
 * the bouncing arrow, centred horizontally on the store button, with its top at the button's
 * vertical middle. A second return from the reader must not open another dialog. Two shadows and a
 * system context set by reflection let the library's in-place pages start under Robolectric.
 */
package it.brinotor.newsstand.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talbenor.widget.ArrowLayer;

import it.brinotor.newsstand.store.StoreService;
import it.brinotor.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Back from the reader, the library invites once to download articles; accepting points a bouncing arrow at the store button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LibraryInvitationTest.ShadowSdkSandboxActivityAuthority.class, LibraryInvitationTest.ShadowPageActivity.class})
public class LibraryInvitationTest {

    /** The host's activity shadow keeps a parent of its own: a page started in place answers the parent it was given. */
    @Implements(Activity.class)
    public static class ShadowPageActivity extends ShadowActivity {
        /**
         * Robolectric injects the real activity being shadowed here, so its framework fields can
         * be read.
         */
        @RealObject private Activity realActivity;

        @Override
        @Implementation
        protected Activity getParent() {
            // This uses the parent the shadow knows, and falls back to the framework's mParent
            // field, which is set when a page is started in place.
            Activity parent = super.getParent();
            return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** The host's package manager lacks the SDK-sandbox query that starting an in-place page makes: no intent is a sandbox one. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every intent is treated as an ordinary activity start.
            return false;
        }
    }

    @Test
    public void acceptingTheInvitationShowsTheArrowUnderTheStoreButton() {
        // The library's pages are activities started in place (LocalActivityManager); the framework reads the system
        // context when it starts one, which the test host leaves unset.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
                ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
        // This binds StoreService the same way as StoreTabsTest.openServer, without the article
        // server.
        Application app = RuntimeEnvironment.getApplication();
        StoreService service = Robolectric.buildService(StoreService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                service.onBind(new Intent(app, StoreService.class)));
        // setup runs create, start and resume, so the library is resumed before the reader result
        // arrives.
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // READER_ACTIVITY_REQUEST_CODE with RESULT_OK plays a return from the reader, which
        // triggers the invitation.
        library.onActivityResult(LibraryActivity.READER_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, null);
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation.isShowing());
        assertEquals(library.getString(R.string.download_articles),
                ((TextView) invitation.findViewById(R.id.invitationTitle)).getText().toString());

        invitation.findViewById(R.id.acceptButton).performClick();
        // Runs the queued dismissal and arrow placement before the views are measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(invitation.isShowing());

        ArrowLayer layer = library.findViewById(R.id.newsstand_bouncingArrow);
        View arrow = layer.getChildAt(0);
        View store = library.findViewById(R.id.titleRightButton);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // Non-zero widths show that layout has run. Without them, the centre checks below could
        // pass trivially at zero.
        assertTrue(arrow.getWidth() > 0 && store.getWidth() > 0);
        int[] storeAt = new int[2];
        int[] arrowAt = new int[2];
        store.getLocationOnScreen(storeAt);
        arrow.getLocationOnScreen(arrowAt);
        // The centres are left edge plus half width. The tolerance of 1 covers integer halving,
        // for example widths 101 and 40 halve to 50 and 20.
        assertEquals(storeAt[0] + store.getWidth() / 2, arrowAt[0] + arrow.getWidth() / 2, 1);
        // The arrow's top must sit exactly at the store button's vertical centre.
        assertEquals(storeAt[1] + store.getHeight() / 2, arrowAt[1]);

        // The invitation is offered only once.
        library.onActivityResult(LibraryActivity.READER_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, null);
        // The latest dialog is still the same object, so the second return created no new
        // invitation.
        assertSame(invitation, ShadowDialog.getLatestDialog());
    }
}
