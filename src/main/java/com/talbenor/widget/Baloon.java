/*
 * Swaps in its own frame drawable and separate up and down arrow bitmaps. Its positioning keeps
 * the balloon within the layout's left and right edges. When there is no room above the anchor, it
 * moves the balloon below the anchor and points the arrow up.
 */
package com.talbenor.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Baloon extends BaloonBase
{
	private static final String TAG = "Baloon";

		public Baloon(Context context)
		{
			super(context);
		}
		

	    
		
		@SuppressWarnings("deprecation")
		@Override
		protected void initDrawable() 
		{
	        framePaint= new Paint();
			if (frame == null)
				frame = getResources().getDrawable(
						R.drawable.baloon_x);
		    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		       DisplayMetrics metrics = new DisplayMetrics();
		       display.getMetrics(metrics);
		       int logicalDensity = metrics.densityDpi; 
		          BitmapFactory.Options options = new BitmapFactory.Options();
		         options.inScreenDensity=logicalDensity;
			if(arrowdown== null)
			{
				arrowdown = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.down_baloon,options);
				// When both bitmaps are loaded, the up arrow's sizes overwrite these, so it sets
				// the arrow size used for placement.
				arrowWidth = arrowdown.getWidth();
				arrowHeigth = arrowdown.getHeight();
			}
			if(arrowup== null)
			{
				arrowup = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.up,options);
				arrowWidth = arrowup.getWidth();
				arrowHeigth = arrowup.getHeight();
			}
		         setWillNotDraw(false);
		}
		
		@Override
		public void setBaloonInPosition(int x, int y)
		{

			int right = x + finalWidth / 2;
			int left = x - finalWidth / 2;
			int bottom = y-arrowHeigth;
			int top = bottom-finalHeight;
			// Unlike the base version, this leaves the anchor point unchanged.
			arrowX = x - arrowWidth / 2;
			
			// Near the right edge the frame is pinned: with mWidth 1080 and finalWidth 320,
			// RIGHT_BOUND is 920, and x = 1000 gives right 1080 and left 760. Only past RIGHT_X
			// does the frame reach beyond the arrow by the padding.
			if(x>RIGHT_BOUND)
			{
				if (x>=RIGHT_X)
					right = x+padding+arrowWidth/2;
				else
					right = mWidth;
				left = right-finalWidth;
			}
			else if(x<LEFT_BOUND)
			{
				if (x<=LEFT_X)
					left = x-padding-arrowWidth/2;
				else
					left = 0;
				right = left+finalWidth;
			}
			
			
			// The frame would start above the top, so the arrow sits at y and the frame is placed
			// directly below it.
			if(top<0 && bottom>0)
			{
				upOrDown = UP;
				arrowY = y;
				top = arrowY+arrowHeigth;
				bottom = top+ finalHeight;
			}
			else if(top>0 && bottom>0)
			{
				arrowY = y - arrowHeigth;
				upOrDown = DOWN;
			}
			else if(top<0 && bottom<0)
			{
				arrowY = y;
				top = arrowY + arrowHeigth;
				bottom = top+ finalHeight;
				upOrDown = UP;
			}
			
			frame.setBounds(left, top, right, bottom);
			
			setChildInPosition(left, top, right, bottom);
			invalidate();
			
		}

		

	}
