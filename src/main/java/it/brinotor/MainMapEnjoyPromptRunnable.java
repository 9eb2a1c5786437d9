/*
 * Drives a self-rescheduling timer on the fragment's mainHandler. Each run advances the fragment's
 * enjoyPromptStep counter, and a persistent flag makes the first run ever behave differently from
 * later ones.
 */
package it.brinotor;

import android.os.Handler;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

class MainMapEnjoyPromptRunnable implements Runnable {
    public final MainMapFragment fragment;

    public MainMapEnjoyPromptRunnable(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Handler handler = this.fragment.mainHandler;
        // After the first run ever, this reschedules itself. While enjoyPromptStep is 0 or 1 it
        // waits 2 minutes, from 2 to 4 it waits 10 minutes, and at 5 it stops.
        if (NavSharedPreferencesHelper.getBoolean("enjoy_navplus_startup", false)) {
            // Example: at step 3 it posts itself again in 10 minutes and the step becomes 4. At
            // step 5 nothing is posted and the step stays 5, which ends the chain.
            if (this.fragment.enjoyPromptStep >= 2) {
                if (this.fragment.enjoyPromptStep < 5) {
                    handler.postDelayed(this, 600000);
                    this.fragment.enjoyPromptStep++;
                    return;
                }
                return;
            }
            handler.postDelayed(this, 120000);
            this.fragment.enjoyPromptStep++;
            return;
        }
        // The first run ever only records the startup flag and counts once. If the view exists, it
        // also drops any pending post.
        NavSharedPreferencesHelper.putBoolean("enjoy_navplus_startup", true);
        this.fragment.enjoyPromptStep++;
        if (this.fragment.mainView != null) {
            // removeCallbacks only drops pending posts of this same runnable. Since nothing is
            // reposted on this path, later runs need another post from elsewhere.
            handler.removeCallbacks(this);
        }
    }
}
