/*
 * Builds one titled row of compatible-device product views in the shared list layout, or hides the
 * row when the list is empty. Each constructor lets the base class inflate the layout and store
 * the products first, then fills the row; the one given a click handler passes it to every view.
 */
package it.brinotor.navinapp.productsscrollview;

import android.content.Context;
import android.view.View;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.ProductView;
import it.brinotor.resources.R;

import java.util.Vector;

/**
 * Class CompatibleDeviceProductsHorizontalScrollView define the Horizontal List
 * View ( used for compatible device product ) item view
 * 
 */

public class CompatibleDeviceProductsHorizontalScrollView extends
		InAppProductsHorizontalScrollView {
	/**
	 * Class constructor
	 * 
	 * @param context
	 * @param handleSeeAll
	 * @param handleAllProductsClicked
	 * @param products
	 */
	public CompatibleDeviceProductsHorizontalScrollView(Context context,
			HandleSeeAll handleSeeAll,
			ProductView.HandleProductClicked handleAllProductsClicked,
			Vector<InAppBillingProduct> products) {
		super(context, handleSeeAll, handleAllProductsClicked, products);
		// inAppBillingProducts was set by super; an empty vector gives a GONE row with no title or
		// type, so getType stays "NULL".
		if (inAppBillingProducts.size() > 0) {
			setupCompatibleDevicesRowScrollView(context, handleSeeAll,
					handleAllProductsClicked, products);
		} else {
			setVisibility(View.GONE);
		}
	}
	/**
	 * constructor without product click listener, the context is taken from handleSeeAll
	 * @param handleSeeAll
	 * @param products
	 */
	public CompatibleDeviceProductsHorizontalScrollView(
			HandleSeeAll handleSeeAll,Vector<InAppBillingProduct> products) {
		super(handleSeeAll, products);
		if (inAppBillingProducts.size() > 0) {
			setupCompatibleDevicesRowScrollView();
		} else {
			setVisibility(View.GONE);
		}
	}

	private void setupCompatibleDevicesRowScrollView() {
		for (int cont = 0; cont < inAppBillingProducts.size(); cont++) {
			InAppBillingProduct iapbp = inAppBillingProducts.get(cont);
			ProductView iapFV = new ProductView(mContext, iapbp);
			addSubView(iapFV);
		}
		// The inherited limit is 4: with 1 to 4 products the see-all text and arrow are INVISIBLE
		// (they still take space); with 5 or more they show.
		if (inAppBillingProducts.size() <= ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK) {
			// Hide See All
			setSeeAllVisibility(View.INVISIBLE);
		}
		setTitleTextView(getResources().getString(
				R.string.product_list_compatible_devices));
		setLine(2);
		setType("COMPATIBLE_DEVICE");
	}
	
	private void setupCompatibleDevicesRowScrollView(Context context, HandleSeeAll handleSeeAll,
			 	ProductView.HandleProductClicked handleAllProductsClicked,Vector<InAppBillingProduct> products) {
	for (int cont = 0; cont < inAppBillingProducts.size(); cont++) {
		InAppBillingProduct iapbp = inAppBillingProducts.get(cont);
		ProductView iapFV = new ProductView(mContext, iapbp,
				handleAllProductsClicked, true);
		addSubView(iapFV);
	}
	if (inAppBillingProducts.size() <= ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK) {
		// Hide See All
		setSeeAllVisibility(View.INVISIBLE);
	}
	setTitleTextView(getResources().getString(
			R.string.product_list_compatible_devices));
	// onSeeAllClicked receives these two values, so changing them changes what the handler is
	// told.
	setLine(2);
	setType("COMPATIBLE_DEVICE");
}
}
