/*
 * Callbacks for opening a URL, with or without a title, and for closing or refreshing.
 */
package it.brinotor.quickInfo.acc;

import android.net.Uri;

public interface AccObjectInfoInterface {

    void onOpenUrl(Uri url);

    void onOpenUrlWithTitle(Uri url, String title);

    void onClose();

    void onRefresh();
}
