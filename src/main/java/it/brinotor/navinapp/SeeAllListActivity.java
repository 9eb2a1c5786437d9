/*
 * An activity that lists, in a vertical scroll, one tile for each product of the row named by the
 * KEY_TYPE intent extra. The products are read from InAppProductsManager's map once, in onCreate.
 */
package it.brinotor.navinapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Vector;

import it.brinotor.shop.ProductListFragment;

/** Every product of one shop row (KEY_TYPE: "CHART", "FEATURE", ...), one tile each. */
public class SeeAllListActivity extends Activity implements ProductView.HandleProductClicked {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // With no extra, no loaded map or an unknown type, the list stays empty.
        String type = getIntent().getStringExtra(ProductListFragment.KEY_TYPE);
        Vector<InAppBillingProduct> products = InAppProductsManager.getProductsMap() != null && type != null
                ? InAppProductsManager.getProductsMap().get(type) : null;
        if (products != null)
            for (InAppBillingProduct product : products)
                list.addView(new ProductView(this, product));
    }

    @Override
    public void onProductClicked(String tag, InAppBillingProduct product) {
        NavInAppUtility.openProductDetailsPage(this, product);
    }
}
