/*
 * Runs the one-time download of preinstalled news stand articles on a background thread, blocking
 * until the initializer signals completion or 300 seconds pass. It returns at once with SUCCESS
 * when the preference flag says the articles are already there, and with FAILURE when there is no
 * connection. In non-silent mode it shows a progress dialog on the UI thread, updates its message
 * for each article and dismisses it at the end. Results reach the callback from onPostExecute or
 * onCancelled, or straight from the worker thread when testing is on.
 */
package it.brinotor.appinit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.common.Utils;
import it.brinotor.flurry.FlurryService;
import it.brinotor.newsstand.store.NewsStandInitializer;
import it.brinotor.resources.R;
import it.brinotor.utils.CallbackAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewsStandAsyncTask extends AsyncTask<Context, Void, CallbackAsyncTask.TaskResult> {
	private static final String TAG = NewsStandAsyncTask.class.getSimpleName();
	private final boolean mIsSilent;
	/**
	 * When true, setResult delivers the result on the worker thread and clears the callback, so
	 * onPostExecute does not deliver it a second time.
	 */
	private final boolean mIsTesting;
	private CallbackAsyncTask.TaskResultCallback mCallback;
	
	private ProgressDialog mProgressDialog;
	
	public NewsStandAsyncTask(boolean isSilent) {
		this(isSilent, null, false);
	}
	
	public NewsStandAsyncTask(boolean isSilent, CallbackAsyncTask.TaskResultCallback callback) {
		this(isSilent, callback, false);
	}
	
	public NewsStandAsyncTask(boolean isSilent, CallbackAsyncTask.TaskResultCallback callback, boolean isTesting) {
		mIsSilent = isSilent;
		mCallback = callback;
		mIsTesting = isTesting;
	}

	@Override
	protected CallbackAsyncTask.TaskResult doInBackground(Context... params) {
		// Only the first context is used. Unless the task is silent it must be an Activity,
		// because it is cast below.
		final Context context = params[0];
		
		// This task only reads the flag; it never writes it.
		final boolean alreadyInit = context.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE).getBoolean("preinstalled_article", false);
		if (alreadyInit) {
			return setResult(CallbackAsyncTask.TaskResult.SUCCESS);
		}
		
		if (!ConnectionBroadcastReceiver.isConnectionEnabled(context)) {
			BrinotorApplication.setStackTrace("There is no connection active, fail instantly.");
			return setResult(CallbackAsyncTask.TaskResult.FAILURE);
		}
		
		if (!mIsSilent) {
			final Activity activity = (Activity) context;
			// Indeterminate and cancelable, with no message until the first article arrives. The
			// dialog is made and touched on the UI thread only.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressDialog = ProgressDialog.show(activity,activity.getText(R.string.preinstalledarticletitle),null,true, true);
				}
			});
			}

		// onInitDone is the only thing that counts the latch down. onError does nothing, so a
		// failed run ends only through the timeout.
		final CountDownLatch waitDone = new CountDownLatch(1);
		try{
		new NewsStandInitializer(context, new NewsStandInitializer.OnInitDoneListener() {
			
			@Override
			public void onError() {
			}

			@Override
			public void onInitDone() {
				waitDone.countDown();
			}

			@Override
			public void onArticleDownloaded(int number, int total) {
				if (!mIsSilent) {
					// The message reads, for example, "<text> 3 of 10".
					final String message = ((Activity) context).getText(R.string.preinstalledarticlemessage) + " " + number + " of " + total;
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.setMessage(message);
						}
					});
				}
			}
			
		});
		}catch(Exception ex){
			BrinotorApplication.setStackTrace(Utils.getStackTraceFromPrint(ex));
			FlurryService.logException(TAG,ex);
			return setResult(CallbackAsyncTask.TaskResult.EXCEPTION);
		}
		
		try {
			// A false result means the 300 seconds ran out, and the task reports FAILURE.
			boolean intime = waitDone.await(300L, TimeUnit.SECONDS);
			if (!intime) {
				BrinotorApplication.setStackTrace("Timeout for completion to avoid deadlocks.");
				return setResult(CallbackAsyncTask.TaskResult.FAILURE);
			}
		} catch (InterruptedException e) {
			// An interrupted wait is reported as CANCELED.
			return setResult(CallbackAsyncTask.TaskResult.CANCELED);
		}finally{
			// The finally block runs on every exit from the wait, success included, and dismisses
			// the dialog only if it is showing.
			if (!mIsSilent)
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog!=null && mProgressDialog.isShowing())
							mProgressDialog.dismiss();
					}
				});
		}
		return setResult(CallbackAsyncTask.TaskResult.SUCCESS);
	}

	/**
	 * synchronized keeps the check-and-clear of mCallback atomic against a concurrent caller.
	 */
	private synchronized CallbackAsyncTask.TaskResult setResult(CallbackAsyncTask.TaskResult result) {
		if (mIsTesting && (mCallback != null)) {
			mCallback.onResult(result);
			mCallback = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(CallbackAsyncTask.TaskResult result) {
		super.onPostExecute(result);
		// The callback is null here if setResult already delivered the result in testing mode.
		if (mCallback != null) {
			mCallback.onResult(result);
			mCallback = null;
		}
		mProgressDialog = null;
		Log.i(TAG,TAG + " completed with result: " + result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mCallback != null) {
			// A cancelled task reports CANCELED to the callback instead of a result.
			mCallback.onResult(CallbackAsyncTask.TaskResult.CANCELED);
			mCallback = null;
		}
		mProgressDialog = null;
	}

}
