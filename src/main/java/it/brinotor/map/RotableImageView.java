/*
 * ImageView that draws its content rotated by a whole number of degrees about the view centre.
 * setRotation(int) only stores the angle and does not request a redraw, so the new angle shows at
 * the next draw.
 */
package it.brinotor.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotableImageView extends ImageView {
	private int rot;
	
	public RotableImageView(Context context) {
		super(context);
	}
	
	public RotableImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public RotableImageView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setRotation(final int rot) {
		this.rot = rot;
	}
	
	@Override public void onDraw(final Canvas canvas) {
		canvas.save();
		// The view centre becomes the rotation pivot; the origin is moved back before super.onDraw.
		canvas.translate(getWidth() / 2, getHeight() / 2);
		// Positive angles turn clockwise on screen, as Canvas.rotate does.
		canvas.rotate(rot);
		canvas.translate(-getWidth() / 2, -getHeight() / 2);
		super.onDraw(canvas);
		canvas.restore();
	}
}
