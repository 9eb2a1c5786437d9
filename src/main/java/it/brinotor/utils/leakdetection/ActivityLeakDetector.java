/*
 * Registered as lifecycle callbacks, it acts only on destruction and files a WeakReference to the
 * activity, so watching never keeps the activity alive. All later checking is left to
 * LeakDetector.
 */
package it.brinotor.utils.leakdetection;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Watches destroyed activities: each goes into the LeakDetector's newest batch, which logs the
 * ones still reachable some garbage collections later.
 */
public class ActivityLeakDetector implements Application.ActivityLifecycleCallbacks {

    private final LeakDetector detector = new LeakDetector();

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityDestroyed(Activity activity) {
        // Locking leakBatches makes choosing the newest batch and adding to it one step; at least
        // one batch must exist, since get(size - 1) on an empty list throws.
        synchronized (detector.leakBatches) {
            List<Object> newest = (List<Object>) detector.leakBatches.get(detector.leakBatches.size() - 1);
            newest.add(new WeakReference<>(activity));
        }
    }

    /**
     * The other callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
