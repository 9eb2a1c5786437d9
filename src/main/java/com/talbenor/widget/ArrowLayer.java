/*
 * Shows one bouncing arrow image over its content, pointing at a reference view. The constructor
 * reads only the bitmap's bounds to size the arrow view and keeps it hidden. setDirection flips or
 * rotates the bitmap and starts an endless back-and-forth slide of one arrow length.
 * refreshArrowViewLayout turns the reference view's screen position into coordinates inside this
 * layout and places the arrow there. It runs on a layout change, when the direction or reference
 * view is set, and on every scroll event from the listener this class hands out.
 */
package com.talbenor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ArrowLayer extends FrameLayout {
	public enum Direction {
		UP, RIGHT, DOWN, LEFT
	}


	private ImageView mArrowView;
	private int mArrowHeight;
	private int mArrowWidth;
	private View mRefView;
	private Direction mDirection;

	public ArrowLayer(Context context) {
		super(context);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds no pixels are decoded; only outWidth and outHeight are filled,
		// which sets the arrow view's size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.bouncing_green_arrow, options);
		mArrowWidth = options.outWidth;
		mArrowHeight = options.outHeight;
		
		mRefView = null;
		
		mArrowView = new ImageView(context);
		addView(mArrowView, mArrowWidth, mArrowHeight);
		mArrowView.setVisibility(View.GONE);
		
		setDirection(Direction.DOWN);
	}
	
	public void setDirection(Direction direction) {
		mDirection = direction;

		final Bitmap arrowImg = BitmapFactory.decodeResource(getResources(), R.drawable.bouncing_green_arrow);

		TranslateAnimation anim;
		Matrix m = new Matrix();
		switch (mDirection) {
		case UP: {
			// A vertical scale of -1 mirrors the image so the arrow points up.
			m.setScale(1.0f, -1);
			anim = new TranslateAnimation(0, 0
										, 0, mArrowHeight);
		}break;
		case DOWN: {
			anim = new TranslateAnimation(0, 0
										, 0, -mArrowHeight);
		}break;
		case LEFT: {
			// LEFT and RIGHT rotate the image a quarter turn about its centre, in opposite
			// directions.
			m.setRotate(90, arrowImg.getWidth() / 2, arrowImg.getHeight() / 2);
			anim = new TranslateAnimation(0, mArrowWidth
										, 0, 0);
		}break;
		case RIGHT: {
			m.setRotate(-90, arrowImg.getWidth() / 2, arrowImg.getHeight() / 2);
			anim = new TranslateAnimation(0, -mArrowWidth
										, 0, 0);
		}break;
		default: {
			m.setScale(1.0f, 1);
			anim = new TranslateAnimation(0, 0
										, 0, -mArrowHeight);
		}}
		final Bitmap newImg = Bitmap.createBitmap(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), m, true);
		mArrowView.setImageBitmap(newImg);
		// Each pass lasts 500 ms, and REVERSE with INFINITE repeats makes the arrow slide out and
		// back without end.
		anim.setDuration(500);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		
		mArrowView.clearAnimation();
		mArrowView.startAnimation(anim);
		
		forceLayout();
		refreshArrowViewLayout();
	}
	
	public void setReferenceView(View refView) {
		// Setting the same non-null view again does nothing, while null always hides the arrow.
		if (refView != null && refView == mRefView) {
			return;
		} else {
			mRefView = refView;
			if (mRefView != null) {
				mArrowView.setVisibility(View.VISIBLE);
				forceLayout();
				refreshArrowViewLayout();
			} else {
				mArrowView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changeed, int left, int top, int right, int bottom) {
		// The arrow is placed when this layout's bounds changed, when the reference view or
		// direction is set, or from the scroll listener.
		if (!changeed)
			return;
		
		refreshArrowViewLayout();	
	}

	private void refreshArrowViewLayout() {
		if (mRefView != null) {
			int[] refLoc = new int[2];
			int[] selfLoc = new int[2];
			mRefView.getLocationOnScreen(refLoc);
			getLocationOnScreen(selfLoc);
			
			// dx and dy give the reference view's top-left corner in this layout's coordinates: a
			// reference at screen (300, 500) and this layout at (0, 100) give dx 300 and dy 400.
			int dx = refLoc[0] - selfLoc[0];
			int dy = refLoc[1] - selfLoc[1];
			
			int l = 0, t = 0;
			switch (mDirection) {
			case UP: {
				l = dx + (mRefView.getWidth() - mArrowWidth) / 2;
				t = dy + mRefView.getHeight() / 2;
			}break;
			// Centres the arrow across the reference view and ends it at that view's vertical
			// middle: with width 200, height 100 and an arrow of 40 by 60, l = 300 + 80 = 380 and
			// t = 400 + 50 - 60 = 390.
			case DOWN: {
				l = dx + (mRefView.getWidth() - mArrowWidth) / 2;
				t = dy + (mRefView.getHeight() / 2 - mArrowHeight);
			}break;
			case LEFT: {
				l = dx + (mRefView.getWidth() / 2 - mArrowWidth);
				t = dy + mRefView.getHeight() / 2;
			}break;
			case RIGHT: {
				l = dx + mRefView.getWidth() / 2;
				t = dy + mRefView.getHeight() / 2;
			}break;
			}
			
			// Laying the child out directly moves the arrow at once, without asking for a new
			// layout pass.
			mArrowView.layout(l, t, l + mArrowWidth, t + mArrowHeight);
		}		
	}
	
	/**
	 * Each call returns a new listener; register it on the NotifingScrollView so the arrow follows
	 * the reference view as the content scrolls.
	 */
	public NotifingScrollView.OnScrollChangedListener getScrollListener() {
		return new MyOnScrollChangedListener();
	}

	private class MyOnScrollChangedListener implements NotifingScrollView.OnScrollChangedListener
	{
		@Override
		public void onScrollChanged(NotifingScrollView who, int l, int t, int oldl, int oldt)
		{	
			refreshArrowViewLayout();
		}
	}
}
