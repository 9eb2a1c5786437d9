/*
 * Shows a ranking web page in a full-screen WebView, or, when the application is not yet
 * initialized, relaunches the app's launch activity and finishes. The page URL joins the
 * configured base URL with the token extra from the starting intent. The user agent may be
 * rewritten before loading, and a load error shows a dialog whose button closes the activity. The
 * restarting flag set during creation tells onDestroy whether a WebView exists to tear down.
 */
package it.brinotor.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

public class NewRankingActivity extends TranslucentActivity
{
    private static final String TAG = "NewRankingActivity";
    /**
     * True only when onCreate took the relaunch path, in which case mWebView is never created.
     */
    private boolean restarting;
    private WebView mWebView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	if (!BrinotorApplication.isInitialized())
	{
	    Log.e(TAG, "onCreate - application not yet initialized");
	    // The launch intent with CLEAR_TOP brings the app's entry activity back, clearing
	    // activities above it if it is already in the task.
	    Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    getApplicationContext().startActivity(intent);
	    restarting = true;
	    finish();
	}
	else
	{
	    // getExtras() must be non-null here; a missing token becomes a single space so the query
	    // parameter still has a value.
	    String t = this.getIntent().getExtras().getString("token");
	    if (t == null)
		t = " ";

	    String URL = String.format("%s/ugc/top_contributors?token=%s", BrinotorConfig.getBaseUrl(), t);

	    Log.i(TAG, "Asking ranking @ " + URL + " token " + t);

	    mWebView = new WebView(this);
	    setContentView(mWebView);
	    TitleBarHandler titleBarHandler = TitleBarHandler.createHandler(this);
	    if (titleBarHandler != null)
	    {
		titleBarHandler.setTitle(R.string.ranking);
		titleBarHandler.setBackButton(R.string.back, new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
			finish();
		    }
		});
		titleBarHandler.closeHandler();
	    }

	    // Present the page with a mobile Safari user agent unless it already is one
	    WebSettings webSettings = mWebView.getSettings();
	    String ua = webSettings.getUserAgentString();
	    // For example, a tablet agent ending "AppleWebKit/537.36 ... Safari/537.36" lacks "Mobile"
	    // and fails the match, so its first "Safari" becomes "Mobile Safari".
	    if (!ua.matches(".*Android.*Apple.*Mobile.*Safari.*"))
	    {
		String nua = ua.replaceFirst("Safari", "Mobile Safari");
		webSettings.setUserAgentString(nua);
	    }
	    mWebView.setWebViewClient(new MyWebClient());
	    mWebView.loadUrl(URL);
	}
    }

    @Override
    protected void onPause()
    {
	super.onPause();
    }

    @Override
    protected void onResume()
    {
	super.onResume();
    }

    @Override
    protected void onDestroy()
    {
	// On the restart path mWebView is null, so only the superclass call runs.
	if (restarting)
	    super.onDestroy();
	else
	{
	    try
	    {
		// Any exception in this teardown is caught and ignored, so the steps after the failing one
		// are skipped.
		mWebView.stopLoading();
		super.onDestroy();
		((ViewGroup) mWebView.getParent()).removeView(mWebView);
		mWebView.removeAllViews();
		mWebView.destroy();
		mWebView = null;
	    }
	    catch (Exception e)
	    {
	    }
	}
    }

    private class MyWebClient extends WebViewClient
    {
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
	    super.onReceivedError(view, errorCode, description, failingUrl);
	    AlertDialog.Builder alert = new AlertDialog.Builder(NewRankingActivity.this);
	    alert.setTitle(getString(R.string.error));
	    alert.setMessage(getString(R.string.alert_server_not_respond));
	    alert.setNeutralButton("close", new DialogInterface.OnClickListener()
	    {
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		    dialog.dismiss();
		    finish();
		}
	    });
	    // The dialog is not shown once the activity is finishing.
	    if (!isFinishing())
		alert.show();
	}
    }
}
