/*
 * Gives animations a listener whose start and repeat callbacks ignore their events. It has no
 * fields and a no-argument constructor, so any instance behaves like any other.
 */
package it.brinotor;

import android.view.animation.Animation;

/**
 * The start and repeat callbacks do nothing; the only handling is at animation end.
 */
class MainMapAnimationEndListener implements Animation.AnimationListener {
    MainMapAnimationEndListener() {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        throw null;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
