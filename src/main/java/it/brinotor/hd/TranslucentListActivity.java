/*
 * Translucent ListActivity that attaches a TranslucentContentManager when the minimum-width
 * dimension is positive. The manager then styles the window, closes it on outside taps and is
 * destroyed with the activity. Every getListView call also restyles the list, unless a subclass
 * turns this off with overrideListViewSettings. The class tracks probable visibility across the
 * lifecycle. It switches the screen saver off on pause and lets the application decide it again on
 * resume.
 */
package it.brinotor.hd;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ListView;

import com.evvetro.core.internal.CoreListActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;

public class TranslucentListActivity extends CoreListActivity implements TranslucentContentManager.TranslucentActionsHandler {

    @SuppressWarnings("unused")
    private static final String TAG = "TranslucentListActivity";
    private TranslucentContentManager mManager;
    private boolean closeAllOnTouchOutside = true;
    private boolean requestNoTitle;
    /**
     * Set true only after super.onCreate, so getListView calls made during the base onCreate get
     * no styling.
     */
    private boolean mHandleListViewSettings;
    private boolean activityVisible = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mManager != null)
            mManager.applyTranslucentWindowStyle(true);
    }

    @Override
    public void setNoTitleFeature() {
        this.requestNoTitle = true;
    }

    public void setCloseAllOnTouchOutside(boolean value) {
        closeAllOnTouchOutside = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
 		activityVisible = true;
        // A custom title is requested only when setNoTitleFeature was not called before onCreate;
        // otherwise no title feature is requested at all.
        if(requestNoTitle == false) 
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		
    	super.onCreate(savedInstanceState);
        Utils.setPortraitOrientationIfHandset(this);
        mHandleListViewSettings = true;
        final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        if (minWidth > 0) {
            mManager = new TranslucentContentManager(this);
        }
    }

    @Override
    protected void onPause() {
    	BrinotorApplication.setScreenSaver(false);
    	super.onPause();
 		// Cleared after super.onPause, unlike the flag set before super.onResume.
 		activityVisible = false;
    }

	public boolean isActivityProbablyVisible() {
		return activityVisible && !isFinishing();
	}

    @Override
    protected void onResume() {
		activityVisible = true;
    	BrinotorApplication.setRightScreenSaverStatus();
    	super.onResume();
    }

    @Override
    public void onDestroy() {
        final int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        if (minWidth > 0) {
            mManager.destroy();
            mManager = null;
        }
        super.onDestroy();
    }

    @Override
    public ListView getListView() {
        final ListView list = super.getListView();
        if (mHandleListViewSettings) {
            // Apply the list styling on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Color 0 is fully transparent, so no solid cache colour shows behind the
                    // translucent list.
                    list.setCacheColorHint(0);
                    list.setDrawingCacheBackgroundColor(0);
                    list.setDivider(new ColorDrawable(getResources().getColor(R.color.listitem_divider_gray)));
                    // Height is in pixels, giving a one-pixel gray divider.
                    list.setDividerHeight(1);
                }
            });
        }
        return list;
    }

    /**
     * Takes effect on the next getListView call; styling already applied is not undone.
     */
    protected void overrideListViewSettings(boolean enabled) {
        mHandleListViewSettings = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int minWidth = (int) getResources().getDimension(R.dimen.translucent_activity_min_width);
        // A null manager is never reached, because the same dimension check decided whether
        // onCreate made one.
        return minWidth > 0 ? mManager.closeOnTapOutside(event,closeAllOnTouchOutside) : false;
    }

    public boolean hasMapBelow() {
        return TranslucentContentManager.hasMapBelow();
    }
}
