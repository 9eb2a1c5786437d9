/*
 * Base of the bottom sheet's POI pages. Subclasses supply the layout and fill it. This class reads
 * the POI url argument, turns on JavaScript in the web view, and sends every navigation through
 * openLink. Every page reports the ACC page and the BACK state to the bottom sheet.
 */
package it.brinotor.quickInfo.acc;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import it.brinotor.BrinotorConfig;
import it.brinotor.common.bottomsheet.BottomsheetBasePage;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * A community POI page: a layout with a web view (R.id.acc_webview) for the page's HTML. Links in
 * the page go to the delegate: web links open outside the app, any other link is a request for the
 * engine, answered with the next page of the same POI (poiUrl, the page's "ARG_POI_URL").
 */
public abstract class AccBaseFragment extends Fragment implements BottomsheetBasePage {
    /** Base of the community POI server; a POI's share link is baseUrl + "pois/" + its id. */
    public static String baseUrl = BrinotorConfig.getBaseUrl() + "/";

    /**
     * Set from the arguments in onViewCreated, so it is null before then and when no arguments are
     * given.
     */
    public String poiUrl;
    public WebView webView;
    /** Null for a page shown on its own (an outside link in a wrapper screen): links then stay in the page. */
    public AccObjectInfoInterface delegate;

    public abstract int getLayoutId();

    /** Fills the page; called once the views exist. */
    public abstract void populateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            poiUrl = arguments.getString("ARG_POI_URL");
        }
        // Every subclass layout needs a view with the id acc_webview, because the setup below uses
        // it.
        webView = view.findViewById(R.id.acc_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the web view from loading the link; false lets it navigate
                // in place.
                return openLink(request.getUrl());
            }
        });
    }

    /** True when the link was handed to the delegate, false to let the web view load it. */
    public final boolean openLink(Uri url) {
        if (delegate == null) {
            return false;
        }
        String scheme = url.getScheme();
        // The scheme check ignores case, so "HTTPS" links also go out. A link with no scheme goes
        // to the engine branch.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            delegate.onOpenUrl(url);
        } else {
            delegate.onOpenUrlWithTitle(url, poiUrl);
        }
        return true;
    }

    @Override
    public BottomsheetBasePage.State getState() {
        return BottomsheetBasePage.State.BACK;
    }

    @Override
    public BottomsheetBasePage.Page getPage() {
        return BottomsheetBasePage.Page.ACC;
    }
}
