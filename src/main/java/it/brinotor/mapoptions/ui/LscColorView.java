/*
 * Paints a rounded rectangle over the whole view in one colour as a preview; the rectangle follows
 * the view's size and setColor replaces the colour.
 */
package it.brinotor.mapoptions.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LscColorView extends View {
    private Paint mPaint;
    private RectF mRect;
    
    public LscColorView(Context context) {
        super(context);
        init();
    }

    public LscColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LscColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        // Fully opaque until the first setColor call.
        mPaint.setColor(Color.argb(255, 64, 64, 255));
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // mRect stays null until the first size change, so nothing is painted before layout.
        if (mRect != null) {
            canvas.drawRoundRect(mRect, 10, 10, mPaint);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect = new RectF(0, 0, w, h);
    }
    
    /**
     * Alpha comes first here, unlike the caller's red, green, blue order; invalidate schedules a
     * redraw with the new paint.
     */
    public void setColor(int transparency, int red, int green, int blue) {
        mPaint.setColor(Color.argb(transparency, red, green, blue));
        invalidate();
    }
}
