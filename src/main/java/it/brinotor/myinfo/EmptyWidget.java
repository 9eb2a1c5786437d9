/*
 * A frame layout that paints a 5-pixel gray stroke along its right and bottom edges.
 */
package it.brinotor.myinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import it.brinotor.resources.R;

public class EmptyWidget  extends FrameLayout {
	
    private final Paint mPaint = new Paint();
	
	public EmptyWidget(Context context) {
		super(context);
        mPaint.setColor(getResources().getColor(R.color.myinfo_bg_gray));
        mPaint.setStrokeWidth(5);
        // A frame layout skips onDraw unless told it draws.
        setWillNotDraw(false);
	}
	
	 @Override
	protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        // drawLines takes four floats per segment, so this draws two: the right edge from top
	        // to bottom, then the bottom edge from right to left.
	        canvas.drawLines(new float[] { getWidth(), 0, getWidth(), getHeight(),getWidth(),getHeight(), 0, getHeight() }, mPaint);
	}
}
