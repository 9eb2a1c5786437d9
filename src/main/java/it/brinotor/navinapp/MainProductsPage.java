/*
 * Builds a vertical view with a title above a horizontally scrolling row of tiles, one for each
 * showable product in the "CHART" entry of InAppProductsManager's products map. The row is filled
 * once, in the constructor, and a tap on a tile opens that product's details dialog through
 * NavInAppUtility.
 */
package it.brinotor.navinapp;

import android.app.Activity;
import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import it.brinotor.resources.R;

/** The charts row of the shop: the title and a tile for each chart the store shows. */
public class MainProductsPage extends LinearLayout {
    public MainProductsPage(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.product_list_charts);
        addView(title);
        LinearLayout tiles = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(tiles);
        addView(scroll);
        // The map is null until the product list has loaded, and then the row stays empty; nothing
        // here refills it later.
        Vector<InAppBillingProduct> charts = InAppProductsManager.getProductsMap() != null
                ? InAppProductsManager.getProductsMap().get("CHART") : null;
        ProductView.HandleProductClicked openDetails = new ProductView.HandleProductClicked() {
            @Override
            public void onProductClicked(String tag, InAppBillingProduct product) {
                // The context is cast to Activity, so this page must be built with an Activity
                // context or a tap throws ClassCastException.
                NavInAppUtility.openProductDetailsPage((Activity) context, product);
            }
        };
        if (charts != null)
            for (InAppBillingProduct chart : charts)
                if (chart.isShowableFlag())
                    tiles.addView(new ProductView(context, chart, openDetails, true));
    }
}
