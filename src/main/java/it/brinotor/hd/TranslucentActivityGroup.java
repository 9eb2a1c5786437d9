/*
 * Translucent ActivityGroup. It registers itself as the application's current activity and sets
 * the handset orientation. It also creates a TranslucentContentManager when the minimum-width
 * dimension is positive. That manager then handles window styling, outside-tap closing and
 * cleanup. On pause the screen saver is switched off. On resume the application's own status
 * method decides its state again.
 */
package it.brinotor.hd;

import android.app.ActivityGroup;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;

public class TranslucentActivityGroup extends ActivityGroup implements TranslucentContentManager.TranslucentActionsHandler {

    @SuppressWarnings("unused")
    private static final String TAG = "TranslucentActivityGroup";
    /**
     * Non-null only between onCreate and onDestroy, and only when the min-width dimension is
     * positive.
     */
    private TranslucentContentManager mManager;
    private boolean closeAllOnTouchOutside = true;
    private boolean requestNoTitle;

    @Override
    public void setNoTitleFeature() {
        this.requestNoTitle = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mManager != null)
            mManager.applyTranslucentWindowStyle(true);
    }

    public void setCloseAllOnTouchOutside(boolean value) {
        closeAllOnTouchOutside = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrinotorApplication.getApplication().setCurrentActivity(this);
		Utils.setPortraitOrientationIfHandset(this);
        // Read once here and again in onDestroy and onTouchEvent. All three reads see the same
        // resource, so the manager is present whenever those methods dereference it.
        final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        if(requestNoTitle == false) 
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		else 
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); //no title!
        // The manager's constructor sizes and styles this window and adds it to the shared stack
        // of translucent activities.
        if (minWidth > 0) {
            mManager = new TranslucentContentManager(this);
        }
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
        // Returns true only when a tap outside the window closed something; otherwise false, which
        // also covers the case with no manager.
        return minWidth > 0 ? mManager.closeOnTapOutside(event, closeAllOnTouchOutside) : false;
    }

    @Override
    protected void onPause() {
        // Done before super.onPause so the screen saver is off while the group goes to the
        // background.
        BrinotorApplication.setScreenSaver(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        BrinotorApplication.setRightScreenSaverStatus();
        super.onResume();
    }
}
