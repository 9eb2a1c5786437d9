/*
 * Places a balloon frame beside an anchor point, vertically centred on it, with a side arrow
 * bitmap. It starts on the right of the anchor and moves to the left when its right edge would
 * pass RIGHT_BOUND by more than half an arrow width, setting upOrDown to 1. Both
 * setBaloonInPosition and onLayout apply this rule to the frame and its children.
 */
package com.talbenor.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class LateralBaloon extends BaloonBase
{

	
	public LateralBaloon(Context context)
	{
		super(context);
	}

	
	
	@Override
	protected void initDrawable()
	{
		super.initDrawable();
		
	    // The screen density is read so the arrow bitmaps decode for this display.
	    Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    display.getMetrics(displaymetrics);
	    int densityDpi = displaymetrics.densityDpi;
	
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inScreenDensity = densityDpi;
		
		arrowdown = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.baloon_arrow_right,options);
		arrowWidth = arrowdown.getWidth();
		arrowHeigth = arrowdown.getHeight();
        
		// The size from the left arrow overwrites the one read just above.
		arrowup = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.baloon_arrow_left,options);
		arrowWidth = arrowup.getWidth();
		arrowHeigth = arrowup.getHeight();
        
	}

	
	
	
	@Override
	public void setBaloonInPosition(int anchorX, int anchorY)
	{
		setAnchorPoint(anchorX,anchorY);
		// E.g. anchor (500,300), arrowWidth 20, finalWidth 200, finalHeight 80: left 520, right
		// 720, bottom 340, top 260.
		int left = anchorX + arrowWidth;
		int right = left + finalWidth;
		int bottom = anchorY + finalHeight/2;
		int top = bottom - finalHeight;
		this.arrowX=anchorX;
		upOrDown=0;
		this.arrowY=anchorY- arrowHeigth/2;
		
		int w= arrowWidth/2; 
		// With RIGHT_BOUND 700, 720 > 710, so both edges shift by 220 to 300 and 500; the frame
		// then ends at anchorX.
		if (right> RIGHT_BOUND+w)
		{ // se l'arrow supera il bordo destro subisce la rotazione
			upOrDown=1;
			left -= finalWidth + arrowWidth;
			right -= finalWidth + arrowWidth;
		}
		this.frame.setBounds(left,top,right,bottom);
		setChildInPosition(left, top, right, bottom);

		// Forces a redraw with the new frame and arrow.
		invalidate();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		// Arrow and flip are recomputed only when the layout changed.
		if (!changed)
		{
			return;
		}
		
		this.arrowX=frameLeft- arrowWidth;
		// Centres the arrow on the frame, e.g. top 260, bottom 340, height 20 gives 290.
		this.arrowY=(frameTop+frameBottom-arrowHeigth)/2;
		upOrDown=0;
		
		int w= arrowWidth/2; 
		if (frameRight> RIGHT_BOUND+w)
		{ // se l'arrow supera il bordo destro subisce la rotazione
			upOrDown=1;
			frameLeft -= finalWidth + arrowWidth;
			frameRight -= finalWidth + arrowWidth;
			// Children move here only when the frame is flipped.
			setChildInPosition(frameLeft, frameTop, frameRight, frameBottom);
		}
		this.frame.setBounds(frameLeft,frameTop,frameRight,frameBottom);
	}
}
