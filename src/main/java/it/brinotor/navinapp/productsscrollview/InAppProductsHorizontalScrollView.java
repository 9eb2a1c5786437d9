package it.brinotor.navinapp.productsscrollview;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.ProductView;
import it.brinotor.resources.R;

import java.util.Vector;

/**
 * Base class InAppProductsHorizontalScrollView define the Horizontal List View (
 * InApp products ) item view
 * 
 * 
 */

public class InAppProductsHorizontalScrollView extends LinearLayout {
	/**
	 * Receives the row's type and line exactly as the subclass set them through setType and
	 * setLine.
	 */
	public interface HandleSeeAll {
		void onSeeAllClicked(String type, int line);

	}

	/**
	 * Subclasses compare their product count with this value. A subclass field with the same name
	 * replaces it only inside that subclass's own code.
	 */
	protected final int ICON_LIMIT_NUMBER_TO_SHOW_SEE_ALL_LINK = 4;

	/**
	 * See All reports -1 and "NULL" if a subclass never calls setLine or setType.
	 */
	private int mLine = -1;
	private String mType = "NULL";

	protected Context mContext = null;
	protected Vector<InAppBillingProduct> inAppBillingProducts;
	protected LinearLayout mCellLinearLayout = null;
	protected TextView mCellTitleTextView = null;
	protected TextView mSeeAllTextView = null;
	protected AppCompatImageView mSeeAllImageView = null;
	protected HandleSeeAll mHandleSeeAll = null;
	protected ProductView.HandleProductClicked mHandleProductClicked = null;
	protected FrameLayout mSeeAllFrameLayout = null;
	protected boolean ignoreOnClick = false;

	/**
	 * Class constructor
	 * 
	 * @param context
	 * @param handleSeeAll
	 * @param handleAllProductsClicked
	 * @param products
	 */
	public InAppProductsHorizontalScrollView(Context context,
			HandleSeeAll handleSeeAll,
			ProductView.HandleProductClicked handleAllProductsClicked,
			Vector<InAppBillingProduct> products) {
		super(context);
		init(context, handleSeeAll, handleAllProductsClicked, products);
	}
	
	/**
	 * constructor that can ignore the click on the product views
	 * @param listener
	 * @param mCntx
	 * @param productsList
	 * @param ignoreOnClick
	 */
	public InAppProductsHorizontalScrollView(HandleSeeAll listener,
			Context mCntx, Vector<InAppBillingProduct> productsList,boolean ignoreOnClick) {
		super(mCntx);
		// Stored for subclasses, which read it after this constructor returns. init does not use
		// it.
		this.ignoreOnClick = ignoreOnClick;
		init(listener, mCntx, productsList);
	}
	/**
	 * constructor where the listener is also the context
	 * @param listener
	 * @param productsList
	 */
	public InAppProductsHorizontalScrollView(HandleSeeAll listener,
			Vector<InAppBillingProduct> productsList) {
		// The listener must be a Context, otherwise this cast throws ClassCastException.
		super((Context) listener);

		// getContext() returns the listener passed to super above.
		init(listener, getContext(), productsList);
	}


	/**
	 * Init method with OnclickListener
	 * @param context
	 * @param handleSeeAll
	 * @param handleAllProductsClicked
	 * @param products
	 */
	private void init(Context context,
			HandleSeeAll handleSeeAll,
			ProductView.HandleProductClicked handleAllProductsClicked,
			Vector<InAppBillingProduct> products) {
		mContext = context;
		mHandleSeeAll = handleSeeAll;
		mHandleProductClicked = handleAllProductsClicked;
		inAppBillingProducts = products;
		// Passing this as the root attaches the layout's views as children, which lets the
		// findViewById calls below find them.
		inflate(mContext, R.layout.cellproductlistlayout, this);
		initUIComponents();
	}

	/**
	 * Init method without the product click listener
	 * @param listener
	 * @param cntx
	 * @param productslist
	 */
	private void init(HandleSeeAll listener, Context cntx,
			Vector<InAppBillingProduct> productslist) {
		mContext = cntx;
		mHandleSeeAll = listener;
		// This path never sets mHandleProductClicked, so it stays null.
		inAppBillingProducts = productslist;
		inflate(mContext, R.layout.cellproductlistlayout, this);
		initUIComponents();
	}
	/**
	 * Initialization of UI components
	 */
	private void initUIComponents() {
		mCellLinearLayout = (LinearLayout) findViewById(R.id.cellLinearLayout);
		mCellTitleTextView = (TextView) findViewById(R.id.cellTitleTextView);

		mSeeAllTextView = (TextView)  findViewById(R.id.seeAllTextView);
		mSeeAllImageView = (AppCompatImageView)  findViewById(R.id.seeAllImageView);


		// Type and line are read when the click happens, so values set after init still apply.
		mSeeAllTextView.setOnClickListener(new NavClickListener() {

			public void onSingleClick(View v) {
				// With no handler set, a See All click does nothing.
				if (mHandleSeeAll != null) {
					mHandleSeeAll.onSeeAllClicked(getType(), getLine());
				}
			}
		});

	}
	/**
	 * It add a sub view, if present, to linearCellLayout
	 * @param subView
	 */
	public void addSubView(View subView) {
		// If the layout has no cellLinearLayout, the view is dropped without an error.
		if (mCellLinearLayout != null) {
			mCellLinearLayout.addView(subView);
		}
	}
	/**
	 * It set the title view of horizontal list view
	 * @param title
	 */
	public void setTitleTextView(String title) {
		if (mCellTitleTextView != null) {
			mCellTitleTextView.setText(title);
		}
	}
	/**
	 * Method to hide the title
	 */

	public void hideTitleTextView() {
		// There is no null check here, unlike setTitleTextView, so the layout must contain
		// cellTitleTextView.
		mCellTitleTextView.setVisibility(View.GONE);
	}
	/**
	 * Method to hide the cell
	 */
	public void hideLine() {
		// Hides the container, every product view, the See All frame and the scroll view. The
		// views stay attached; removeAllProductView is the method that removes them.
		findViewById(R.id.mainCellContainer).setVisibility(View.GONE);
		for (int i = 0; i < mCellLinearLayout.getChildCount(); i++) {
			View v = mCellLinearLayout.getChildAt(i);
			v.setVisibility(View.GONE);
		}
		
		findViewById(R.id.seeAllFrameLayout).setVisibility(View.GONE);
		findViewById(R.id.horizontalScrollView1).setVisibility(View.GONE);
	}
	/**
	 * method to remove all the produc view
	 */
	public void removeAllProductView() {
		mCellLinearLayout.removeAllViews();
	}

	/**
	 * Method toset the visibility of See All Button
	 * @param visibility
	 */
	public void setSeeAllVisibility(int visibility) {
		// The text and the image always receive the same visibility.
		mSeeAllTextView.setVisibility(visibility);
		mSeeAllImageView.setVisibility(visibility);
	}
	/**
	 * method to set the specific line (field)
	 * @param line
	 */
	public void setLine(int line) {
		mLine = line;
	}
	/**
	 * get the specific line (field)
	 * @return
	 */
	public int getLine() {
		return mLine;
	}
	/**
	 * method to set a specific type
	 * @param type
	 */
	public void setType(String type) {
		mType = type;
	}
	/**
	 * get specific type of linear layout
	 * @return
	 */
	public String getType() {
		return mType;
	}

	public HandleSeeAll getmHandleSeeAll() {
		return mHandleSeeAll;
	}

	public void setmHandleSeeAll(HandleSeeAll mHandleSeeAll) {
		// Takes effect on the next See All click, because the click listener reads this field at
		// that moment.
		this.mHandleSeeAll = mHandleSeeAll;
	}
}
