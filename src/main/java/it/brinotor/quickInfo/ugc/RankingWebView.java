/*
 * Shows a dialog, with no title bar, that fills itself with a web view of the server's top
 * contributors page. The device token goes on the query string only while it is valid. Pressing
 * back stops any page load before the dialog's usual key handling runs.
 */
package it.brinotor.quickInfo.ugc;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import it.brinotor.BrinotorConfig;
import it.brinotor.applicationtoken.DeviceToken;

public class RankingWebView extends Dialog {
	
	private WebView mWebView;
	
	public RankingWebView(Context context) {
		super(context);
        // An invalid token leaves the parameter empty, so the page is asked for as
        // "…/ugc/top_contributors?token=".
        String url = String.format("%s/ugc/top_contributors?token=%s", 
        		BrinotorConfig.getBaseUrl(), 
        		(DeviceToken.getInstance().isTokenValid()? DeviceToken.getInstance().getToken() : ""));
		mWebView = new WebView(context);
		// Android needs window features requested before setContentView, so this call has to come
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mWebView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.stopLoading();
		}
		return super.onKeyDown(keyCode, event);
	}
}
