/*
 * Logs a GPX_export analytics event through the application event logger. The bundle holds the
 * export mean and the item type, written as a lowercase content string.
 */
package it.brinotor.gpx.event;

import android.os.Bundle;

import it.brinotor.BrinotorApplication;
import it.brinotor.enm.ShareIntentManager;

public final class GpxEventLogger {

    public static void logExport(String mean, ShareIntentManager.ShareItemType itemType) {
        final Bundle bundle = new Bundle();
        String content;
        switch (itemType) {
            case ROUTE:
                content = "route";
                break;
            case TRACK:
                content = "track";
                break;
            case MARKER:
                content = "marker";
                break;
            // Any ShareItemType constant other than ROUTE, TRACK and MARKER is reported with
            // content unknown.
            default:
                content = "unknown";
        }
        bundle.putString("content", content);
        bundle.putString("mean", mean);
        BrinotorApplication.getEventLogger().logEvent("GPX_export", bundle);
    }
}
