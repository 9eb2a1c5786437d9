/*
 * Sets and reads screen orientation through an activity's requested orientation and the current
 * configuration; each call acts at once and keeps no state of its own.
 */
package it.brinotor.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Screen orientation rules of the app's screens: phones stay in portrait, tablets turn freely,
 * and a screen can lock the orientation it is shown in.
 */
public final class OrientationUtils {
    private OrientationUtils() {
    }

    /** Tablets (smallest width 600 dp or more) turn freely; phones stay in portrait. */
    public static void applyOrientation(Activity activity) {
        // The smallest width does not change with rotation, so a device is judged the same in
        // either orientation.
        boolean tablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        activity.setRequestedOrientation(tablet ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Keeps the orientation the activity is shown in now. */
    public static void lockOrientation(Activity activity) {
        // LOCKED keeps whatever orientation is current at the moment of the call, so call this
        // once the screen already shows the wanted one.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
