/*
 * Draws a balloon: a frame drawable with an arrow bitmap under it, around child views. At layout,
 * children are measured within the padded width and initialHeight, and their summed sizes plus
 * padding give the frame size. The frame is then centred, and the edge limits are computed.
 * setBaloonInPosition moves the frame so the arrow tip lands on a given point, and onDraw paints
 * the frame and the arrow that matches upOrDown. The four edge limits are static, so every
 * instance shares the values from the most recent layout.
 */
package com.talbenor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class BaloonBase extends ViewGroup
{
	private static final String TAG = "BaloonBase";
	protected static final short UP = 0;
	protected static final short DOWN = 1;
	protected Drawable frame = null;
	protected Paint framePaint;
	protected int initialHeight = 200;
	protected int initialWidth;
	protected int viewWidth;
	protected int mHeight;
	protected int mWidth;
	protected static final int MIN_W_RATIO = 2;
	protected int minWidth;
	private Point anchor = null;
	int finalHeight = 0;
	int finalWidth = 0;
	protected int arrowHeigth;
	protected int arrowWidth;
	protected int padding = 10;
	protected int frameLeft;
	protected int frameRight;
	protected int frameTop;
	protected int frameBottom;
	protected int frameY;
	int arrowX;
	int arrowY;
	protected short upOrDown = DOWN;
	protected boolean portrait =true;
	
	public int baloonType;
	protected static int LEFT_X;
    protected static int RIGHT_X;
    protected static int LEFT_BOUND;
    protected static int RIGHT_BOUND;
	protected Bitmap arrowdown;
	protected Bitmap arrowup;
	
	public int getAnchorX() {
		return anchor.x;
	}
	public int getAnchorY() {
		return anchor.y;
	}
	/**
	 * initDrawable dispatches to any subclass override; the null checks there keep a frame or
	 * arrow that is already set.
	 */
	public BaloonBase(Context context)
	{

		super(context);
		anchor = new Point(0, 0);
		initDrawable();
	}


	@SuppressWarnings("deprecation")
	protected void initDrawable()
	{
	    framePaint= new Paint();
		if (frame == null)
			frame = getResources().getDrawable(
					R.drawable.baloon_base);
	    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	       DisplayMetrics metrics = new DisplayMetrics();
	       display.getMetrics(metrics);
	       int logicalDensity = metrics.densityDpi; 
	          BitmapFactory.Options options = new BitmapFactory.Options();
	         // inScreenDensity carries the display density into decoding, which affects the arrow
	         // bitmap's scaled size.
	         options.inScreenDensity=logicalDensity;
		if(arrowdown== null)
		{
			arrowdown = BitmapFactory.decodeResource(getContext().getResources(),
					R.drawable.baloon_arrow,options);
			arrowWidth = arrowdown.getWidth();
			arrowHeigth = arrowdown.getHeight();
		}
	         setWillNotDraw(false);

	}

	@Override
	public void addView(View child)
	{
		super.addView(child);
		// Forcing a layout with changed set to true measures and places the new child at once,
		// using the current bounds.
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (!changed)
			return;
		mWidth = r - l;
		mHeight = b - t;
		viewWidth = mWidth;
		finalHeight = 0;
		finalWidth = 0;
		minWidth = mWidth / MIN_W_RATIO;
		frameLeft = padding;
		frameRight = mWidth - padding;
		frameTop = mHeight / 2 - initialHeight / 2;
		frameBottom = mHeight / 2 + initialHeight / 2;
		initialWidth = frameRight - frameLeft;
		arrowX = initialWidth / 2;
		arrowY = mHeight / 2 + initialHeight / 2;

		int count = getChildCount();
		if (mWidth < minWidth)
			mWidth = minWidth;
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);

			int hspecSize = MeasureSpec.makeMeasureSpec(initialHeight,
					MeasureSpec.AT_MOST);
			int wspecSize = MeasureSpec.makeMeasureSpec(initialWidth,
					MeasureSpec.AT_MOST);
			// Each full spec is passed, so children are measured in AT_MOST mode with that size.
			int wspec = wspecSize;
			int hspec = hspecSize;

			child.measure(wspec, hspec);
			// Child sizes add up in both directions: one child measuring 300 by 120, with padding
			// 10, gives a frame of 320 by 140.
			finalHeight += child.getMeasuredHeight();
			finalWidth += child.getMeasuredWidth();

		}
		if(mWidth>mHeight)
			portrait= false;
		else
			portrait =true;
		finalHeight += padding * 2;
		finalWidth += padding * 2;
		// With mWidth 1080, finalWidth 320 and arrowWidth 40, RIGHT_BOUND is 920, LEFT_BOUND 160,
		// RIGHT_X 1060 and LEFT_X 30.
		RIGHT_BOUND = mWidth-finalWidth/2;
		LEFT_BOUND = finalWidth/2;
		RIGHT_X = mWidth-padding-arrowWidth/2;
        LEFT_X = padding+arrowWidth/2;
		frameTop = mHeight / 2 - finalHeight / 2;
		frameBottom = mHeight / 2 + finalHeight / 2;
		frameLeft = viewWidth / 2 - finalWidth / 2;
		frameRight = viewWidth / 2 + finalWidth / 2;
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			child.layout(frameLeft, frameTop, frameRight, frameBottom);
		}
		frame.setBounds(frameLeft, frameTop, frameRight, frameBottom);

		// Until the balloon is positioned, the arrow is drawn from the bottom edge of the centred
		// frame.
		arrowY = frameBottom;

}
	public Point getAnchorPoint()
	{
		return new Point(anchor);
	}

	public void setAnchorPoint(int x, int y)
	{
		anchor = new Point(x, y);
	}

	/**
	 * Hit tests use the balloon frame's bounds, not the whole view's.
	 */
	@Override
	public void getHitRect(Rect outRect)
		{
		if (outRect == null)
			outRect = new Rect();
		outRect.set(frame.getBounds());
	}
	
	/**
	 * Children are inset by the padding inside the given frame and raised above the other
	 * children.
	 */
	protected void setChildInPosition(int l, int t, int r, int b)
	{
		int count = getChildCount();

		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);

			child.layout(l + padding, t + padding, r
					- padding, b - padding);
			child.bringToFront();
		}
	}
	

	/**
	 * Keeps the arrow tip on (x, y): x 540, y 800, a 320 by 140 frame and a 40 by 30 arrow give
	 * frame 380..700 by 630..770 and the arrow at (520, 770).
	 */
	public void setBaloonInPosition(int x, int y)
	{
		anchor.x = x;
		anchor.y = y;

		int right = x + finalWidth / 2;
		int left = x - finalWidth / 2;
		int bottom = y - arrowHeigth;
		int top = bottom - finalHeight;
		arrowX = x - arrowWidth / 2;
		arrowY = y - arrowHeigth;
		frame.setBounds(left, top, right, bottom);

		setChildInPosition(left, top, right, bottom);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		frame.draw(canvas);
		if(upOrDown == DOWN)
			canvas.drawBitmap(arrowdown, arrowX, arrowY, framePaint);	
		else
			canvas.drawBitmap(arrowup, arrowX, arrowY, framePaint);	
	}

}
