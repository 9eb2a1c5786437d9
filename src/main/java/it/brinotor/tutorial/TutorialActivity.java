/*
 * Shows the tutorial as a white rounded panel inside a full-screen touch layer, and turns button
 * taps into either closing the activity or opening the in-app products page. Each onResume
 * recomputes sizes in a fixed order: setProportion reads the display and orientation,
 * findSizesForInternalView derives the panel size and margins from them, createTutorialBackground
 * draws a bitmap of that size, and initUI replaces the TutorialPage built from that bitmap. A tap
 * outside the panel rectangle, detected through the GestureDetector, finishes the activity, and
 * the result from the products page is passed back to this activity's caller.
 */
package it.brinotor.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;
import it.brinotor.account.AccountManager;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.nativelib.NavManager;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.NavInAppProductsListRequest;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.resources.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

/**
* This activity represents the tutorial of the app.
*
**/
public class TutorialActivity extends Activity implements NavInAppProductsListRequest, GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener{
	private static String TAG = TutorialActivity.class.getSimpleName();
	
	/**
	 * Class Members
	 * */
	private double mXSizeProportionalValue = 0.0;
	/**
	 * Together with mXSizeProportionalValue, the fraction of the screen width and usable height
	 * given to the panel; both stay 0.0 until setProportion sees a landscape or portrait
	 * orientation.
	 */
	private double mYSizeProportionalValue = 0.0;
	private RelativeLayout mTutorialMainRelativeLayout = null;
	private LinearLayout mInternalToHorizontalLinearLayout = null;
	/**
	 * Height subtracted from the display height before sizing the panel; it is 0 when an on-screen
	 * system bar is detected.
	 */
	private int mStatusBarHeight = 0;
	/**
	 * The current page view is kept so initUI can remove it before adding a new one on each
	 * resume.
	 */
	private TutorialPage page = null;
	private Bitmap mBackGroundBitmap = null;
	private GestureDetector mGestureDetector = null;
	/**sizes for internal views*/
	private int mXMargin = 0;
	/**
	 * Along with mXMargin, the offset of the panel from the top-left of the outer layout; with the
	 * internal view sizes they bound the area where taps do not close the tutorial.
	 */
	private int mYMargin = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mWidthForInternalView = 0;
	private int mHeightForInternalView = 0;
	/**
	 * Set on the first Get Charts tap so that later taps are ignored until onResume resets it or
	 * the offline branch clears it.
	 */
	private boolean mIsGetChartsClicked = false;
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////   Override Methods 	///////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: each step reads fields written by the one before, and the background
		// bitmap must exist before initUI hands it to the page.
		setProportion();
		findSizesForInternalView();
		createTutorialBackground();
		// Cleared here so Get Charts works again after returning to this activity.
		mIsGetChartsClicked = false;
		initUI();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////  Private Methods 		///////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Set the proportion between sizes of Screen and size of Tutorial internal view
	 * */
	private void setProportion(){
		Display display = getWindowManager().getDefaultDisplay(); 
		mWidth = display.getWidth();  
		mHeight = display.getHeight();
			
		int screenOrientation = getResources().getConfiguration().orientation;
		
		// Landscape gives the panel half the width and 80% of the height, and portrait swaps
		// these; any other orientation value keeps the previous fractions.
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
			mXSizeProportionalValue = 0.50;
			mYSizeProportionalValue = 0.80;
		}else if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
			mXSizeProportionalValue = 0.80;
			mYSizeProportionalValue = 0.50;
		}		
	}
	
	/**
	 * Find the status bar height.
	 * 
	 * @return status bar height (int)
	 * */
	private int getStatusBarHeight() {
		//if hasOnScreenSystemBar return 0
		if(!hasOnScreenSystemBar()) {
			//find the status bar height
		    int result = 0;
		    // Looks up the platform dimension by name; an id of 0 means it was not found, which
		    // leaves the height at 0.
		    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		    if (resourceId > 0) {
		        result = getResources().getDimensionPixelSize(resourceId);
		    }
		    return result;
		}else {
			return 0;
		}
	}
	
	/**
	 * Find if there is an on-screen system bar
	 * 
	 * @return true if the raw display height is bigger than the usable height
	 * */
	private boolean hasOnScreenSystemBar() {
		boolean hasOnScreenSystemBar = false;
		Display display = getWindowManager().getDefaultDisplay(); 
		int realHeight = 0;
		try {
			// getRawHeight is fetched by reflection; if the lookup or the call fails, realHeight
			// stays 0, the difference is negative, and no bar is reported.
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			realHeight = (Integer) mGetRawH.invoke(display);
		} catch (Exception ex) {
			realHeight = 0;
		}
		int displayHeight = display.getHeight();
		if(realHeight - displayHeight >0 )
			hasOnScreenSystemBar = true;
		return hasOnScreenSystemBar;
	}
	
	/**
	 * Find the sizes and position for the internal view, that is a little smaller than the parent.
	 * */
	private void findSizesForInternalView(){
		mStatusBarHeight = getStatusBarHeight();
		
		Intent intent = getIntent();
		//Fall back to the sizes passed as extras
		if(mWidth <=0 && mHeight<=0){
			mWidth = intent.getIntExtra("WIDTH",0);
			mHeight = intent.getIntExtra("HEIGHT",0);
		}
		//find the size for internal view
		mWidthForInternalView = (int)((double)mWidth * mXSizeProportionalValue);
		// Example, portrait 1000x2000 with a 50 px status bar: width 1000*0.80=800 and height
		// (2000-50)*0.50=975, so mXMargin=(1000-800)/2=100 and mYMargin=(2000-975-50)/2=487 after
		// integer division.
		mHeightForInternalView = (int)((double)(mHeight -mStatusBarHeight) * mYSizeProportionalValue);
		
		mXMargin = (mWidth- mWidthForInternalView)/2;
		mYMargin = (mHeight- mHeightForInternalView -mStatusBarHeight)/2;
	}
	
	/**
	 * init the all layout views 
	 * */
	private void initUI(){
		//initialize the gesture manager
		mGestureDetector = new GestureDetector(this,this);
		/*
		 *	init the parent transparent view 
		 */
		mTutorialMainRelativeLayout = (RelativeLayout)findViewById(R.id.tutorial_main_relativelayout);
		// The outer layout is stretched to the full display size with zero margins, so tap
		// coordinates on it match the margins that checkIfTouchIsOut compares against.
		FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams)mTutorialMainRelativeLayout.getLayoutParams();
		mainLayoutParams.width = mWidth;
		mainLayoutParams.height = mHeight;
		mainLayoutParams.setMargins(0, 0, 0, 0);
		mTutorialMainRelativeLayout.setLayoutParams(mainLayoutParams);
		mTutorialMainRelativeLayout.setOnTouchListener(this);
		
		/*
		 *	init the internal view 
		 */
		mInternalToHorizontalLinearLayout = (LinearLayout)findViewById(R.id.internalToHorizontalLinearLayout);
		RelativeLayout.LayoutParams internalLayoutParams = (RelativeLayout.LayoutParams)mInternalToHorizontalLinearLayout.getLayoutParams();
		internalLayoutParams.width =mWidth;
		internalLayoutParams.height =mHeight;
		internalLayoutParams.setMargins(0, 0, 0, 0);
		mInternalToHorizontalLinearLayout.setLayoutParams(internalLayoutParams);
		// onResume calls initUI every time, so the previous page is removed first; otherwise pages
		// would pile up in the linear layout.
		if (page != null)
			mInternalToHorizontalLinearLayout.removeView(page);
		// The page receives the full width and usable height and places its panel inside them
		// using the margins.
		page = new TutorialPage(this, mBackGroundBitmap,mWidth,mHeight -mStatusBarHeight,mXMargin,mYMargin);

		page.setOnclickListenerForButtons(this);
		mInternalToHorizontalLinearLayout.addView(page);
	}
	
	/**
	 * Create the background for tutorial
	 * */
	private void createTutorialBackground(){
		Bitmap.Config config = Bitmap.Config.ARGB_8888;  
        // createBitmap rejects a zero or negative width or height, so this step relies on positive
        // sizes from the display or the intent extras.
        mBackGroundBitmap = Bitmap.createBitmap(mWidth,mHeight -mStatusBarHeight, config); 
        Canvas canvas = new Canvas(mBackGroundBitmap);  
        
        Paint paint = new Paint();  
        paint.setColor(Color.argb(255, 255, 255, 255));  
        paint.setStrokeWidth(1);  
        canvas.drawColor(Color.TRANSPARENT);  
        RectF rectf = new RectF(0, 0, mWidth , mHeight -mStatusBarHeight);  
        // Fills the whole bitmap with opaque white, using a 20 px corner radius; the corners
        // outside the curve stay transparent.
        canvas.drawRoundRect(rectf, 20, 20, paint);  
	}
	
	/**
	 * check if the touch is out or in
	 * 
	 * @param pointToCheck Point of current touch
	 * @return true if is out
	 * */
	private boolean checkIfTouchIsOut(Point pointToCheck){
		boolean isOut = false;
		// Edges count as outside. With the example sizes, x must lie strictly between 100 and 900
		// and y strictly between 487 and 1462, so a tap at (50, 700) is out.
		if ((pointToCheck.x <= mXMargin || 
			 pointToCheck.x >= mWidthForInternalView + mXMargin ) ||
			(pointToCheck.y <= mYMargin ||
			 pointToCheck.y >= mHeightForInternalView + mYMargin)) {
			isOut = true;
		}
		return isOut;
	}	
	
	/**
	 * Open the InAppPurchase.
	 * */
	private void getChartsTutorialAction() {
		if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
			// if there isn't connection
			Utils.showOnlyNegativeBtnAlert(this,
					getString(R.string.snowreportsnetworkerrormessage),
					getString(R.string.close));

			// Reset so that the user can try again after dismissing the alert.
			mIsGetChartsClicked = false;
		} else {
			// open inapp
			NavManager.Config cfg = BrinotorApplication.getAppConfig();
			String version = cfg.getApplicationVersion();

			// InAppProductManager must be configured with the following arguments
			if (!InAppProductsManager.isConfigured()) {
				// Configure runs only while InAppProductsManager reports itself unconfigured; an
				// empty token is sent when no user is logged in or the account returns null.
				String configToken = "";
				if (AccountManager.getInstance().isUserLogged())
					configToken = AccountManager.getInstance().getToken();
				if (configToken == null)
					configToken = "";

				int res = InAppProductsManager.getInstance().Configure(
						cfg.getApplicationName(),
						version,
						"EN",
						DeviceToken.getInstance().getToken(),
						configToken,
						Paths.dataPath + "/products_dwl/",
						Paths.dataPath + "/products_cache/",
						BrinotorConfig.getBaseUrl(), 1,
						BrinotorApplication.getNavRegionsFilter().getRegionCodesForOldBundle());

				// A non-zero result is only logged, and the products page is opened anyway.
				if (res != 0) {
					Log.e(TAG, "Error configuring InAppProductManager");
				}
			}

			NavInAppUtility.openSeeAllPage(this, 4, true, 1);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////  Overrided Methods 	///////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event keeps the rest of the gesture flowing to the detector,
		// so onSingleTapUp can fire.
		return true;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Coordinates are relative to the outer layout, which is the same space the margins are
		// measured in.
		Point p = new Point((int)e.getX(),(int)e.getY());
	
		if(checkIfTouchIsOut(p)==true)
			this.finish();
		
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the outer layout goes through the detector, and its return value decides
		// whether the view keeps receiving the gesture.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btnTutorialClose:
				NavFlurry.logEvent("SA tutorial closefirstpage");
				closeTutorialButtonAction();
				break;
			case R.id.btnTutorialGetChartsLater:{
				NavFlurry.logEvent("SA tutorial getchartlater");
				closeTutorialButtonAction();
			} break;
			case R.id.btnTutorialGetCharts:
				// Prevents repeated taps from opening the products page more than once.
				if(!mIsGetChartsClicked){
					mIsGetChartsClicked = true;
					NavFlurry.logEvent("SA tutorial getchart");
					getChartsTutorialAction();
				}
				break;
		}	
	}
	
	private void closeTutorialButtonAction(){
		this.finish();
	}

	/**
	 * Opens the same products page as the Get Charts button once a product list is delivered.
	 */
	@Override
	public void onProductsListReady(HashMap<String, Vector<InAppBillingProduct>> productsMap) {
		//Get Charts
		NavInAppUtility.openSeeAllPage(TutorialActivity.this, 4, true, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards the result code and data from the sub-activity to this activity's caller; a
		// resultCode of 11010 also closes the tutorial.
		this.setResult(resultCode, data);
		if(resultCode == 11010)
			finish();
	}
}
