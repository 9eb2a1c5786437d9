/*
 * Adds translucent-window behaviour to a base activity by attaching a TranslucentContentManager
 * when the translucent_activity_min_width dimension is positive. Each check of that dimension
 * re-reads the same resource, so the manager exists in onDestroy and onTouchEvent exactly when
 * onCreate made it. Lifecycle callbacks keep a visibility flag for isActivityProbablyVisible.
 * Subclasses must call setNoTitleFeature before super.onCreate, because onCreate reads the flag to
 * pick the window feature.
 */
package it.brinotor.hd;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.common.Utils;
import it.brinotor.resources.R;

public abstract class TranslucentActivity extends CoreActivity implements TranslucentContentManager.TranslucentActionsHandler {

	private static final String TAG = "TranslucentActivity";

	private TranslucentContentManager mManager;
	private boolean closeAllOnTouchOutside = true;
	private boolean requestNoTitle;
	/**
	 * True from onCreate or onResume until the next onPause.
	 */
	private boolean activityVisible = false;
	private boolean isCancelable = true;

	/* Eliminate the title feature */
	@Override
	public void setNoTitleFeature() {
		this.requestNoTitle = true;
	}

	public void setCloseAllOnTouchOutside(boolean value) {
		closeAllOnTouchOutside = value;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mManager != null)
			mManager.applyTranslucentWindowStyle(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityVisible = false;
	}

	/**
	 * Can still return true when the activity is covered but not yet paused, hence "probably".
	 */
	public boolean isActivityProbablyVisible() {
		return activityVisible && !isFinishing();
	}

	@Override
	protected void onResume() {
		activityVisible = true;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate, which may set content;
		// requesting it afterwards is not allowed by the platform.
		activityVisible = true;
		if(requestNoTitle == false) 
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		else 
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); //no title!	
		
		super.onCreate(savedInstanceState);
		// getDimension returns a float that is truncated here, so a value below 1 pixel gives 0
		// and no manager is created.
		final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
		if (minWidth > 0) {
			mManager = new TranslucentContentManager(this);
		}
		Utils.setPortraitOrientationIfHandset(this);
	}

	@Override
	protected void onDestroy() {
		final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
		if (minWidth > 0) {
			mManager.destroy();
			mManager = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
		if (minWidth > 0) {
			// A non-cancelable activity ignores outside taps and always reports the touch as
			// unhandled.
			if (isCancelable) {
				return mManager.closeOnTapOutside(event, closeAllOnTouchOutside);
			}
		}
		return false;
	}
	
	public boolean hasMapBelow() {
		return TranslucentContentManager.hasMapBelow();
	}
	
	public void setCancelable(boolean cancellable) {
		isCancelable = cancellable;
	}

}
