/*
 * A plain view that draws a crosshair filling its bounds. Four black lines run in from the middle
 * of each edge and stop 50 pixels short of the centre. A red cross 30 pixels across marks the
 * centre itself. The size used for drawing is recorded in onLayout, so drawing depends on a layout
 * pass having run, and initialize only logs that size.
 */
package it.brinotor.myinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MyInfoView extends View {
	private final String TAG = "MyInfoView";

    private Paint mPaint;
    /**
     * Both are zero until the first onLayout call.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Both lengths are raw pixels, not scaled by screen density.
     */
    private int padding = 50;
    private int crossLen = 15;
    private Paint crossPaint;

    public MyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "Hello there... welcome in MyInfoView");
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
        mPaint = new Paint();
        mPaint.setARGB(255, 0, 0, 0);
        mPaint.setStrokeWidth(3);
        crossPaint = new Paint();
        crossPaint.setARGB(255, 255, 0, 0);
        crossPaint.setStrokeWidth(2);
        crossPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
    }

    public MyInfoView(Context context) {
        super(context);
        Log.i(TAG, "Hello there... welcome in MyInfoView");
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
        mPaint = new Paint();
        mPaint.setARGB(255, 0, 0, 0);
        mPaint.setStrokeWidth(3);
        crossPaint = new Paint();
        crossPaint.setARGB(255, 255, 0, 0);
        crossPaint.setStrokeWidth(2);
        crossPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
        mWidth = right-left; 
    	mHeight = bottom-top; 
    	Log.i(TAG, "onlayout w: "+mWidth + "  h: "+ mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

		// four black lines towards the center, leaving a gap of padding around it
		canvas.drawLine(0, mHeight / 2, mWidth / 2  - padding , mHeight / 2, mPaint);
		// Vertical arm from the top edge down to 50 pixels above the centre; in a 400x400 view it
		// ends at y = 150.
		canvas.drawLine(mWidth / 2 , 0, mWidth / 2  , mHeight / 2 - padding, mPaint);

		// The right and bottom arms start 50 pixels past the centre; for 400x400, x runs from 250
		// to 400 and y from 250 to 400.
		canvas.drawLine(mWidth / 2  + padding, mHeight / 2, mWidth, mHeight / 2, mPaint);
		canvas.drawLine( mWidth / 2  , mHeight / 2 + padding, mWidth / 2  , mHeight, mPaint);
		// red cross at the center
		canvas.drawLine(mWidth / 2  - crossLen, mHeight / 2, mWidth / 2  +crossLen , mHeight / 2, crossPaint);
		canvas.drawLine( mWidth / 2  , mHeight / 2 - crossLen, mWidth / 2  , mHeight / 2 + crossLen, crossPaint);
    }

    
    public void initialize() {
    	Log.i(TAG, "initialize w: "+mWidth + " h: "+mHeight);
    	
    }
}
