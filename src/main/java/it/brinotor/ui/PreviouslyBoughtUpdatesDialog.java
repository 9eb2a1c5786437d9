/*
 * Shows the features returned by getPurchasedFeaturesNotNavPlus inside a list with a single row,
 * and that row is a horizontal scroll view of those products. The OK button opens the details page
 * of the product given to the constructor and then dismisses the dialog. onSeeAllClicked has an
 * empty body, so see-all clicks from the scroll view do nothing here.
 */
package it.brinotor.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import it.brinotor.NavClickListener;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.navinapp.productsscrollview.FeatureProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.InAppProductsHorizontalScrollView;
import it.brinotor.resources.R;

import java.util.Vector;

public class PreviouslyBoughtUpdatesDialog extends SimpleDialog implements InAppProductsHorizontalScrollView.HandleSeeAll {
	
	private Vector<InAppBillingProduct> purchasedFeatures = new Vector<InAppBillingProduct>();
	private ProductsListAdapter mAdapter = null;
    private ListView featuresList;
    private Context context;
    private InAppBillingProduct product;

	/**
	 * context and product are stored before initUI runs, because the click handler casts context
	 * to Activity and passes product on; a context that is not an Activity makes the cast fail
	 * only when the button is clicked.
	 */
	public PreviouslyBoughtUpdatesDialog(Context context, InAppBillingProduct product) {
		super(context);
        this.context=context;
        this.product=product;
        initUI();
	}

	@Override
	protected void initUI() {
		// The purchased list is fetched once, when the dialog is built.
		purchasedFeatures=InAppProductsManager.getInstance().getPurchasedFeaturesNotNavPlus();
        mAdapter =  new ProductsListAdapter();
		
		featuresList = (ListView) findViewById(android.R.id.list);
		
		if(mAdapter != null) {
			featuresList.setAdapter(mAdapter);
		}

        Button button = (Button) findViewById(R.id.ok_button);

        button.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                NavInAppUtility.openProductDetailsPage((Activity)context, product);
                PreviouslyBoughtUpdatesDialog.this.dismiss();
            }
        });
	}
	@Override
	protected int getLayoutId() {
		return R.layout.previously_bought_upgrades;
	}
	@Override
	public void onSeeAllClicked(String category, int categoryIndex) {
		
	}

	@Override
	public boolean isInitCalledByDialog() {
		return true;
	}

    /**
     * Reports exactly one row and builds a new scroll view on every getView call without reusing
     * convertView; the products live in that view, so getItem returns null.
     */
    public class ProductsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new FeatureProductsHorizontalScrollView(PreviouslyBoughtUpdatesDialog.this, context, purchasedFeatures, false,true);
        }
    }
}
