/*
 * Base activity that turns the keep-screen-on flag off when paused and restores it on resume, each
 * time before calling the base class.
 */
package it.brinotor;

import com.evvetro.core.internal.CoreActivity;

public abstract class NavActivity
extends CoreActivity {
    @Override
    public void onPause() {
        BrinotorApplication.setKeepScreenOn(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        BrinotorApplication.restoreScreenOn();
        super.onResume();
    }
}
