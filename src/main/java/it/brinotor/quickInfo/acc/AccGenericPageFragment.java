/*
 * A POI page built entirely from its arguments. newInstance packs the POI, request and external
 * urls. populateView runs right after the base class has set up the web view, and either loads the
 * outside url or asks NavManager for JSON, which Gson maps to an AcdbResponse.
 */
package it.brinotor.quickInfo.acc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * A community POI sub-page (photos, reviews, a whole section) or an outside web page. A sub-page
 * asks the engine again for its request url ("ARG_REQUEST_URL") under the POI and shows the HTML of
 * the answer; an outside page ("ARG_EXTERNAL_URL") is loaded as it is.
 */
public class AccGenericPageFragment extends AccBaseFragment {

    public static AccGenericPageFragment newInstance(String rootPoiUrl, String requestUrl, String externalUrl) {
        AccGenericPageFragment fragment = new AccGenericPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ARG_POI_URL", rootPoiUrl);
        arguments.putString("ARG_REQUEST_URL", requestUrl);
        arguments.putString("ARG_EXTERNAL_URL", externalUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acc_generic_page_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call must come first, because it reads poiUrl and creates the web view that
        // populateView uses.
        super.onViewCreated(view, savedInstanceState);
        populateView();
    }

    @Override
    public void populateView() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String externalUrl = arguments.getString("ARG_EXTERNAL_URL");
        // A non-empty external url wins even when a request url is also given.
        if (!TextUtils.isEmpty(externalUrl)) {
            webView.loadUrl(externalUrl);
            return;
        }
        String requestUrl = arguments.getString("ARG_REQUEST_URL");
        String info = NavManager.HandleInfoForActiveCaptainUrlScheme(poiUrl, requestUrl, SSOAuthController.getNickname());
        AcdbResponse response = new Gson().fromJson(info, AcdbResponse.class);
        String html = null;
        if (response != null) {
            // Photos come first, then reviews, then the section HTML; a response with empty photos
            // and filled reviews shows the reviews.
            html = !TextUtils.isEmpty(response.photosHtml) ? response.photosHtml
                    : !TextUtils.isEmpty(response.reviewsHtml) ? response.reviewsHtml
                    : response.seallSectionHtml;
        }
        // Relative paths inside the HTML resolve against the app's acc assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/acc/", html, "text/html", "UTF-8", null);
    }
}
