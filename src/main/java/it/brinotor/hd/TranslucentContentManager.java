/*
 * Sizes, styles and closes floating translucent windows, for both activities and dialogs. A static
 * queue of weak references tracks every live translucent activity, and the static layout size is
 * shared by all windows. Activity managers join the queue on construction and leave it in destroy.
 * Dialog managers never join it but read its size to choose their style. An outside tap is
 * detected across the DOWN and UP events. The tap then dismisses the dialog, finishes its own
 * activity, or drains the whole queue. After destroy, the manager must not be used again.
 */
package it.brinotor.hd;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import it.brinotor.resources.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class TranslucentContentManager {

	/**
	 * Ordered oldest first; weak references let finished activities be collected even if destroy
	 * was never reached.
	 */
	private static Queue<WeakReference<Activity>> translucentActivityStack = new LinkedList<WeakReference<Activity>>();

	/**
	 * Recomputed by every calculateTranslucentWindowSize call and shared by all managers; 0 until
	 * the first computation.
	 */
	private static int layoutWidth = 0;
	private static int layoutHeight = 0;

	static final int WINDOW_BG_SHADOWED = R.drawable.panel_background_black;
	static final int WINDOW_BG_TRANSP = R.drawable.panel_background_transparent;
	static final int WINDOW_BG_EMPTY = R.drawable.panel_background_empty_black;

	/**
	 * Loaded once from resources on first styling, then reused by all managers.
	 */
	private static int touchPadding = 0;

	private Activity mActivity;
	private WeakReference<Activity> mReference;
	private Window mWindow;
	private Dialog mDialog;
	private boolean mIsDialog;
	/**
	 * Set when a DOWN lands outside the window and consumed by the following UP.
	 */
	private AtomicBoolean mIsTouchingOutside;

	public TranslucentContentManager(Activity activity) {
		mActivity = activity;
		mWindow = activity.getWindow();
		mReference = new WeakReference<Activity>(activity);
		mIsTouchingOutside = new AtomicBoolean(false);
		// Registration comes before styling, so the size check in applyTranslucentWindowStyle
		// counts this activity.
		addTranslucentActivity(mReference);
		applyTranslucentWindowStyle(true);
	}

	public TranslucentContentManager(Dialog dialog, boolean isFirstDialog) {
		mIsDialog = true;
		mDialog = dialog;
		mActivity = dialog.getOwnerActivity();
		mWindow = dialog.getWindow();
		
		// Falls back to the dialog's context; if that is not an Activity, the cast failure is
		// swallowed and mActivity stays null.
		if (mActivity == null) {
			try {
				mActivity = (Activity)dialog.getContext();
			} catch (Exception e) {
			}
		}
		dialog.getContext();
		
		mReference = new WeakReference<Activity>(mActivity);
		mIsTouchingOutside = new AtomicBoolean(false);
		applyTranslucentWindowStyle(isFirstDialog);
	}

	/**
	 * Only computes the shared size; mWindow stays unset, so this instance cannot style or close
	 * windows.
	 */
	public TranslucentContentManager(Activity activity, boolean isFirstDialog) {
		mActivity = activity;
		mIsDialog = false;
		if (isFirstDialog) {
			calculateTranslucentWindowSize();
		}
	}

	@SuppressWarnings("deprecation")
	public void applyTranslucentWindowStyle(boolean isFirstActivity) {
		calculateTranslucentWindowSize();

		final Resources res = mIsDialog ? mDialog.getContext().getResources() : mActivity.getResources();
		

		if (touchPadding == 0) {
			touchPadding = res.getDimensionPixelSize(R.dimen.translucent_window_outside_padding);
		}

		mWindow.setLayout(layoutWidth, layoutHeight);
        
        int stackSize = translucentActivityStack.size();
		// The activity path sees 1 when it is the only registered activity. The dialog path sees 0
		// when no translucent activity is beneath. Either case counts as the first floating
		// window.
		if ((!mIsDialog && stackSize == 1) || (mIsDialog && stackSize == 0)) {
            mWindow.setWindowAnimations(R.style.Animations_FirstTranslucentWindow);
            if (isFirstActivity) {
                mWindow.setBackgroundDrawableResource(WINDOW_BG_SHADOWED);
            }
        } else {
            mWindow.setFormat(PixelFormat.TRANSLUCENT);
        }
	}

	/*package protected*/
	boolean closeOnTapOutside(MotionEvent event) {
		return closeOnTapOutside(event, true);
	}

	/**
	 * @param event
	 * @return true if the click was outside the Window and the activity was
	 *         closed, false otherwise
	 */
	public boolean closeOnTapOutside(MotionEvent event, boolean allOnTouchOutside) {
		if (mWindow == null) {
			throw new IllegalStateException("destroy() already called on manager");
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			final Rect rect = new Rect();

			final View view = mWindow.getDecorView();
			view.getHitRect(rect);
			// Negative insets grow the rect outward. A hit rect of (100,100,500,600) with padding
			// 20 becomes (80,80,520,620), so a tap at (90,90) counts as inside.
			rect.inset(-touchPadding, -touchPadding);
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			if (action == MotionEvent.ACTION_DOWN) {
				if (!rect.contains(x, y)) {
					mIsTouchingOutside.set(true);
				}
			} else if (action == MotionEvent.ACTION_UP) {
				// getAndSet clears the flag on every UP. A gesture closes only if both its DOWN
				// and its UP fall outside the rect.
				if (mIsTouchingOutside.getAndSet(false)) {
					if (!rect.contains(x, y)) {
						if (mIsDialog) {
							mDialog.dismiss();
						}
						if(allOnTouchOutside){
							// Drains the whole queue, including this manager's own activity.
							finishTranslucentActivities();
						} else if (!mIsDialog) {
							mActivity.finish();
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	void destroy() {
		// WeakReference relies on identity equality, so removal works only with the same reference
		// object that was added.
		removeTranslucentActivity(mReference);
		mReference.clear();
		mWindow = null;
		mDialog = null;
		mActivity = null;
	}

	private void calculateTranslucentWindowSize() {
		final DisplayMetrics outMetrics = new DisplayMetrics();
		Resources res = null;
		WindowManager wm = null;
		if (mIsDialog) {
			res = mDialog.getContext().getResources();
			final Dialog dlg = mDialog;
			wm = dlg.getWindow().getWindowManager();
		} else {
			res = mActivity.getResources();
			wm = mActivity.getWindowManager();
		}
		final Display display = wm.getDefaultDisplay();
		display.getMetrics(outMetrics);

		final int screenWidth = outMetrics.widthPixels;
		final int screenHeight = outMetrics.heightPixels;

		
		final int paddingW = res.getDimensionPixelSize(R.dimen.translucent_activity_padding_width);
		final int paddingH = res.getDimensionPixelSize(R.dimen.translucent_activity_padding_height);
		// Example: a 1280-pixel-wide screen with 100 pixels of padding gives 1080, which the cap
		// below then lowers to 800 if min width is 800.
		layoutWidth = screenWidth - 2 * paddingW;
		layoutHeight = screenHeight - 2 * paddingH;
		
		int minW = res.getDimensionPixelSize(R.dimen.translucent_activity_min_width);
		int minH = res.getDimensionPixelSize(R.dimen.translucent_activity_min_height);
		
		// The min dimensions act as upper bounds on the window size.
		if(layoutWidth > minW)
			layoutWidth = minW;
		
		if(layoutHeight > minH)
			layoutHeight = minH;
	}
	
	/**
	 * Returns false and leaves the window unchanged until some manager has computed both sizes.
	 */
	public static boolean setTranslucentWindowSize(Window w) {
		boolean result = false;
		if (layoutWidth != 0 &&
				layoutHeight != 0) {
			w.setLayout(layoutWidth, layoutHeight);
			result = true;
		}
		return result;
	}
	
	public static void disableAnimations(Window win) {
		android.view.WindowManager.LayoutParams l = win.getAttributes();
		
		// Replaces this window's animations with the platform's default animation style.
		l.windowAnimations = android.R.style.Animation;
		
		win.setAttributes(l);
	}

	public static synchronized void finishTranslucentActivities() {
		// finish all the previously created Activities
		while (!translucentActivityStack.isEmpty()) {
			WeakReference<Activity> reference = translucentActivityStack.remove();
			Activity activity = reference.get();
			// Skips references already cleared by garbage collection and activities that are
			// already finishing.
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	
	public static synchronized boolean hasMapBelow() {
		// True when exactly one translucent activity is registered.
		return (translucentActivityStack.size() == 1);
	}

	private static synchronized void addTranslucentActivity(WeakReference<Activity> reference) {
		translucentActivityStack.add(reference);
	}

	private static synchronized boolean removeTranslucentActivity(WeakReference<Activity> reference) {
		return translucentActivityStack.remove(reference);
	}
	
	public static int getTranslucentWidth() {
		return layoutWidth;
	}
	
	public static int getTranslucentHeight() {
		return layoutHeight;
	}

	/**
	 * Provides a callback for translucent activities
	 */
	interface TranslucentActionsHandler {
		public void setCloseAllOnTouchOutside(boolean value);

		public void setNoTitleFeature();

		public boolean onTouchEvent(MotionEvent event);
	}
}
