/*
 * Hosts the contributor ranking page in an app menu screen, inside a web view taken from the
 * inflated layout. The page URL is built from the base URL and the "token" argument. The view is
 * given a top bar whose back action returns through the menu controller. A failed load raises an
 * alert whose only button closes the screen. When the view is torn down, the web view is stopped,
 * detached and destroyed, and the field is nulled.
 */
package it.brinotor.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.brinotor.BrinotorConfig;
import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.resources.R;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import kotlin.Unit;

public class RankingMenuFragment extends AppMenuFragment {

	private static final String TAG = "RankingMenuFragment";

	private boolean restarting;
	private WebView mWebView;	

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_fragment, container, false);
        return view;
    }

    @Override
	public void onDestroyView() {
        // The web view is stopped first, then taken out of its parent and destroyed, and the field
        // is set to null last. Any later access to mWebView after this point would throw.
        mWebView.stopLoading();
        super.onDestroyView();
        ((ViewGroup)mWebView.getParent()).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.rankingWebView);
        // The fragment must be created with an arguments bundle. A missing token is sent as a
        // single space, not left out.
        String token = getArguments().getString("token");
        if(token == null)
            token = " ";
        String url = String.format("%s/ugc/top_contributors?token=%s", BrinotorConfig.getBaseUrl(), token);
        Log.i(TAG, "Asking ranking @ " + BrinotorConfig.getBaseUrl() + "/ugc/top_contributors");
        // The top bar's back icon hands the press to the menu controller. The lambda returns Unit
        // because the callback is declared in Kotlin.
        TopBarKt.setupTopBar(view.findViewById(R.id.titleBar), getString(R.string.ranking), null, NavigationIconType.BACK, () -> {
			getMenuController().handleBackPressed(requireActivity(), false);
			return Unit.INSTANCE;
		});

        // Present the web view as a mobile browser
        WebSettings settings = mWebView.getSettings();
        String origUserAgent = settings.getUserAgentString();
        // A user agent with no Android…Apple…Mobile…Safari sequence has its first "Safari"
        // rewritten. For example, "…Chrome/99 Safari/537.36" becomes "…Chrome/99 Mobile
        // Safari/537.36". A string without "Safari" stays unchanged.
        if (!origUserAgent.matches(".*Android.*Apple.*Mobile.*Safari.*"))
            settings.setUserAgentString(origUserAgent.replaceFirst("Safari", "Mobile Safari"));

        mWebView.setWebViewClient(new MyWebClient());
        mWebView.loadUrl(url);

    }

	
    /**
     * Reacts to load errors with an error alert. Its "close" button dismisses the dialog and then
     * closes the screen. The alert is shown only while the hosting activity exists and is not
     * finishing.
     */
    private class MyWebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            AlertDialog.Builder alert= new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.error));
            alert.setMessage(getString(R.string.alert_server_not_respond));
            alert.setNeutralButton("close", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
					closeScreen();
                }
            });
            if(getActivity() != null && !getActivity().isFinishing())
                alert.show();
        }
    }	
}
