/*
 * Builds one product tile for an in-app store screen from an InAppBillingProduct: the icon, the
 * name and price labels, a status badge, a gray overlay, a navplus badge and, for charts, a
 * free-trial button. Every constructor inflates the shared layout, stores the context and product,
 * and then calls initUIComponents, which finds the child views and fills them from the product and
 * from the InAppProductsManager and BackedupCountersManager singletons. Taps on the icon go to a
 * HandleProductClicked listener with a category tag. The trial button registers trialReceiver,
 * which records the trial start, hands a purchase result to the hosting Activity and closes it.
 */
package it.brinotor.navinapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.MultiDialog;
import it.brinotor.ui.dialogs.TrialNotificationDialog;

public class ProductView extends LinearLayout {

	private static final String TAG = "ProductView";

	private TextView mProductNameTextView;
	private TextView mProductPriceTextView;
	private ImageView mStatusImage;
	private ImageView mProductImage;
	private ImageView mGrayMask;
	private ImageView mNavplusStatusImage;
	private Context mContext;
	/**
	 * Read throughout initUIComponents and its helpers, so it must be set before that call runs.
	 */
	private InAppBillingProduct navProduct;
	
	private final int PRODUCT_IMAGE_SIZE_X = 110;
	private final int PRODUCT_IMAGE_SIZE_Y = 110;
	private final int STATUS_IMAGE_SIZE_X = 50;
	private final int STATUS_IMAGE_SIZE_Y = 50;
	private final int STATUS_NAVPLUS_SIZE_X = 58;
	private final int STATUS_NAVPLUS_SIZE_Y = 18;
	/**
	 * Scales the gray mask and the status badge. For example, at density 2.0 the mask side is
	 * (int)(110 * 0.6 * 2.0) = 132 px and the badge side is (int)(50 * 0.6 * 2.0) = 60 px.
	 */
	private final double mScaleFactor = 0.6;
	
	private HandleProductClicked mHandleProductClicked = null;

	private boolean showPrice = true;
	

	/**
	 * Callback for icon taps; the tag is one of CHART, APP, WEB or FEATURE, chosen from the
	 * product id in clickListener.
	 */
	public interface HandleProductClicked {
		void onProductClicked (String tag, InAppBillingProduct product);
	}


	public ProductView(Context context) {
		super(context);
		
		mContext = context;
		View.inflate(context, R.layout.navproductviewlayout, this);
		initUIComponents();
	}

	public ProductView(Context context, InAppBillingProduct product) {
		super(context);
		mContext = context;
		navProduct = product;
		View.inflate(context, R.layout.navproductviewlayout, this);
		// The context itself must implement HandleProductClicked here, or this cast throws
		// ClassCastException.
		mHandleProductClicked = (HandleProductClicked)mContext;
		initUIComponents();
	}
	
	public ProductView (Context context, InAppBillingProduct product, HandleProductClicked aListener, boolean aShowPrice) {
		super(context);
		mContext = context;
		navProduct = product;
		showPrice = aShowPrice;
		View.inflate(context, R.layout.navproductviewlayout, this);
		mHandleProductClicked = aListener;
		initUIComponents();
	}
	
	
	/**
	 * Registered only when the free-trial button is tapped. It unregisters itself after any
	 * non-null intent, whatever its action, and logs the IllegalArgumentException thrown if it is
	 * no longer registered.
	 */
	final BroadcastReceiver trialReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null)
			{
				String action = intent.getAction();
				if((action != null) && action.equals("navplus_trial_notification"))
				{
					// Starts the trial counter for feature 1 with the current time, tagged with
					// the store id of the navplus product paired with this chart.
					BackedupCountersManager.getInstance().backupTrialCounter(1, 
						System.currentTimeMillis(), 0L, true, 0,  InAppProductsManager.getInstance().getNavPlusForChart(navProduct).getStoreID());
					handleChart(navProduct);
					// Asks the manager to reload the product list after the trial counter changes.
					InAppProductsManager.getInstance().GetProducts(null, true, null);
				}
				
				try{
					LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(trialReceiver);
				}
				catch(IllegalArgumentException e)
				{
					Log.e(TAG, "IllegalArg exc on unregistering trial receiver: " + e.toString());
				}
			}
		}
		
		// Passes result code 11010 with the product's store id and region code to the hosting
		// Activity, but only when a region code exists; the Activity is finished in both cases.
		private void handleChart(InAppBillingProduct product)
		{
			String regionCode = product.getRegionCode();
			if(regionCode != null){
				Intent intent = new Intent();
				intent.putExtra("IS_PRODUCT_PURCHASED", true);
				intent.putExtra("PRODUCT_STORE_ID", product.getStoreID());
				intent.putExtra("PRODUCT_REGION_CODE", regionCode);
				((Activity)mContext).setResult(11010, intent);
			}
			
			((Activity)mContext).finish();
		}
	};

	
	private void initUIComponents()
	{
		// The icon and the gray mask are looked up first because the sizing helper and
		// handleStatusImage both need them.
		mProductImage = (ImageView)findViewById(R.id.productImage);
		mGrayMask = (ImageView)findViewById(R.id.grayMask);
		setProportionalImageSizeForGrayMask(mScaleFactor);
		mProductImage.setOnClickListener(clickListener);
		
		Bitmap img = null;
		// Falls back to the rounded gray placeholder when there is no local icon path or when
		// decoding the file returns null.
		if (navProduct.getIconLocalPath() != null)
			img = BitmapFactory.decodeFile(navProduct.getIconLocalPath());
		if(img != null)
			mProductImage.setImageBitmap(img);
		else
			mProductImage.setImageResource(R.drawable.rounded_gray_mask);
		
		// Charts show the icon at the full 110 dp, while other products keep the size set by the
		// layout.
		if (navProduct.isChart())
			setProportionalImageSizeForProductImage(1.0);
		
		handleNavplusStatusImage();
		
		handleStatusImage();

		handleTextLabelLenghtAndLinesNumber();
		
		handleTrialButtonVisibility();

	}
	
	/**
	 * NavClickListener supplies onSingleClick; a view with no listener ignores taps.
	 */
	private NavClickListener clickListener = new NavClickListener()
	{
	    @Override
	    public void onSingleClick(View v) 
	    {
	    	if(mHandleProductClicked != null) 
	    	{
	    		// Product id 4 maps to CHART, 6 to APP and 8 to WEB; every other id maps to
	    		// FEATURE.
	    		int i = navProduct.getBrinotorProductId();
	    		if (i == 4)
	    			mHandleProductClicked.onProductClicked("CHART",navProduct);
	    		else if (i == 6)
	    			mHandleProductClicked.onProductClicked("APP",navProduct);
	    		else if (i == 8)
	    			mHandleProductClicked.onProductClicked("WEB",navProduct);
	    		else
	    			mHandleProductClicked.onProductClicked("FEATURE",navProduct);
	    	}
	     }
	};	
	
	/**
	 * The button shows only for a chart when no product has been bought and the trial for feature
	 * 1 has not started; otherwise it keeps the layout's default visibility.
	 */
	private void handleTrialButtonVisibility(){
		if (!navProduct.isChart())
			return;
		
		if (InAppProductsManager.getInstance().hasPurchasedProduct())
			return;
		
		if (BackedupCountersManager.getInstance().isTrialStartedForFeature(1))
			return;

		Button btnTrial = (Button)findViewById(R.id.free_trial_button);
		btnTrial.setVisibility(View.VISIBLE);
		btnTrial.setOnClickListener(new NavClickListener() {
			
			@Override
			public void onSingleClick(View aView) {
				Intent intent = new Intent();
				// The receiver is registered before the dialog opens, so the dialog's
				// navplus_trial_notification broadcast reaches this view.
				LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(trialReceiver, new IntentFilter("navplus_trial_notification"));
				intent.putExtra("TRIAL_NOTIFICATION_TYPE", TrialNotificationDialog.TrialNotificationType.NAV_PLUS_START);
				MultiDialog.newInstance(MultiDialog.DialogType.TRIAL_NOTIFICATION, intent).show(mContext, "MultiDialog"); 
			}
		});
	}
	
	private void handleTextLabelLenghtAndLinesNumber(){


		mProductNameTextView = (TextView)findViewById(R.id.productNameTextView);
		mProductNameTextView.setText(navProduct.getProductName());
		// Compares the name's width in pixels, measured with the label's own paint, against the
		// available width to choose one or two lines.
		int textWidth = (int)mProductNameTextView.getPaint().measureText(navProduct.getProductName());
		Resources resources = getContext().getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    int widthInPx = 0;
		if (navProduct.isChart())
		{
			// The density is truncated before the multiply, so a density of 2.0 gives 220 px. For
			// non-charts the width stays 0, so any name with nonzero width gets two lines.
			widthInPx = (int)metrics.density * PRODUCT_IMAGE_SIZE_X;
		}
		if(textWidth > widthInPx)
			mProductNameTextView.setLines(2);
		else
			mProductNameTextView.setLines(1);

		mProductPriceTextView = (TextView)findViewById(R.id.productPriceTextView);
		
		if (!showPrice)
			mProductPriceTextView.setVisibility(GONE);
		else
		{
			// Bought charts with a paired navplus product show an expiry or days-left text; other
			// bought products show the string resource they provide; unbought products show their
			// price.
			InAppBillingProduct nplProductForChart = InAppProductsManager.getInstance().getNavPlusForChart(navProduct);
			StringBuffer text = new StringBuffer();
			if(navProduct.isBought())
			{
				if (nplProductForChart != null)
					text.append(getNavPlusTextForPriceLabel(nplProductForChart));
				else
					text.append(mContext.getString(navProduct.provideBoughtText()));
			}
			else
			{
				text.append(navProduct.getPrice());
			}

			mProductPriceTextView.setText(text.toString());
			
			// While the feature 1 trial is active and a paired navplus product exists, the
			// remaining trial days replace whatever text was set above.
			if ((nplProductForChart != null) && BackedupCountersManager.getInstance().isTrialActive(1))
			{
				mProductPriceTextView.setText(mContext.getString(R.string.trial_days_remaining, BackedupCountersManager.getInstance().getBackedupTrialCounter(1).getRemainingDays()));
			}
	
			
			// App products never show a price label, even when showPrice is true.
			if(navProduct.isApp())
				mProductPriceTextView.setVisibility(View.GONE);
		}
	}

	private String getNavPlusTextForPriceLabel(InAppBillingProduct nplProductForChart)
	{
		StringBuffer retVal = new StringBuffer();
		// Gives either the expired string or the days_left_short string filled with the remaining
		// duration.
		if (nplProductForChart.isExpired())
			retVal.append(mContext.getString(R.string.expired));
		else
		{
			int daysLeft = nplProductForChart.getRemainingDuration();
			retVal.append(mContext.getString(R.string.days_left_short, daysLeft));
		}
		return retVal.toString();
	}

	private void setProportionalImageSizeForProductImage(double aScaleFactor){
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Converts dp to px as a square side, for example (int)(110 * 1.0 * 3.0) = 330 px at
		// density 3.0.
		int productImageSizeX = (int)(PRODUCT_IMAGE_SIZE_X * aScaleFactor * metrics.density);
		ViewGroup.LayoutParams params = mProductImage.getLayoutParams();
		params.width = productImageSizeX;
		params.height = productImageSizeX;
		mProductImage.setScaleType(ScaleType.FIT_XY);
		mProductImage.setLayoutParams(params);
	}
	
	private void setProportionalImageSizeForGrayMask(double aScaleFactor){
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// The size is taken from PRODUCT_IMAGE_SIZE_X, so the mask always tracks the icon's scaled
		// square.
		int productImageSizeX = (int)(PRODUCT_IMAGE_SIZE_X * aScaleFactor * metrics.density);
		ViewGroup.LayoutParams params = mProductImage.getLayoutParams();
		params.width = productImageSizeX;
		params.height = productImageSizeX;
		mGrayMask.setScaleType(ScaleType.FIT_XY);
		mGrayMask.setLayoutParams(params);
	}
	
	private void handleStatusImage(){

		mStatusImage = (ImageView)findViewById(R.id.statusImage);
		

		InAppProductsManager productsManager = InAppProductsManager.getInstance();
		// Finds a usable "npl" product among those this product needs, to decide whether a navplus
		// purchase outranks this product's own state.
		InAppBillingProduct boughtNavPlusProduct = productsManager.getFirstUsefulProductForType(productsManager.getProductsNeedingAnotherOne(navProduct), "npl", false);
		boolean isNavPlusTrialOngoing = boughtNavPlusProduct != null && BackedupCountersManager.getInstance().isTrialActive(1);
		// A bought navplus shows the bought badge unless its trial is active. An unbought product
		// that is not showable hides the badge. An unbought showable chart or app hides it, and
		// any other showable product shows the lock and gray mask only when locked. A product
		// bought without navplus keeps the layout's default image.
		if ((boughtNavPlusProduct != null) && boughtNavPlusProduct.isBought() && !isNavPlusTrialOngoing)
			//navplus bought
			mStatusImage.setImageResource(R.drawable.bought);
		else if(!navProduct.isBought() && !navProduct.isShowableFlag())
			mStatusImage.setVisibility(View.INVISIBLE);
		else if(!navProduct.isBought() && navProduct.isShowableFlag())
		{
			if(navProduct.isChart() || navProduct.isApp())
				mStatusImage.setVisibility(View.INVISIBLE);
			else
			{
				if (navProduct.isLocked()){
					mStatusImage.setImageResource(R.drawable.locked);
					mGrayMask.setVisibility(VISIBLE);
				}
				else
					mStatusImage.setVisibility(View.INVISIBLE);
			}
		}
		
		// Sizing runs even when the badge was hidden, so its space is already set if it is shown
		// later.
		setProportionalImageSizeForStatusImage(mScaleFactor);
	}		
	
	private void setProportionalImageSizeForStatusImage(double aScaleFactor){
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		int productImageSizeX = (int)(STATUS_IMAGE_SIZE_X * aScaleFactor * metrics.density);
		ViewGroup.LayoutParams params = mStatusImage.getLayoutParams();
		params.width = productImageSizeX;
		params.height = productImageSizeX;
		mStatusImage.setScaleType(ScaleType.FIT_XY);
		mStatusImage.setLayoutParams(params);
	}		
	
	
	private void handleNavplusStatusImage(){

		mNavplusStatusImage = (ImageView)findViewById(R.id.navplusStatusImage);
		// Only charts show the navplus badge, at full scale; for example, density 2.0 gives 116 x
		// 36 px.
		if (navProduct.isChart())
			setProportionalImageSizeForNavplusStatusImage(1.0);
		else
			mNavplusStatusImage.setVisibility(View.GONE);

	}
	
	private void setProportionalImageSizeForNavplusStatusImage(double aScaleFactor){
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		int productImageSizeX = (int)(STATUS_NAVPLUS_SIZE_X * aScaleFactor * metrics.density);
		int productImageSizeY = (int)(STATUS_NAVPLUS_SIZE_Y * aScaleFactor * metrics.density);
		ViewGroup.LayoutParams params = mNavplusStatusImage.getLayoutParams();
		params.width = productImageSizeX;
		params.height = productImageSizeY;
		mNavplusStatusImage.setScaleType(ScaleType.FIT_XY);
		mNavplusStatusImage.setLayoutParams(params);
	}		
	
}
