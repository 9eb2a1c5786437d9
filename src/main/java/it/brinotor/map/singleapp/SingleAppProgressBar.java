/*
 * A ProgressBar subclass that keeps a text value, a max label and its own black text paint.
 * setText and setTextColoro update these and then call drawableStateChanged. setProgress, setMax
 * and onDraw pass straight to the base class while holding the view's own lock.
 */
package it.brinotor.map.singleapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SingleAppProgressBar extends ProgressBar {

    private String text = " 0 ";
    private String max = " / ";
    private Paint textPaint;

    public SingleAppProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(20);
    }

    /**
     * Unlike the other two constructors, this one leaves the paint at its default text size rather
     * than 20.
     */
    public SingleAppProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.BLACK);
    }

    public SingleAppProgressBar(Context context) {
        super(context);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(20);
    }

    @Override
    public synchronized void setProgress(int progress) {
            super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
            super.onDraw(canvas);
    }

    public void setText(String text) {
        // Locks on the view itself, the same monitor the synchronized setProgress, setMax and
        // onDraw overrides hold.
        synchronized (this) {
            this.text = text;
            super.drawableStateChanged();
        }
    }

    @Override
    public synchronized void setMax(int maximum) {
        super.setMax(maximum);
    }

    public void setTextColoro(int color) {
        this.textPaint.setColor(color);
        super.drawableStateChanged();
    }

    /**
     * Puts the max label back to the value it starts with.
     */
    public void resetMax() {
        max = " / ";
    }
}
