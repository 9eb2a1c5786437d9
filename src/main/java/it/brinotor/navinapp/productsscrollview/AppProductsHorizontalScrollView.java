package it.brinotor.navinapp.productsscrollview;

import android.content.Context;
import android.view.View;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.ProductView;
import it.brinotor.resources.R;

import java.util.Vector;

/**
 * Class AppProductsHorizontalScrollView define the Horizontal List View ( used for apps product ) item view
 * list of apps
 * 
 */

public class AppProductsHorizontalScrollView extends
		InAppProductsHorizontalScrollView {
	/**
	 * Class constructor
	 * 
	 * @param context
	 * @param handleSeeAll
	 * @param handleAllProductsClicked
	 * @param products
	 */
	public AppProductsHorizontalScrollView(Context context,
			InAppProductsHorizontalScrollView.HandleSeeAll handleSeeAll,
			ProductView.HandleProductClicked handleAllProductsClicked,
			Vector<InAppBillingProduct> products) {
		super(context, handleSeeAll, handleAllProductsClicked, products);
		// The parent has stored products in inAppBillingProducts. An empty list hides the whole
		// row with GONE and skips setup, and a null list throws here.
		if (inAppBillingProducts.size() > 0) {
			setupAppsRowScrollView(context, handleSeeAll,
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

	public AppProductsHorizontalScrollView(HandleSeeAll handleSeeAll,
			Vector<InAppBillingProduct> products) {
		// The parent casts handleSeeAll to Context, so this listener must be a Context.
		super(handleSeeAll, products);
		if (inAppBillingProducts.size() > 0) {
			setupAppsRowScrollView();
		} else {
			setVisibility(View.GONE);
		}

	}

	/**
	 * Setup Method for the horizontal list view of apps products
	 */
	private void setupAppsRowScrollView() {
		// Adds one ProductView per product in list order with no filtering. These views get no
		// product click listener.
		for (int cont = 0; cont < inAppBillingProducts.size(); cont++) {
			InAppBillingProduct iapbp = inAppBillingProducts.get(cont);
			ProductView iapFV = new ProductView(mContext, iapbp);
			addSubView(iapFV);
		}
		// With the parent's limit of 4, a row of 4 products hides See All and a row of 5 shows it.
		// INVISIBLE keeps its layout space, unlike GONE.
		if (inAppBillingProducts.size() <= ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK) {
			// Hide See All
			setSeeAllVisibility(View.INVISIBLE);
		}

		setTitleTextView(getResources().getString(R.string.product_list_apps));
		setLine(3);
		setType("APP");
	}
	/**
	 * Setup Method for the horizontal list view of apps products
	 * @param context
	 * @param handleSeeAll
	 * @param handleAllProductsClicked
	 * @param products
	 */
	private void setupAppsRowScrollView(Context context,
			HandleSeeAll handleSeeAll,
			ProductView.HandleProductClicked handleAllProductsClicked,
			Vector<InAppBillingProduct> products) {
		for (int cont = 0; cont < inAppBillingProducts.size(); cont++) {
			InAppBillingProduct iapbp = inAppBillingProducts.get(cont);
			// Each view receives the row's product click listener.
			ProductView iapFV = new ProductView(mContext, iapbp,
					handleAllProductsClicked, true);
			addSubView(iapFV);
		}
		if (inAppBillingProducts.size() <= ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK) {
			// Hide See All
			setSeeAllVisibility(View.INVISIBLE);
		}

		setTitleTextView(getResources().getString(R.string.product_list_apps));
		setLine(3);
		setType("APP");
	}
}
