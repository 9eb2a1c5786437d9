/*
 * Builds the tutorial panel from an inflated layout: it sizes the panel to the given width and
 * height, offsets it by the given margins, uses the supplied bitmap as its background, and gives
 * both chart buttons equal side margins. The constructor does all of the layout work through
 * initUI. The hosting activity then attaches a single click listener to all three buttons.
 */
package it.brinotor.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.brinotor.common.Utils;
import it.brinotor.resources.R;

public class TutorialPage extends RelativeLayout{
	
	private Context mContext = null;
	private RelativeLayout pageLayout = null;
	private View btnCloseTutorial = null;
	private Button btnGetCharts = null;
	private Button btnGetChartsLater = null;
	private Bitmap mBackGroudBitmap = null;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mXMargin = 0;
	private int mYMargin = 0;
	
	public TutorialPage(Context context,Bitmap backGround,int width,
			int height,int xMargin, int yMargin) {
		super(context);
		mContext = context;
		mBackGroudBitmap = backGround;
		mWidth = width;
		mHeight = height;
		mXMargin = xMargin;
		mYMargin = yMargin;
		initUI();
	}	
		
	private void initUI(){
		//init the layout
		inflate(mContext,R.layout.tutorial_page_layout,this);
		// inflate attaches the layout to this view, so the lookups below search inside it.
		pageLayout = findViewById(R.id.tutorialPageLayout);
		
		btnCloseTutorial = findViewById(R.id.btnTutorialClose);
		btnGetCharts = findViewById(R.id.btnTutorialGetCharts);
		btnGetChartsLater = findViewById(R.id.btnTutorialGetChartsLater);
		
		LinearLayout.LayoutParams getChartsParams=null;
		LinearLayout.LayoutParams getChartsLaterParams=null;
		if((btnGetCharts !=null) && (btnGetChartsLater!=null)){
			getChartsParams = (LinearLayout.LayoutParams)btnGetCharts.getLayoutParams();
			getChartsLaterParams = (LinearLayout.LayoutParams)btnGetChartsLater.getLayoutParams();
		}
		
		if((getChartsParams !=null )&&
			(getChartsLaterParams !=null)){
			// Example: width 1000 and xMargin 100 give (1000-200)/4=200 px on each side of both
			// buttons; a result of 0 or less leaves the inflated margins unchanged.
			int margin = (mWidth - ((mXMargin)*2 ))/4;
			if(margin >0){
				getChartsParams.leftMargin = margin;
				getChartsParams.rightMargin = margin;
				getChartsLaterParams.leftMargin = margin;
				getChartsLaterParams.rightMargin = margin;
				btnGetCharts.setLayoutParams(getChartsParams);
				btnGetChartsLater.setLayoutParams(getChartsLaterParams);
			}
		}
		
		/*
		 *	init the background view 
		 */
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)pageLayout.getLayoutParams();
		if(p!=null){
			p.width = mWidth;
			p.height = mHeight;
			// The activity's margins push the panel inward, so its background bitmap is drawn
			// inside the touch-free rectangle.
			p.setMargins(mXMargin, mYMargin, mXMargin, mYMargin);
			pageLayout.setLayoutParams(p);
		}
		BitmapDrawable bd = new BitmapDrawable(getResources(),mBackGroudBitmap);
		Utils.setBackground(pageLayout, bd);
	}
	
	/**
	 * Set the onClick listener for buttons 
 	 * 
	 * @param onClickListener the onClickListener from the Activity
	 * */
	public void setOnclickListenerForButtons(OnClickListener onClickListener){
		// Requires initUI to have found all three buttons; the single listener tells them apart by
		// view id.
		btnCloseTutorial.setOnClickListener(onClickListener);
		btnGetCharts.setOnClickListener(onClickListener);
		btnGetChartsLater.setOnClickListener(onClickListener);
	}	
}
