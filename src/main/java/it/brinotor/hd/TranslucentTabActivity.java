/*
 * Translucent TabActivity that sets the handset orientation and attaches a
 * TranslucentContentManager when the minimum-width dimension is positive. The manager sizes and
 * styles the window and closes it on outside taps. It is destroyed, and the reference dropped,
 * when the activity is destroyed.
 */
package it.brinotor.hd;

import android.app.TabActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import it.brinotor.common.Utils;
import it.brinotor.resources.R;

public class TranslucentTabActivity extends TabActivity implements TranslucentContentManager.TranslucentActionsHandler {

    @SuppressWarnings("unused")
    private static final String TAG = "TranslucentTabActivity";

    private TranslucentContentManager mManager;

    private boolean closeAllOnTouchOutside = true;
    /**
     * Starts true, unlike the other translucent activities, and setNoTitleFeature only ever sets
     * it true.
     */
    private boolean requestNoTitle = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mManager != null)
            mManager.applyTranslucentWindowStyle(true);
    }

    @Override

    /* Eliminate the title feature */
    public void setNoTitleFeature() {
        this.requestNoTitle = true;
    }

    public void setCloseAllOnTouchOutside(boolean value) {
        closeAllOnTouchOutside = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setPortraitOrientationIfHandset(this);
		if(requestNoTitle == false) 
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        // The manager's constructor adds this activity to the shared translucent stack and applies
        // the window size and style.
        if (minWidth > 0) {
            mManager = new TranslucentContentManager(this);
        }
    }

    @Override
    protected void onDestroy() {
        final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        if (minWidth > 0) {
            mManager.destroy();
        }
        // Cleared whether or not a manager was created, so later callbacks see null.
        mManager = null;
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        // Returns true only when an outside tap closed this activity or all translucent
        // activities.
        return minWidth > 0 ? mManager.closeOnTapOutside(event,closeAllOnTouchOutside) : false;
    }
}
