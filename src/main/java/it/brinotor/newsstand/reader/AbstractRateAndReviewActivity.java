/*
 * Screen for writing a review with a star rating, a title and a body, leaving the actual request
 * to a subclass. onCreate sets up the title bar, the rating bar and the cancel and submit buttons.
 * Submit checks the device token, the connection, the rating and the title in that order. It then
 * stores the trimmed text, shows a progress dialog and calls execRateAndReviewRequest.
 * fillReviewDataInputPanel can prefill the inputs from an existing ReviewInfo, and the getters
 * return the values from the last accepted submit.
 */
package it.brinotor.newsstand.reader;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.NavClickListener;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.Utils;
import it.brinotor.hd.DialogActivity;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.widgets.TitleBarHandler;

import galberio.ugc.ReviewInfo;

public abstract class AbstractRateAndReviewActivity extends DialogActivity {
	private static final String TAG = AbstractRateAndReviewActivity.class.getSimpleName();

	private EditText txtReviewTitle;
	private EditText txtReviewBody;
	private AppCompatRatingBar rtbRating;
	/**
	 * A value of 0 means no star is chosen, and submit refuses to go on while it stays 0.
	 */
	private int selectedRating = 0;
	/**
	 * These two are set only on an accepted submit, so they stay null until then.
	 */
	private String reviewTitle;
	private String reviewBody;
	private ProgressDialog mProgressDialog;
	private View reviewDataInputContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.review_article);
		Utils.setPortraitOrientationIfHandset(this);

		TitleBarHandler handler = TitleBarHandler.createHandler(this);
		if (handler != null) {
			handler.setBackButton(R.string.back, new NavClickListener() {
				@Override
				public void onSingleClick(View v) {
					finish();
				}
			} );
			handler.setTitle(R.string.button_rate);
			handler.closeHandler();
		}

		// Focus goes to the container rather than to one of the text fields.
		findViewById(R.id.rateReviewContainer).requestFocus();

		final TextView ratingTextView = findViewById(R.id.ratingTextView);

		reviewDataInputContainer = findViewById(R.id.reviewDataInputContainer);
		// Returning early leaves the rating bar and text fields null, which
		// fillReviewDataInputPanel checks for.
		if(reviewDataInputContainer == null) {
			Log.e(TAG, "Review input block not found, finishing!");
			finish();
			return;
		}
		rtbRating = reviewDataInputContainer.findViewById(R.id.ReviewArticleRatingBar);
		rtbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The hint text shows only while no star is selected.
				if (rating == 0.0f) {
					if (ratingTextView != null && ratingTextView.getVisibility() == View.INVISIBLE)
						ratingTextView.setVisibility(View.VISIBLE);
				} else {
					if (ratingTextView != null && ratingTextView.getVisibility() == View.VISIBLE)
						ratingTextView.setVisibility(View.INVISIBLE);
				}
				// The cast drops any fraction, so 3.5 becomes 3.
				selectedRating = (int) rating;
			}
		});

		txtReviewTitle = reviewDataInputContainer.findViewById(R.id.titleReview);
		txtReviewBody = reviewDataInputContainer.findViewById(R.id.bodyReview);

		final Button cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(new NavClickListener() {
			@Override
			public void onSingleClick(View v) {
				//finish current activity
				AbstractRateAndReviewActivity.this.finish();
			}
		});

		final Button submit =  findViewById(R.id.submit);
		submit.setOnClickListener(new NavClickListener() {
			@Override
			public void onSingleClick(View v) {
				// An invalid token closes the screen without showing the user a message.
				if (!DeviceToken.getInstance().isTokenValid()) {
					Log.e(TAG, "Invalid token");
					AbstractRateAndReviewActivity.this.finish();
					return;
				}

				// When offline, the screen stays open and the typed input is kept, so the user can
				// retry.
				if(Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
					NavAlertDialog.Builder builder = new NavAlertDialog.Builder(AbstractRateAndReviewActivity.this);
					builder.setMessage(getString(R.string.alert_no_internet_connection));
					builder.setNegativeButton(getString(R.string.close), null);
					builder.create().show();

					return;
				}

				String title = txtReviewTitle.getText().toString().trim();
				String body = txtReviewBody.getText().toString().trim();
				// A missing rating is reported first. A body without a title is refused. A title
				// with no body, or both empty, is accepted. For example, a rating of 4 with an
				// empty title and body passes, and both are then sent as " ".
				if(selectedRating == 0) {
					SimpleAlertDialog noInputDialog = new SimpleAlertDialog(AbstractRateAndReviewActivity.this)
							.setDialogMessage(R.string.no_star_selected)
							.setLeftButton(R.string.ok);

					if(!isFinishing()) {
						noInputDialog.show();
					}
				} else if(title.isEmpty() && !body.isEmpty()) {
					SimpleAlertDialog noInputDialog = new SimpleAlertDialog(AbstractRateAndReviewActivity.this)
							.setDialogMessage(R.string.no_title_insert)
							.setLeftButton(R.string.ok);

					if(!isFinishing()) {
						noInputDialog.show();
					}
				} else {
					reviewTitle = title;
					reviewBody = body;

					// Empty fields are sent as a single white space.
					if (reviewTitle.isEmpty()) reviewTitle = " ";
					if (reviewBody.isEmpty()) reviewBody = " ";

					// Show Progress Dialog while we rate review.
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(AbstractRateAndReviewActivity.this, R.style.AppTheme_ProgressDialog_Background);
						mProgressDialog.setIndeterminate(true);
					}
					mProgressDialog.show();

					execRateAndReviewRequest(selectedRating, reviewTitle, reviewBody);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing hides the dialog. A request started earlier is not cancelled by this.
		dismissProgressDialog();
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	protected void fillReviewDataInputPanel(ReviewInfo info) {
		if (rtbRating == null || txtReviewTitle == null || txtReviewBody == null) {
			Log.e(TAG, "Some of review input controls were not found!");
			return;
		}

		// This fails if info is null, because only the controls are checked.
		rtbRating.setRating(info.rating);
		txtReviewTitle.setText(info.title);
		txtReviewBody.setText(info.content);
	}

	/**
	 * It is called on the UI thread once the progress dialog is showing. The dialog stays up until
	 * dismissProgressDialog or onPause runs.
	 */
	protected abstract void execRateAndReviewRequest(int selectedRating, String reviewTitle, String reviewBody);

	protected int getSelectedRating() {
		return selectedRating;
	}

	protected String getReviewTitle() {
		return reviewTitle;
	}

	protected String getReviewBody() {
		return reviewBody;
	}
}
