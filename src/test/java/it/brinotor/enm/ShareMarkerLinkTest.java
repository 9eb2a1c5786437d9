/*
 * Starts a local DestinationResolveServer, points the share.url system property at its /share
 * path, saves one marker and asks ShareOtherOptionsImpl to share it as a link. The callback result
 * is awaited by polling, then the chooser intent's text and the server's stored upload are
 * checked; @After stops the server and clears the property.
 */
package it.brinotor.enm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.GeoIcon;
import it.brinotor.sharedata.ShareOtherOptionsImpl;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShareCallback;

/** Sharing a marker as a link: its GPX is uploaded to the share server and the link goes to the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareMarkerLinkTest {

    private DestinationResolveServer server;

    @After
    public void stop() {
        // server is still null if the test failed before creating it; the property is cleared so
        // later tests don't share to a stopped server.
        if (server != null) server.stop();
        System.clearProperty("share.url");
    }

    @Test
    public void markerLinkPointsAtItsUploadedGpx() throws Exception {
        BrinotorApplication.initBrinotor();
        server = new DestinationResolveServer(0, new HashMap<>());
        System.setProperty("share.url", server.url("/share"));
        GeoIcon marker = new GeoIcon(1000, 2000, -1, 0, "Harbour", "");
        marker.uuid = "m1";
        // The marker must be saved first because sharing goes by database id, read from
        // marker.dbId after the save.
        assertTrue(marker.saveItemWithFlags(BrinotorApplication.getContext(), true, false));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-slot array lets the anonymous callback write the result; null means no callback
        // has run yet.
        final Boolean[] ok = new Boolean[1];
        new ShareOtherOptionsImpl(activity).shareGpxLink(new long[]{marker.dbId}, new ShareCallback() {
            @Override public void onLoading() { }
            @Override public void onFinishedOk() { ok[0] = true; }
            @Override public void onFinishedKo() { ok[0] = false; }
        });
        // Polls at most 100 times with 50 ms sleeps, about 5 s: idling runs posted main-looper
        // work, and sleeping gives time to work the main looper doesn't run.
        for (int i = 0; i < 100 && ok[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Boolean.TRUE, ok[0]);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Index 0 is the first file the server stored, so the link must end with /share/files/0
        // and that upload must hold the marker's name as a GPX name element.
        assertTrue(text, text.endsWith(server.url("/share/files/0")));
        assertTrue(server.share.files.get(0), server.share.files.get(0).contains("<name>Harbour</name>"));
    }
}
