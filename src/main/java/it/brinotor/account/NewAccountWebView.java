/*
 * Hosts a full-screen WebView inside a translucent dialog for creating an account, and turns a
 * special URL from the page into a callback. The constructor builds the view, the title bar cancel
 * button, the web settings and the user agent; the caller then loads the start page with loadURL.
 * The inner client shows a progress dialog while pages load, shows an alert on load errors, and
 * parses navigations in shouldOverrideUrlLoading. The cancel button, the back key and a qualifying
 * outside touch all go through removeWebViewOnExitEvents, which reports cancellation and tears the
 * view down.
 */
package it.brinotor.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.brinotor.hd.TranslucentDialog;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsActivity;
import it.brinotor.widgets.TitleBarHandler;

/**
 * Dialog hosting a web view for account creation. Success is signalled by the page navigating to a
 * brinotor:getResult:close:... URL.
 */
public class NewAccountWebView extends TranslucentDialog {
	private final String TAG = "NEWACCOUNTWEBVIEW";
	private WebView mWebView;
	private Context mContext;
	private Dialog mProgressDialogNew;
	private boolean progressShown;
	private String username, password;

	private RegistrationInterface callback;
	

	/**
	 * While true, non-https navigations are let through without parsing. It is set true again
	 * after a successful result, so later navigations are not parsed.
	 */
	private boolean registerButtonAlreadyClicked;

	/**
	 * The error alert is created on the first load error and reused for later ones.
	 */
	private AlertDialog builder;

	@SuppressLint({ "SetJavaScriptEnabled" })
	public NewAccountWebView(Context context, int theme, String url, RegistrationInterface callback) {
		super(context, theme);
		username = password = null;
		mWebView = null;
		builder = null;
		
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so form fields can stay
        // in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
		mWebView = new WebView(context);
		setContentView(mWebView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.setCloseAllOnTouchOutside(true);
		// The handler may be null, in which case there is no cancel button, but the back key and
		// outside touch still close the dialog.
		TitleBarHandler handler = TitleBarHandler.createHandler(this);
		if (handler != null) {
			handler.setLeftButton(R.string.cancel, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Cleanup runs before cancel() so that the callback hears of the cancellation
					// and the web view is destroyed first.
					removeWebViewOnExitEvents();
					cancel();
				}});
			handler.setTitle(R.string.create_new_account);
			handler.closeHandler();
		}

		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		
		 webSettings.setUseWideViewPort(true);	
		

		String userAgent = webSettings.getUserAgentString();
		// only add the "Mobile" marker when the agent is not already a mobile Safari one
		if (!userAgent.matches(".*Android.*Apple.*Mobile.*Safari.*")) {
			// Only the first "Safari" is replaced, so "... Safari/537.36" becomes "... Mobile
			// Safari/537.36".
			webSettings.setUserAgentString(userAgent.replaceFirst("Safari", "Mobile Safari"));
		}
		// This logs the agent as it was read, not the replaced string.
		Log.d(TAG, "User agent: " + userAgent);
		mWebView.setWebViewClient(new NewAccountWebViewClient());


		registerButtonAlreadyClicked = false;
		
		this.callback = callback;
		mContext = context;
		

	}

	public void loadURL(String url) {
		mWebView.loadUrl(url);
	}

	private class NewAccountWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// This does nothing unless the dialog is showing and no progress dialog has been shown
			// yet.
			addProgressBar();
			Log.i(TAG, "onPageStarted");

		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			super.onFormResubmission(view, dontResend, resend);
			Log.e(TAG, "form submission");
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			removeProgressBar();
		}
		
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
		{
			// The OK button stops and detaches the web view, destroys it and dismisses this
			// dialog.
			if (builder == null) {
	            builder = new AlertDialog.Builder(getContext()).create();

	            builder.setMessage(getContext().getString(R.string.alert_server_not_respond));
	            builder.setButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mWebView != null) {
							mWebView.stopLoading();
							((ViewGroup) mWebView.getParent()).removeView(mWebView);
							mWebView.removeAllViews();
							mWebView.destroy();
							mWebView = null;
							if (isShowing())
								dismiss();
						}
					}
				});
	        }

	        // The alert is shown only while this dialog is visible, and is not shown again while
	        // it is already up, so repeated errors do not stack alerts.
	        if (isShowing() && builder != null && (!builder.isShowing()))
				builder.show();
	        
	        removeProgressBar();
	        
	        super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			Log.e(TAG, "shouldOverrideKeyEvent + " + event.getAction() );
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean returnValue = false;

			Log.i(TAG, "shouldOverrideUrlLoading: entering");
			// URLs containing the text of this string resource are opened in an external viewer
			// with ACTION_VIEW. The checks below still run for the same URL.
			if(url.contains(mContext.getString(R.string.alert_copyrights8))){
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				mContext.startActivity(i);

				mWebView.stopLoading();
			}
			// Any URL with "https" anywhere in it returns false, so the WebView loads it itself.
			if (url.contains("https")) {
				Log.i(TAG, "Redirecting to HTTPS connection...");

			} else if (registerButtonAlreadyClicked) {
				Log.i(TAG, "Button clicked true...exiting");

			} else {
				registerButtonAlreadyClicked = true;

				// Expected form is brinotor:getResult:close:<username>:<password>, so the
				// username and password are read from the fourth and fifth fields.
				String[] param = url.split(":", 5);

				// A limit of 5 keeps any further colons inside the last field. For example,
				// "brinotor:getResult:close:user1:p%40ss" gives user1 and, after Uri.decode,
				// "p@ss".
				if (param[0].equalsIgnoreCase("brinotor") && param[1].equalsIgnoreCase("getResult")) {

					if (param[2].equals("close")) { // registration succeeded

						username = param[3];
						password = Uri.decode(param[4]);
						registerButtonAlreadyClicked = false;
						Log.i(TAG, "User successfully registered");
						if (callback != null) {
							callback.onRegistrationSucceed(username, password);
							
						} else {
							Log.e(TAG, "Error, no callback registered, dismissing");
							dismiss();
						}
						// Because mWebView is nulled below, a later exit event skips teardown and
						// does not report cancellation.
						registerButtonAlreadyClicked = true;
						mWebView.stopLoading();
						mWebView = null;

						// Returning true keeps the WebView from trying to load the brinotor URL
						// itself.
						returnValue = true;
					} else { // some user error occurred and registration not
								// allowed
						registerButtonAlreadyClicked = false;
						// The flag was cleared above, so the next navigation is parsed again.
						Log.i(TAG, "Registration failure due to url:" + url);
						returnValue = true;

					}
				} else {
					registerButtonAlreadyClicked = false;
					Log.i(TAG, "Invalid url:" + url);
					returnValue = true;
				}

			}

			return returnValue;
		}
	}
	
	/**
	 * The progress dialog is shown only while this dialog is visible and progressShown is still
	 * false.
	 */
	private void addProgressBar()
    {
    	if ((isShowing()) && (!progressShown))
    	{
    		mProgressDialogNew = new Dialog(getContext());
    		mProgressDialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		mProgressDialogNew.setContentView(R.layout.dialog_progress_view);
    		mProgressDialogNew.show();
    		progressShown = true;
    	}
    	
    }
	
	private void removeProgressBar()
    {
    	if (mProgressDialogNew != null)
    	{
    		// The reference is cleared only when the dialog was showing; a created but hidden
    		// dialog stays referenced.
    		if (mProgressDialogNew.isShowing())
    		{
    			mProgressDialogNew.dismiss();
    			mProgressDialogNew = null;
    		}
    	}
    }

	/**
	 * The callback is told first, then the alert and the progress dialog close, and then the view
	 * is stopped, detached, destroyed and nulled. The SettingsActivity reset runs even when the
	 * view is already gone.
	 */
	public void removeWebViewOnExitEvents() {
		if (mWebView != null) {
			if (callback != null)
				callback.onRegistrationCanceled();
			
			if ((builder != null && builder.isShowing())) {
		  		builder.dismiss();
		  		
		  	}
			
			removeProgressBar();
			mWebView.stopLoading();
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
			
		}
		if (mContext instanceof SettingsActivity)
			((SettingsActivity)mContext).resetDataSet();
	}
	
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isTouchOut = super.onTouchEvent(event);
		// Teardown happens only when the superclass reports the touch and isManagerPresent() is
		// also true.
		if (isTouchOut && isManagerPresent()) {
			removeWebViewOnExitEvents();
		} 
		return isTouchOut;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "onKeyDown()");
			// Cleanup runs before the superclass handles the back key.
			removeWebViewOnExitEvents();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void setCallbackListener(RegistrationInterface callback) {
		this.callback = callback;
	}
	/**
	 * Of these methods, this class only ever calls onRegistrationSucceed and
	 * onRegistrationCanceled.
	 */
	interface RegistrationInterface {
		void onRegistrationSucceed(String username, String password);
		void onRegistrationCanceled();
		void onRegistrationError();
		void onRegistrationStart();

	}

	

	
}
