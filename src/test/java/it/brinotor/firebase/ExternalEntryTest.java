/*
 * Checks two ways into the app under Robolectric. A view intent is first resolved through the
 * package manager to prove the manifest sends it to ExternalEntryActivity; that activity is then
 * built with it and polled until it starts SplashActivity, after which the application's dynamic
 * link controller must hold the pending action. A hand-built push bundle is fed to
 * FirebaseMessService, and the notification it posts is read back through the notification
 * manager's shadow, title and tap intent alike.
 */
package it.brinotor.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import it.brinotor.BrinotorApplication;
import it.brinotor.SplashActivity;
import it.brinotor.marineconnection.MCDynamicLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entries from outside: a link is kept for the app's start, then the app starts; a push message is shown as a
 * notification whose tap opens the app with the message's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryTest {

    @Test
    public void aConnectionRequestLinkIsKeptAndTheAppStarts() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/apps/boating/open?type=REQUEST_CREATED&requestId=r1"));
        // Limiting the intent to this package makes resolveActivity choose among the app's own
        // activities only.
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("the manifest routes the link to the entry activity", ExternalEntryActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        ExternalEntryActivity entry = Robolectric.buildActivity(ExternalEntryActivity.class, view).setup().get();
        Intent next = null;
        // Up to 100 rounds of idling and a 50 ms sleep; the sleep is skipped once an activity has
        // started, so the loop ends straight away.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(entry).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("the app was not started", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The link's type REQUEST_CREATED must come out as the RequestCreate action.
        assertEquals(MCDynamicLink.MCDynamicLinkAction.RequestCreate.INSTANCE,
                BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().getPendingLink());
    }

    @Test
    public void aConnectionsPushMessageIsShownAndItsTapOpensTheAppWithItsData() {
        Bundle payload = new Bundle();
        // The gcm.n keys form the message's notification part as RemoteMessage reads it; type is a
        // plain data entry that must reach the tap intent.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "New connection");
        payload.putString("gcm.n.body", "Ann wants to connect");
        payload.putString("gcm.n.android_channel_id", "MC_Channel");
        payload.putString("type", "REQUEST_CREATED");
        FirebaseMessService service = Robolectric.buildService(FirebaseMessService.class).create().get();
        // onMessageReceived is called directly on the built service, so no messaging backend is
        // involved.
        service.onMessageReceived(new RemoteMessage(payload));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification, so the message was posted once.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New connection", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("REQUEST_CREATED", tap.getStringExtra("type"));
    }
}
