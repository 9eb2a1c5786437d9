package it.brinotor.navinapp.productpreview.sonar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.brinotor.NavClickListener;
import it.brinotor.ProductDemoFullscreenActivity;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.productpreview.InAppProductPreviewCell;
import it.brinotor.resources.R;

/**
 * Class SonarInAppProductPreviewCell define the view for a sonar product
 * 
 */

public class SonarInAppProductPreviewCell extends InAppProductPreviewCell {
	public  SonarInAppProductPreviewCell(Context context,InAppBillingProduct iap, boolean showExtraButtons) {
		super(context, iap, showExtraButtons);
		// Runs after the parent constructor, which must already have set buyProductButton.
		initSonarProductUI();
		
	}
	
	
	/*************************************************
	 * The following are methods to override
	 **************************************************/

	/**
	 * OnClickListener associated to the sonar buy button
	 */
	@Override
	protected void setBuyButtonClickOnListener() {
		buyProductButton.setOnClickListener(new NavClickListener() {
			public void onSingleClick(View v) {
				// The store ID is used as a URL, so a sonar product's store ID must be a parseable
				// link. ACTION_VIEW opens it in whichever app handles it.
				String url = product.getStoreID();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				activity.startActivity(i);
			}
		});

	}
	/**
	 * Method used for the layout manager of a sonar product
	 */
	private void initSonarProductUI() {
		// buyProductButton
		buyProductButton.setVisibility(View.VISIBLE);
		buyProductButton.setText(activity.getString(R.string.buy));
	}
	/**
	 * Refresh text description of a product
	 */
	@Override
	protected void handleProductDetailText() {
		// Set description text
		productDescriptionTextView.setText(product.getShortDescription());

	}
	/**
	 * Refresh button for the trial
	 */
	@Override
	protected void setTryProductButton() {
		// The parent runs first, and the "video" label is set afterwards so that it is the label
		// that remains.
		super.setTryProductButton();
		// tryProductButton
		tryProductButton.setText(activity.getString(R.string.video));
	}
	/**
	 * Refresh layaut UI
	 */
	@Override
	protected void refreshUI() {
		super.refreshUI();
		// Runs after the parent refresh, so the buy button always ends up visible with the "buy"
		// label.
		initSonarProductUI();

	}
	/**
	 * OnclickListener for trial button
	 */
	@Override
	protected void setTryButtonClickOnListener() {
		tryProductButton.setOnClickListener(new NavClickListener() {
			@Override
			public void onSingleClick(View v) {
				Intent i = new Intent(activity,
						ProductDemoFullscreenActivity.class);
				i.putExtra("STORE_ID",
						product.getStoreID());
				// Request code 70 identifies the demo's result in the activity's onActivityResult.
				activity.startActivityForResult(i, 70);
			}
		});

	}
}
