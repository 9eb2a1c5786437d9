/*
 * Asks the app's ShareUpdateController to refresh the share of item 7 from a bare
 * FragmentActivity, with a continuation that sets a flag. The test then polls up to 100 times,
 * idling the main looper and sleeping 50 ms between tries, about five seconds in all, until the
 * invitation dialog appears under its class-name tag. Finally it checks that the continuation
 * never ran.
 */
package it.brinotor.sharedata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.BrinotorApplication;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;

/** Re-sharing a changed item (a route edited on the map) is a subscription feature: unpaid, the invitation shows. */
@RunWith(RobolectricTestRunner.class)
public class ShareUpdateTest {

    @Test
    public void anUnpaidUserIsInvitedToPurchaseAndNothingIsShared() throws Exception {
        BrinotorApplication.getEventLogger();  // made by the app's start (InitializationController)
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean continued = new AtomicBoolean();

        // As RouteManager and the item header call it.
        ShareUpdateController controller = BrinotorApplication.instance.shareUpdateControllerLazy.getValue();
        // From Java the Kotlin lambda must return Unit.INSTANCE.
        controller.refreshShare(7L, activity, true, action -> { continued.set(true); return kotlin.Unit.INSTANCE; });

        Object invitation = null;
        for (int i = 0; i < 100 && invitation == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            invitation = activity.getSupportFragmentManager().findFragmentByTag(InvitationToPurchaseDialogFragment.class.getName());
            // Sleeping lets work on other threads finish, since idle only drains the main looper.
            if (invitation == null) Thread.sleep(50);
        }
        assertNotNull("the invitation to purchase shows", invitation);
        assertFalse("the share goes on only for subscribers", continued.get());
    }
}
