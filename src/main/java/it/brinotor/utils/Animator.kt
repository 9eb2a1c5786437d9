/*
 * Static helpers, reachable from Java as Animator.method through @JvmStatic; the class holds no
 * state.
 */
package it.brinotor.utils

import android.app.Activity
import android.view.animation.Animation

/**
 * Activity transitions and animation callbacks.
 */
class Animator {
    companion object {
        /** The transition of the activity that is starting or finishing. */
        @JvmStatic
        fun applyTransition(activity: Activity, enterAnim: Int, exitAnim: Int) {
            // overridePendingTransition only takes effect right after startActivity or finish;
            // newer platform levels deprecate it, hence the suppression.
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(enterAnim, exitAnim)
        }

        /**
         * Same as applyTransition under another name.
         */
        @JvmStatic
        fun overrideTransition(activity: Activity, enterAnim: Int, exitAnim: Int) =
            applyTransition(activity, enterAnim, exitAnim)

        /** A listener that runs onEnd when the animation ends and onStart when it starts. */
        @JvmStatic
        fun setAnimationToView(onEnd: () -> Unit, onStart: (() -> Unit)?): Animation.AnimationListener =
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animation?) = onEnd()

                // Repeats are ignored.
                override fun onAnimationRepeat(animation: Animation?) {}
            }
    }
}
