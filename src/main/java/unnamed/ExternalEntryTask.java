/*
 * run turns the link's "type" query parameter into an action, hands it to the application's
 * controller and logs the type. Both branches end by launching the app on the UI thread.
 */
package unnamed;

import android.net.Uri;

import it.brinotor.BrinotorApplication;
import it.brinotor.firebase.DynamicLinksHelper;
import it.brinotor.firebase.ExternalEntryActivity;
import it.brinotor.marineconnection.MCDynamicLink;
import it.brinotor.marineconnection.MarineConnectionDynamicLinkController;
import it.brinotor.utils.GRMNLog;

/**
 * Reads a link opened from outside the app (on the entry activity's background thread): a
 * supported marine link becomes the pending action of the connections' link controller, which the
 * main map runs once it shows; then the app starts.
 */
public final class ExternalEntryTask implements Runnable {
    private final ExternalEntryActivity activity;
    private final Uri link;

    public ExternalEntryTask(ExternalEntryActivity activity, Uri link, int which) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void run() {
        if (DynamicLinksHelper.isSupportedLink(link)) {
            // Unknown stays when the type is missing or matches none of the three names, and it is
            // still set as pending.
            MCDynamicLink action = MCDynamicLink.Unknown.INSTANCE;
            String type = link.getQueryParameter("type");
            // Calling equals on the enum name keeps a null type safe. For type TRACK_SESSION with
            // sessionId 42 the action is TrackSession("42"); a missing sessionId passes null.
            if (DynamicLinksHelper.UrlType.TRACK_SESSION.name().equals(type)) {
                action = new MCDynamicLink.MCDynamicLinkAction.TrackSession(link.getQueryParameter("sessionId"));
            } else if (DynamicLinksHelper.UrlType.REQUEST_CREATED.name().equals(type)) {
                action = MCDynamicLink.MCDynamicLinkAction.RequestCreate.INSTANCE;
            } else if (DynamicLinksHelper.UrlType.REQUEST_ACCEPTED.name().equals(type)) {
                action = MCDynamicLink.MCDynamicLinkAction.RequestAccepted.INSTANCE;
            }
            BrinotorApplication.getInstance().getMarineConnectionDynamicLinkController().setPendingLink(action);
            MarineConnectionDynamicLinkController.logDynamicLinkReceived(type);
        } else {
            GRMNLog.Companion.d("it.brinotor.firebase.ExternalEntryActivity", "Unsupported link: " + link);
        }
        // Runs after both branches, so an unsupported link still opens the app.
        activity.runOnUiThread(activity::launchApp);
    }
}
