/*
 * Binds StoreService while the screen is started and unbinds it when stopped. When the base class
 * asks for the request, it sends the rating, title, body and device token for the article. Every
 * callback is moved to the UI thread, where it either closes the screen or shows the failure
 * toast.
 */
package it.brinotor.newsstand.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.newsstand.store.StoreUtils;
import it.brinotor.resources.R;

/**
 * Rates and reviews the article whose id is the "ID" extra, through StoreService. The screen
 * closes when the server took the request and stays open with a message when it failed.
 */
public class RateAndReviewActivity extends AbstractRateAndReviewActivity {
	private StoreService storeService;
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			storeService = ((StoreService.StoreServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so that a request made after the service goes away fails at once.
			storeService = null;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Bound through the application context, so onStop must unbind on that same context.
		getApplicationContext().bindService(new Intent(this, StoreService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		getApplicationContext().unbindService(connection);
		super.onStop();
	}

	@Override
	protected void execRateAndReviewRequest(int selectedRating, String reviewTitle, String reviewBody) {
		// Binding is asynchronous, so a request made before onServiceConnected fails here with the
		// toast.
		if (storeService == null) {
			failed();
			return;
		}
		// The extra is read as a long and cast to int; a missing ID gives -1, and a value beyond
		// int range wraps.
		int articleId = (int) getIntent().getLongExtra("ID", -1);
		storeService.rateAndReviewArticleint(articleId, selectedRating, reviewTitle, reviewBody,
				DeviceToken.getInstance().getToken(), new StoreUtils.RateAndReviewArticleInterface() {
					@Override
					public void getResults(final int rate, final int review) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success needs a rate of 200 and a review of 200 or -1. For
								// example, rate 200 with review 500 fails, while rate 200 with
								// review -1 closes the screen.
								if (rate == 200 && (review == 200 || review == -1)) {
									dismissProgressDialog();
									finish();
								} else {
									failed();
								}
							}
						});
					}

					@Override
					public void onException(Exception e) {
						// Every failure goes through failed, which hides the progress dialog and
						// leaves the screen open for another try.
						runOnUiThread(RateAndReviewActivity.this::failed);
					}

					@Override
					public void onHttpError(int httpStatusCode, String httpStatusDesc) {
						runOnUiThread(RateAndReviewActivity.this::failed);
					}
				});
	}

	private void failed() {
		dismissProgressDialog();
		Toast.makeText(this, R.string.alert_connection_failed, Toast.LENGTH_LONG).show();
	}
}
