package it.brinotor.navinapp.productsscrollview;

import android.content.Context;
import android.view.View;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.ProductView;
import it.brinotor.resources.R;

import java.util.Vector;

/**
 * Class FeatureProductsHorizontalScrollView define the Horizontal List View
 * ( used for feature product ) item view
 * 
 */

public class FeatureProductsHorizontalScrollView extends
		InAppProductsHorizontalScrollView {

	/**
	 * Defaults to true. Only the ignoreOnClick constructor can turn it off, which hides the title.
	 */
	private boolean showTitle = true;
	/**
	 * Class constructor
	 * 
	 * @param context
	 * @param handleSeeAll
	 * @param handleAllProductsClicked
	 * @param products
	 */
	public FeatureProductsHorizontalScrollView(Context context,
			HandleSeeAll handleSeeAll,
			ProductView.HandleProductClicked handleAllProductsClicked,
			Vector<InAppBillingProduct> products) {
		super(context, handleSeeAll, handleAllProductsClicked, products);
		handleView();
	}
	
	/**
	 * constructor that can ignore the click on the product views
	 * @param listener
	 * @param context
	 * @param products
	 * @param showTitle
	 * @param ignoreOnClick
	 */
	public FeatureProductsHorizontalScrollView(HandleSeeAll listener,
			Context context, Vector<InAppBillingProduct> products,boolean showTitle,
			boolean ignoreOnClick) {
		super(listener, context, products, ignoreOnClick);
		this.showTitle = showTitle;
		handleView();
	}

	public FeatureProductsHorizontalScrollView(HandleSeeAll listener,
			Vector<InAppBillingProduct> productsList) {
		super(listener, productsList);
		handleView();
	}

	private void handleView(){
		// An empty list hides the whole row with GONE and skips setup. A null list throws here.
		if (inAppBillingProducts.size() > 0) {
			setupUpgradesRowScrollView();
		} else {
			setVisibility(View.GONE);
		}
	}
	/**
	 * True if any bought product has type 1. Returns false for an empty list, and scanning
	 * continues after the first match without changing the result.
	 */
	public boolean hasPurchasedFeatures() {
		boolean res = false;
		for (InAppBillingProduct ip : inAppBillingProducts) {
			if (ip.isBought() && ip.getInAppProductType() == 1)
				res = true;
		}
		return res;
	}
	/**
	 * Setup Method for the horizontal list view of feature product purchased
	 */
	private void setupUpgradesRowScrollView() {
		for (int cont = 0; cont < inAppBillingProducts.size(); cont++) {
			InAppBillingProduct iapbp = inAppBillingProducts.get(cont);
			// Only products that are bought and not NavPlus get a view.
			if (!iapbp.isBought() || iapbp.isNavPlus())
				continue;
			// Views built this way get a null listener and false as the last argument.
			if (ignoreOnClick) {
				ProductView iapFV = new ProductView(mContext, iapbp, null,
						false);
				addSubView(iapFV);
			} else {
				// Views get the row's product click listener; a row built without one leaves the
				// listener to the context.
				ProductView iapFV = mHandleProductClicked != null
						? new ProductView(mContext, iapbp, mHandleProductClicked, true)
						: new ProductView(mContext, iapbp);
				addSubView(iapFV);
			}
		}
		int featurepurchasable = InAppProductsManager.getInstance()
				.getPurchasableProductsCountForType("npl");

		// The threshold uses the list size minus the manager's purchasable "npl" count. For
		// example, 7 products with 3 purchasable leaves 4, which at the limit of 4 hides See All.
		if (inAppBillingProducts.size() - featurepurchasable <= ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK) {
			// Hide See All
			setSeeAllVisibility(View.INVISIBLE);
		}
		if (showTitle) {
			setTitleTextView(getResources().getString(
					R.string.product_list_upgrades));
		} else
			hideTitleTextView();

		setLine(1);
		setType("FEATURE");
	}
}
