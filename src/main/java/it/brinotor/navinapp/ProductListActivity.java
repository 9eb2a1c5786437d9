/*
 * Shows the in-app store. onCreate builds the title bar, the restore-purchase cell and a white
 * waiting overlay. When offline it shows an alert; otherwise it asks InAppProductsManager for the
 * product map, passing itself as listener. onProductsListReady stores the map, installs the list
 * adapter, removes the overlay and requests each product's icon; onProductResourcesAvailable saves
 * the icon path and refreshes the list. Product and see-all taps share a one-second debounce, and
 * each child activity's result is passed back through setResult and may close this screen.
 */
package it.brinotor.navinapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.flurry.FlurryService;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.DialogListActivity;
import it.brinotor.navinapp.productsscrollview.AppProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.CompatibleDeviceProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.FeatureProductsHorizontalScrollView;
import it.brinotor.navinapp.productsscrollview.InAppProductsHorizontalScrollView;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.widgets.TitleBarHandler;

import java.util.HashMap;
import java.util.Vector;

public class ProductListActivity extends DialogListActivity implements NavInAppProductsListRequest, NavInAppProductsResourcesRequest, InAppProductsHorizontalScrollView.HandleSeeAll, ProductView.HandleProductClicked{
	private static String TAG = "ProductListActivity";
	/**
	 * Maps the keys "CHART", "FEATURE", "COMPATIBLE_DEVICE" and "APP" to product vectors. It is
	 * null until the list arrives, and getCount returns 0 while it is null.
	 */
	private HashMap<String, Vector<InAppBillingProduct>> mAllProductsMap;
	private Context mContext = null;
	public static final String KEY_TYPE = "TYPE";
	public static final String KEY_UPPER_BUTTON = "UPPER_BUTTON";
	public static final String KEY_LINE = "LINE";
	public static final String KEY_STORE_ID = "STORE_ID";
	public static final String KEY_PRODUCT_TYPE = "PRODUCT_TYPE";
	public static final String KEY_PRODUCTS_STORE_ID = "KEY_PRODUCTS_STORE_ID";
	private ProductsListAdapter mAdapter = null;
	private RelativeLayout mTmpRelativeLayout = null;
	private RelativeLayout mMainProductListRelativeLayout = null;
	private float mTitleTextSize = 20;
	/**
	 * Row positions for getItem and getView. getCount is the map size, so only rows below that
	 * size appear: a map with two keys shows rows 0 and 1, whichever keys it holds.
	 */
	public static final int APPS_LINE = 3;
	public static final int COMPATIBLE_DEVICES_LINE = 2;
	public static final int FEATURES_LINE = 1;
	public static final int CHARTS_LINE = 0;
	private RestorePurchaseViewController restorePurchaseViewController;

	/**
	 * Time of the last accepted tap, in elapsedRealtime milliseconds. Both tap handlers read and
	 * update it, so a see-all tap also blocks a product tap for the next second.
	 */
	private long mLastClickTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAllProductsMap = null;
		setContentView(R.layout.productlistmainlayout);
		TitleBarHandler titleBarHandler = TitleBarHandler.createHandler(this);
		if (titleBarHandler != null) {
			titleBarHandler.setTitle(R.string.shopmenu);
			titleBarHandler.setLeftButton(R.string.map, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
			titleBarHandler.closeHandler();
		}
		// Set before initUI because the restore cell and the overlay views are built with
		// mContext.
		mContext = this;
		initUI();
		// Offline shows the alert. If the manager instance is null, nothing is requested and the
		// overlay stays.
		if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
			generalAlertConnectionFailed();
		}
		else {
			if(InAppProductsManager.getInstance() != null){
				// The result arrives in onProductsListReady, which sends its UI work through
				// runOnUiThread.
				InAppProductsManager.getInstance().GetProducts(null, true, this);
			}
		}
	}
	@Override
	public void onDestroy() {
		mAllProductsMap = null;
		mContext = null;
		mAdapter = null;
		mTmpRelativeLayout = null;
		mMainProductListRelativeLayout = null;
		super.onDestroy();
	}
	private void initUI(){
		mMainProductListRelativeLayout = (RelativeLayout)findViewById(R.id.mainProductListRelativeLayout);
		FrameLayout layout = (FrameLayout)findViewById(R.id.restore_purchase_layout);
		restorePurchaseViewController = new RestorePurchaseViewController(ProductListActivity.this);
		// The restore cell is added before the overlay is created, so the overlay covers it until
		// the list arrives.
		layout.addView(new RestorePurchaseCellView(mContext, restorePurchaseViewController));
		createWaitViewWhileRetrievingData();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 572 is forwarded to the restore controller.
		if( requestCode == 572 && restorePurchaseViewController != null ){
			restorePurchaseViewController.onRequestPermissionsResult( requestCode, permissions, grantResults );
		}
	}

	private void generalAlertConnectionFailed() {
		NavAlertDialog.Builder builder = new NavAlertDialog.Builder(this);
		builder.setMessage(getString(R.string.snowreportsnetworkerrormessage));
				
		builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog cannot be cancelled, so this button is the only way out. It removes
				// the overlay and closes the activity.
				if(mTmpRelativeLayout != null && mMainProductListRelativeLayout!= null)
					mMainProductListRelativeLayout.removeView(mTmpRelativeLayout);
				dialog.dismiss();
				finish();
			}
		});

		NavAlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			alert.show();
		}
	}
	
	private void createWaitViewWhileRetrievingData(){
		// A full-size white overlay holding centred text and a spinner. The text starts GONE, so
		// only the spinner shows.
		mTmpRelativeLayout = new RelativeLayout(mContext);
		mTmpRelativeLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams tmpRelativeLayoutLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mTmpRelativeLayout.setLayoutParams(tmpRelativeLayoutLParams);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layout1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout1Params.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.setLayoutParams(layout1Params);
		TextView waitingText = new TextView(mContext);
		waitingText.setText(R.string.product_list_wait_text);
		waitingText.setBackgroundColor(Color.WHITE);
		waitingText.setTextColor(Color.BLACK);
		waitingText.setTextSize(mTitleTextSize);
		waitingText.setGravity(Gravity.CENTER);
		waitingText.setVisibility(TextView.GONE);
		final LinearLayout.LayoutParams layout12Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		waitingText.setLayoutParams(layout12Params);
		
		ProgressBar progress = new ProgressBar(this, null);
		progress.setBackgroundColor(Color.WHITE);
        final LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2Params.gravity = Gravity.CENTER;
		progress.setLayoutParams(layout2Params);
		
		layout.addView(waitingText);
		layout.addView(progress);
		mTmpRelativeLayout.addView(layout);
		// Added last, so it is drawn over the earlier children of the main layout.
		mMainProductListRelativeLayout.addView(mTmpRelativeLayout);
	}
	
	@Override
	public void onProductsListReady(HashMap<String, Vector<InAppBillingProduct>> allProductsMap) {
		synchronized (this){
			Log.i(TAG, "Products list received");
			// The field is set before removeWaitingScreen because the adapter created there reads
			// it on every getCount and getView.
			mAllProductsMap = allProductsMap;
			removeWaitingScreen();
			if(mAllProductsMap != null){
				// Icons are requested for the manager's full product vector, not for the map
				// entries. Each request later calls onProductResourcesAvailable.
				Vector<InAppBillingProduct> allBoatingProductsVector = InAppProductsManager.getInstance().getAllNavProductsVector();
				for(InAppBillingProduct boatingProd : allBoatingProductsVector){
					Log.d(TAG, boatingProd.getProductName());
					InAppProductsManager.getInstance().GetProductResource(boatingProd.getStoreID(), boatingProd.getIconUrl(), this);
				}
			}
		}
	}

	@Override
	public void onProductResourcesAvailable(String storeId, InAppBillingProduct product, String localFilePath) {
		synchronized (this) {
			Log.d(TAG, "Received resource "+localFilePath);
			if(product != null){
				// An existing icon path is kept; the received path is used only when none is set.
				if(product.getIconLocalPath() == null)
					product.setIconLocalPath(localFilePath);
				// The refresh runs on the UI thread and is skipped if the adapter does not exist
				// yet.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mAdapter != null)
							mAdapter.notifyDataSetChanged();
					}
				});
			}
			else
				Log.e(TAG, "onProductResourcesAvailable - Received invalid product");
			
		}
	}

	private class ProductsListAdapter extends BaseAdapter {
		public ProductsListAdapter() {
			
		}
		
		@Override
		public int getCount() {
			int listCount = 0;
			if(mAllProductsMap != null)
				listCount = mAllProductsMap.size();
			return listCount;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			// Returns the vector for the row's category. Other positions, and keys missing from
			// the map, give null.
			switch (position) {
			case CHARTS_LINE:	//Regions
				object = mAllProductsMap.get("CHART");
				break;
			case FEATURES_LINE:	//Features
				object = mAllProductsMap.get("FEATURE");
				break;
			case COMPATIBLE_DEVICES_LINE:	//CompatibleDevices
				object = mAllProductsMap.get("COMPATIBLE_DEVICE");
				break;
			case APPS_LINE:	//Apps
				object = mAllProductsMap.get("APP");
				break;
			default:
				break;
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InAppProductsHorizontalScrollView sv = null;
			// The restore cell, the main page and any scroll view without a see-all handler are
			// never reused as rows.
			if(convertView instanceof RestorePurchaseCellView || convertView instanceof MainProductsPage)
				convertView = null;
			if(convertView instanceof InAppProductsHorizontalScrollView){
				if(((InAppProductsHorizontalScrollView)convertView).getmHandleSeeAll() == null)
					convertView = null;	
			}

			// A recycled scroll view is emptied. When the map is non-null, every known row builds
			// a new view below, so the emptied view is returned only while the map is null.
			if(convertView != null){
				sv = (InAppProductsHorizontalScrollView) convertView;
				sv.removeAllProductView();
			}

			if(mAllProductsMap != null){
				switch (position) {
				case CHARTS_LINE:	//Regions
					// Row 0 is the main products page, not the chart vector that getItem returns
					// for it.
					return new MainProductsPage(mContext);
				case FEATURES_LINE:	//Features
					FeatureProductsHorizontalScrollView feat = new FeatureProductsHorizontalScrollView(ProductListActivity.this, mAllProductsMap.get("FEATURE"));
					sv = feat;
					// The features row is hidden when no feature has been purchased.
					if(!feat.hasPurchasedFeatures())
						sv.hideLine();
					break;
				case COMPATIBLE_DEVICES_LINE:	//CompatibleDevices
					sv = new CompatibleDeviceProductsHorizontalScrollView(ProductListActivity.this, mAllProductsMap.get("COMPATIBLE_DEVICE"));
					break;
				case APPS_LINE:	//Apps
					sv = new AppProductsHorizontalScrollView(ProductListActivity.this, mAllProductsMap.get("APP"));
					break;
				default:
					return null;
				}
			}
			return sv;
		}
	}

	@Override
	public void onSeeAllClicked(String type, int line) {
		// With taps at 5000 ms and 5600 ms the second is ignored, since 600 < 1000; a tap at 6100
		// ms is accepted.
		if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){//prevent duplicate clicks
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		// Only the chart and feature types log an event; other types open the list without
		// logging.
		if(type.compareTo("CHART") == 0){
			NavFlurry.logEvent("SA productlist seeallcharts");
		}
		else if(type.compareTo("FEATURE") == 0){
			NavFlurry.logEvent("SA productlist seeallupgrades");			
		}
			
		Intent seeAllIntent = new Intent(ProductListActivity.this, SeeAllListActivity.class);
		seeAllIntent.putExtra(KEY_TYPE, type);
		seeAllIntent.putExtra(KEY_LINE, line);
		// Request code 1000; the child's result comes back through onActivityResult.
		startActivityForResult(seeAllIntent, 1000);
	}

	@Override
	public void onProductClicked(String type, InAppBillingProduct product) {
		if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){//prevent duplicate clicks
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
		// A null product is ignored, but the tap still updates the debounce time.
		if(product != null){
			// Chart and feature products open the details page; every other type goes to the
			// apps-row handler.
			if(type.equals("CHART") || type.equals("FEATURE")) {
				FlurryService.logProductEvent(FlurryService.ProductListType.HORIZONTAL, type, 0);
				if(product.isChart()){
					NavFlurry.logEvent("Upgrades And Apps Brinotor Plus");			
				}
				NavInAppUtility.openProductDetailsPage(ProductListActivity.this, product);
			}
			
			else
				NavInAppUtility.onAppsRowProductClicked(ProductListActivity.this, product);			
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every child result and intent is passed on as this activity's result, so this screen's
		// caller receives it.
		setResult(resultCode, intent);
		// Only request code 5274 is forwarded to the restore controller.
		if( requestCode == 5274 && restorePurchaseViewController != null ){
			restorePurchaseViewController.onActivityResult( requestCode, resultCode, intent );
		}
		// RESULT_OK and the four listed codes close this screen; any other code leaves it open.
		switch (resultCode) {
		case 11020:
		case 11010:
		case 11040:
		case 11000:
		case RESULT_OK:
			finish();		
		default:
			break;
		}
	}

	private void removeWaitingScreen(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both runnables go through runOnUiThread in this order, so the adapter is
				// installed before the overlay is removed.
				mAdapter = new ProductsListAdapter();
				if(mAdapter != null)
					setListAdapter(mAdapter);
			}
		});
		if(mTmpRelativeLayout != null && mMainProductListRelativeLayout != null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainProductListRelativeLayout.removeView(mTmpRelativeLayout);
				}
			});
		}
		
	}
}
