/*
 * Shows the in-app product catalogue as a list of rows, one per product type, behind a white
 * waiting overlay until the product list arrives. On view creation it builds the overlay and a
 * restore-purchase cell. It then either shows a blocking offline alert or asks
 * InAppProductsManager for products, with itself as the callback. onProductsListReady stores the
 * type-keyed map, installs the adapter, drops the overlay on the main thread and requests each
 * product's icon; every icon callback refreshes the adapter. Product clicks and see-all clicks
 * share one 1000 ms debounce timestamp before logging an event and opening a detail or list
 * screen.
 */
package it.brinotor.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.flurry.FlurryService;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.MainProductsPage;
import it.brinotor.navinapp.NavInAppProductsListRequest;
import it.brinotor.navinapp.NavInAppProductsResourcesRequest;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.navinapp.ProductView;
import it.brinotor.navinapp.RestorePurchaseCellView;
import it.brinotor.navinapp.RestorePurchaseViewController;
import it.brinotor.navinapp.SeeAllListActivity;
import it.brinotor.navinapp.productsscrollview.AppProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.CompatibleDeviceProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.FeatureProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.InAppProductsHorizontalScrollView;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;

import java.util.HashMap;
import java.util.Vector;

public class ProductListFragment extends Fragment implements NavInAppProductsListRequest, NavInAppProductsResourcesRequest, InAppProductsHorizontalScrollView.HandleSeeAll, ProductView.HandleProductClicked {
    /**
     * Intent extra key names; KEY_TYPE and KEY_LINE are put on the SeeAllListActivity intent in
     * onSeeAllClicked.
     */
    public static final String KEY_PRODUCTS_STORE_ID 	= "KEY_PRODUCTS_STORE_ID";
    public static final String KEY_PRODUCT_TYPE 		= "PRODUCT_TYPE";
    public static final String KEY_STORE_ID 			= "STORE_ID";
    public static final String KEY_TYPE 				= "TYPE";
    public static final String KEY_LINE 				= "LINE";
    public static final String KEY_UPPER_BUTTON				= "UPPER_BUTTON";
    /**
     * Row positions in the list; the adapter maps each to a product-type key: 0 to CHART, 1 to
     * FEATURE, 2 to COMPATIBLE_DEVICE, 3 to APP.
     */
    public static final int CHARTS_LINE 		= 0;
    public static final int FEATURES_LINE 		= 1;
    public static final int COMPATIBLE_DEVICES_LINE = 2;
    public static final int APPS_LINE 			= 3;

    /**
     * Products keyed by type string; null until onProductsListReady runs, and the adapter reports
     * zero rows while it is null.
     */
    private HashMap<String, Vector<InAppBillingProduct>> mAllProductsMap = null;
    /**
     * Created only on the main thread by removeWaitingScreen, so icon refreshes that arrive before
     * that point do nothing.
     */
    private ProductsListAdapter mAdapter = null;
    /**
     * White overlay covering the list while products load; removed either by removeWaitingScreen
     * or by closing the offline alert.
     */
    private RelativeLayout mTmpRelativeLayout = null;
    private RelativeLayout mMainProductListRelativeLayout = null;
    private ListView mList = null;
    /**
     * Kept so that permission and activity results can be forwarded to it.
     */
    private RestorePurchaseViewController restorePurchaseViewController;
    /**
     * Size of the wait text; TextView.setTextSize(float) reads it in scaled pixels.
     */
    private float mTitleTextSize = 20;
    /**
     * Elapsed-realtime of the last accepted click, shared by both click handlers, so a see-all
     * click also blocks a product click for a second, and the reverse.
     */
    private long mLastClickTime = 0;
    private static String TAG = "ProductListFragment";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.productlistmainfragmentlayout, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, because it adds the waiting overlay that both branches below
        // later remove.
        initUI(view);

        // Offline: no product request is made, and the alert's close button removes the overlay,
        // leaving the list without an adapter.
        if(Constants.connectionState != ConnectionState.ACTIVE_ONLINE){
            generalAlertConnectionFailed();//alert di errore nel caso non ci sia collegamento
        } else if(InAppProductsManager.getInstance()!=null)
            InAppProductsManager.getInstance().GetProducts(null,true,this);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The map button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        };
        view.findViewById(R.id.productListMapButton).setOnClickListener(listener);
    }


    private void generalAlertConnectionFailed(){
        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.snowreportsnetworkerrormessage));
        builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mTmpRelativeLayout != null && mMainProductListRelativeLayout!=null)
                    mMainProductListRelativeLayout.removeView(mTmpRelativeLayout);
                dialog.dismiss();

            }
        });
        NavAlertDialog dialog = builder.create();
        // Neither back nor an outside touch dismisses the dialog, so the overlay is removed only
        // through the close button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initUI(View v) {
        mList = (ListView) v.findViewById(R.id.fragmentList);
        mMainProductListRelativeLayout = (RelativeLayout) v.findViewById(R.id.mainProductListRelativeLayout);
        FrameLayout  restorePurchaseLayout = (FrameLayout) v.findViewById(R.id.restore_purchase_layout2);
        restorePurchaseViewController = new RestorePurchaseViewController(getActivity());
        // The restore-purchase cell and this fragment share one controller instance, which is why
        // results are forwarded to it below.
        restorePurchaseLayout.addView(new RestorePurchaseCellView(getActivity(), restorePurchaseViewController));
        // Needs mMainProductListRelativeLayout to be found first, since the overlay is added to
        // it.
        createWaitViewWhileRetrievingData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 572 reach the controller.
        if (requestCode == 572 && restorePurchaseViewController!= null) {
            restorePurchaseViewController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 5274 is forwarded; results for the see-all screen, started with 1000,
        // stop at super.
        if (requestCode == 5274 && restorePurchaseViewController != null) {
            restorePurchaseViewController.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds a full-size white layer holding a centred column with a wait text and a spinner;
     * because it is added last to the main RelativeLayout, it draws over the list.
     */
    private void createWaitViewWhileRetrievingData()
    {
        mTmpRelativeLayout = new RelativeLayout(getActivity());
        mTmpRelativeLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lpWait = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mTmpRelativeLayout.setLayoutParams(lpWait);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lpLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        linearLayout.setLayoutParams(lpLayout);
        TextView tV = new TextView(getActivity());
        tV.setText(R.string.product_list_wait_text);
        tV.setBackgroundColor(Color.WHITE);
        tV.setTextColor(Color.BLACK);
        tV.setTextSize(mTitleTextSize);
        tV.setGravity(Gravity.CENTER);
        // The text is GONE, so only the spinner shows.
        tV.setVisibility(View.GONE);
        LinearLayout.LayoutParams lLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tV.setLayoutParams(lLP);
        ProgressBar pb = new ProgressBar(getActivity(), null);
        pb.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams pLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pLP.gravity = Gravity.CENTER;
        pb.setLayoutParams(pLP);
        linearLayout.addView(tV);
        linearLayout.addView(pb);
        mTmpRelativeLayout.addView(linearLayout);
        mMainProductListRelativeLayout.addView(mTmpRelativeLayout);
    }


    private void removeWaitingScreen(){

        // Both runnables go to the same main looper and run in posting order, so the adapter is
        // installed before the overlay disappears; posting also lets this method be called from
        // any thread.
        Handler mUIHandler = new Handler(Looper.getMainLooper());
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter = new ProductsListAdapter();
                mList.setAdapter(mAdapter);
            }
        });

        // The null check is made at call time on the calling thread, not when the removal runs.
        if(mTmpRelativeLayout != null && mMainProductListRelativeLayout!=null)
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMainProductListRelativeLayout.removeView(mTmpRelativeLayout);
                }
            });
    }

    /*
     * Implementazione interfaccia: NavInAppProductsListRequest
     */
    @Override
    public void onProductsListReady(HashMap<String, Vector<InAppBillingProduct>> allProducts) {

        Log.i(TAG, "Products list received");
        // Stored even when null; the adapter then reports zero rows, and the screen is empty once
        // the overlay goes.
        mAllProductsMap = allProducts;
        removeWaitingScreen();
        //Avvio il processo di recupero delle icone dei prodotti.
        if (allProducts != null){
            // Icons are requested for the manager's full product vector, not for the map just
            // received; each result comes back through onProductResourcesAvailable.
            Vector<InAppBillingProduct> allNavProductsVector = InAppProductsManager.getInstance().getAllNavProductsVector();
            for (InAppBillingProduct product: allNavProductsVector){
                Log.d(TAG, product.getProductName());
                InAppProductsManager.getInstance().GetProductResource(product.getStoreID(), product.getIconUrl(), this);
            }
        }
    }

    @Override
    public void onProductResourcesAvailable(String resourceUrl, InAppBillingProduct product, String localPath) {
        Log.d(TAG, "Received resource " + localPath);
        //Ho ricevuto l'icona del prodotto.
        if (product == null){
            Log.e(TAG, "onProductResourcesAvailable - Received invalid product");
            return;
        }
        //Salvo il path locale dell'icona nel prodotto, se non ancora impostato.
        if (product.getIconLocalPath() == null) {
            product.setIconLocalPath(localPath);
        }
        // aggiorno il view.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Implementazione interfaccia: HandleSeeAll scatta quando clicco su vedi tutti i prodotti.
     */
    @Override
    public void onSeeAllClicked(String type, int line) {
        long elapsedRealTimeNow = SystemClock.elapsedRealtime();
        long clickInterval = 1000;
        // Debounce: with a click accepted at 5000 ms, a click at 5600 ms gives 600 < 1000 and is
        // dropped, while one at 6100 ms is accepted. Since mLastClickTime starts at 0, the first
        // click passes once the device has been up for over a second.
        if (elapsedRealTimeNow - mLastClickTime < clickInterval) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // type must not be null here; only CHART and FEATURE produce a log event, and other types
        // open the screen without one.
        if (type.compareTo("CHART") == 0) {
            NavFlurry.logEvent("SA productlist seeallcharts");
        } else if (type.compareTo("FEATURE") == 0) {
            NavFlurry.logEvent("SA productlist seeallupgrades");
        }


        Intent i = new Intent(getActivity(), SeeAllListActivity.class);
        i.putExtra(KEY_TYPE, type);
        i.putExtra(KEY_LINE, line);
        startActivityForResult(i, 1000);
    }

    /**
     * Implementazione interfaccia: HandleProductClicked scatta quando clicco su un prodotto
     */
    @Override
    public void onProductClicked(String productType, InAppBillingProduct product) {
        long elapsedRealTimeNow = SystemClock.elapsedRealtime();
        long clickInterval = 1000;
        if (elapsedRealTimeNow - mLastClickTime < clickInterval) {
            return;
        }
        // The timestamp is updated before the null check, so a click with a null product still
        // starts the one-second block.
        mLastClickTime = SystemClock.elapsedRealtime();
        if(product!=null)
            if (productType.equals("CHART") || productType.equals("FEATURE")) {
                // Logged as a horizontal-list event, with 0 as the last argument.
                FlurryService.logProductEvent(FlurryService.ProductListType.HORIZONTAL, productType, 0);
                if (product.isChart()) {
                    NavFlurry.logEvent("Upgrades And Apps Brinotor Plus");
                }
                NavInAppUtility.openProductDetailsPage(getActivity(), product);
            } else {
                NavInAppUtility.onAppsRowProductClicked(getActivity(), product);
            }
    }

	/**
	 * Each list row shows one product type, read live from mAllProductsMap, so replacing the map
	 * and calling notifyDataSetChanged is enough to refresh it.
	 */
	private class ProductsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (mAllProductsMap != null) {
                // The row count follows the map's size; positions beyond APPS_LINE get null from
                // getItem and getView.
                return mAllProductsMap.size();
            } else {
                return 0;
            }
		}

		@Override
		public Object getItem(int index) {

			// Assumes mAllProductsMap is non-null; a key absent from the map yields null.
			switch (index) {
				case CHARTS_LINE:
					return mAllProductsMap.get("CHART");

				case FEATURES_LINE:
					return mAllProductsMap.get("FEATURE");

				case COMPATIBLE_DEVICES_LINE:
					return mAllProductsMap.get("COMPATIBLE_DEVICE");

				case APPS_LINE:
					return mAllProductsMap.get("APP");

				//TODO: Aggiungere per i prossimi tipi di prodotto.
				default:
					return null;
			}
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View contentView, ViewGroup parent) {
			// Recycled restore-purchase cells and MainProductsPage views are dropped rather than
			// reused.
			if (contentView instanceof RestorePurchaseCellView || contentView instanceof MainProductsPage){
				contentView = null;
			}
            if (contentView instanceof InAppProductsHorizontalScrollView) {
                InAppProductsHorizontalScrollView productsHorizontalScrollView = (InAppProductsHorizontalScrollView) contentView;
                // A recycled scroll view with no see-all handler is also dropped.
                if (productsHorizontalScrollView.getmHandleSeeAll() == null) {
                    contentView = null;
                }
            }
			InAppProductsHorizontalScrollView layout = null;
			// Any surviving recycled view is cleared of its product views; since every known row
			// builds a new view below, the cleared view is returned only when the map is null.
			if (contentView != null) {
				layout = (InAppProductsHorizontalScrollView) contentView;
				layout.removeAllProductView();
            }
            if (mAllProductsMap != null) {
                switch (index) {
                    case CHARTS_LINE://Caso Vista Portfolio prodotti
                        // The charts row is a MainProductsPage, not a horizontal scroll view, so
                        // on recycling it must be discarded above, before the cast to
                        // InAppProductsHorizontalScrollView.
                        return new MainProductsPage(getActivity());
                    case FEATURES_LINE:
                        // The fragment is passed twice, once as the see-all handler and once as
                        // the product-click handler.
                        layout = new FeatureProductsHorizontalScrollView(getActivity(), ProductListFragment.this, ProductListFragment.this, mAllProductsMap.get("FEATURE"));
                        // The features line is hidden when none of its products has been
                        // purchased.
                        if(!((FeatureProductsHorizontalScrollView) layout).hasPurchasedFeatures()) {
                            layout.hideLine();
                        }
                        return layout;
                    case COMPATIBLE_DEVICES_LINE:
                        layout = new CompatibleDeviceProductsHorizontalScrollView(getActivity(), ProductListFragment.this, ProductListFragment.this, mAllProductsMap.get("COMPATIBLE_DEVICE"));
                        return layout;
                    case APPS_LINE:
                        layout = new AppProductsHorizontalScrollView(getActivity(), ProductListFragment.this, ProductListFragment.this, mAllProductsMap.get("APP"));
                        return layout;
                    //TODO: Riempire per i successivi tipo di prodotto.
                    default:
                        return null;
                }
            }
            return layout;
        }

	}
	
	
}
