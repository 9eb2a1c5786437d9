package it.brinotor.navinapp.productsscrollview;

import android.view.View;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.ProductView;
import it.brinotor.resources.R;

import java.util.Vector;

/**
 * Class ChartProductsHorizontalScrollView define the Horizontal List View (
 * used for chart product ) item view
 * 
 */

public class ChartProductsHorizontalScrollView extends
		InAppProductsHorizontalScrollView {
	/**
	 * Hides the parent's limit of 4 for code in this class, so See All shows here only from 4
	 * products upward.
	 */
	protected final int ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK = 3;

	/**
	 * Class constructor
	 * 
	 * @param listener
	 * @param productsList
	 */
	public ChartProductsHorizontalScrollView(HandleSeeAll listener,
			Vector<InAppBillingProduct> productsList) {
		super(listener, productsList);
		// There is no empty-list check here, so an empty list leaves a visible row with a title
		// and no products.
		setupChartsRowScrollView();
	}

	/**
	 * Setup Method for the horizontal list view of chart products
	 */
	private void setupChartsRowScrollView() {

		for (int cont = 0; cont < inAppBillingProducts.size(); cont++) {
			InAppBillingProduct iapbp = inAppBillingProducts.get(cont);
			// Products that are not flagged as showable get no view, but the See All count below
			// still includes them.
			if (!iapbp.isShowableFlag())
				continue;
			ProductView iapFV = new ProductView(mContext, iapbp);
			addSubView(iapFV);
		}

		if (inAppBillingProducts.size() <= ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK) {
			// Hide See All
			setSeeAllVisibility(View.INVISIBLE);
		}
		setTitleTextView(getResources().getString(R.string.product_list_charts));
		setLine(0);
		setType("CHART");
	}

}
