package it.brinotor.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import it.brinotor.BrinotorApplication;
import it.brinotor.SplashActivity;
import it.brinotor.marineconnection.MCDynamicLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A connection-request link opened from outside becomes the app's pending link action, then the app starts. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryTest {

    @Test
    public void aConnectionRequestLinkIsKeptAndTheAppStarts() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/apps/boating/open?type=REQUEST_CREATED&requestId=r1"));
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("the manifest routes the link to the entry activity", ExternalEntryActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        ExternalEntryActivity entry = Robolectric.buildActivity(ExternalEntryActivity.class, view).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(entry).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the app was not started", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MCDynamicLink.MCDynamicLinkAction.RequestCreate.INSTANCE,
                BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().getPendingLink());
    }
}
