/*
 * Shows one bitmap through an image matrix that outside touch code edits through the public
 * fields. setImage fits the bitmap, sets the scale range, centres the image and copies the result
 * into savedMatrix. After each change to matrix, centerImage either recentres the image or records
 * the shift that would close a gap at an edge.
 */
package it.brinotor.newsstand.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.widget.ImageView;

/**
 * A full-screen image of the gallery. NewsStandGallery drives zoom and pan through the public
 * matrix; this view fits the bitmap, keeps the scale limits and centres or bounces the image.
 */
public class TouchImageView extends ImageView {
	public int mPosition;
	public String caption = "";
	public Matrix matrix = new Matrix();
	public Matrix savedMatrix = new Matrix();
	public PointF start = new PointF();
	public PointF mid = new PointF();
	public float oldDist = 1f;
	public float currentScale = 1f;
	public float minScale = 1f;
	public float maxScale;
	public float mDisplayWidth, mDisplayHeight;
	public float mBitmapWidth, mBitmapHeight;
	public boolean bounce;
	public float bouncePosX, bouncePosY;
	private final float zoomFactor;

	/** zoomFactor: how many times the fitted size the image may grow. */
	public TouchImageView(Context context, int position, int zoomFactor) {
		super(context);
		mPosition = position;
		this.zoomFactor = zoomFactor;
		// ImageView applies setImageMatrix only under the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	/** Shows bm fitted into a width x height display. */
	public void setImage(Bitmap bm, int width, int height) {
		setImageBitmap(bm);
		mDisplayWidth = width;
		mDisplayHeight = height;
		mBitmapWidth = bm.getWidth();
		mBitmapHeight = bm.getHeight();
		// A 2000x1000 bitmap in a 1000x800 display gives min(0.5, 0.8) = 0.5, the largest scale
		// that shows all of it.
		minScale = Math.min(mDisplayWidth / mBitmapWidth, mDisplayHeight / mBitmapHeight);
		maxScale = Math.max(minScale * (1 + zoomFactor), 1f);
		currentScale = minScale;
		matrix.setScale(minScale, minScale);
		centerImage();
		savedMatrix.set(matrix);
	}

	/**
	 * A side smaller than the display is centred; a larger side that leaves a gap at an edge is
	 * marked to bounce back by bouncePosX/Y.
	 */
	public void centerImage() {
		if (mBitmapWidth == 0) {
			return;
		}
		float[] v = new float[9];
		matrix.getValues(v);
		float w = mBitmapWidth * v[Matrix.MSCALE_X];
		float h = mBitmapHeight * v[Matrix.MSCALE_Y];
		float dx = gap(v[Matrix.MTRANS_X], w, mDisplayWidth);
		float dy = gap(v[Matrix.MTRANS_Y], h, mDisplayHeight);
		// If either side is larger than the display, nothing is moved, even along a side that
		// fits; both shifts wait in bouncePosX/Y.
		if (w <= mDisplayWidth && h <= mDisplayHeight) {
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
			bounce = false;
		} else {
			bouncePosX = dx;
			bouncePosY = dy;
			bounce = dx != 0 || dy != 0;
		}
	}

	/**
	 * Gives the shift along one axis. With pos 10, size 600 and display 800 it returns 90, which
	 * centres the image; a larger size moves only to close a gap, so pos -500 with size 1200 gives
	 * 100.
	 */
	private static float gap(float pos, float size, float display) {
		if (size <= display) {
			return (display - size) / 2 - pos;
		}
		if (pos > 0) {
			return -pos;
		}
		return pos + size < display ? display - (pos + size) : 0;
	}
}
