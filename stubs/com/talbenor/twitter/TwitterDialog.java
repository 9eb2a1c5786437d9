/*
 * Stand-in for the Twitter sign-in dialog library (com.talbenor.twitter), which no registry serves.
 * Sign-in services are not rebuilt: this is a plain dialog with a WebView on the authentication
 * page. When the page redirects to a URL that carries oauth_token and oauth_verifier, the listener
 * gets them; a cancelled dialog reports onCancel.
 */
package com.talbenor.twitter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterDialog extends Dialog {

    public interface TwitterDialogListener {
        void onAccessTokenReceived(String accessToken, String accessVerifier);

        void onCancel();
    }

    private TwitterDialogListener listener;

    public TwitterDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                Uri uri = Uri.parse(link);
                String verifier = uri.getQueryParameter("oauth_verifier");
                if (verifier == null) return false;
                dismiss();
                if (listener != null) listener.onAccessTokenReceived(uri.getQueryParameter("oauth_token"), verifier);
                return true;
            }
        });
        webView.loadUrl(url);
        setContentView(webView);
        setOnCancelListener(dialog -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setTwitterDialogListener(TwitterDialogListener listener) {
        this.listener = listener;
    }
}
