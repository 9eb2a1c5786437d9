package it.brinotor.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Lifecycle listener for foreground/background status
 */
class BackgroundForegroundStatusListener: LifecycleObserver {
    enum class AppStatus {
        StartUp,
        Foreground,
        Background,
        None
    }

    /**
     * Stays None until the first start event arrives.
     */
    var appStatus = AppStatus.None
        private set

    ///  Calls this method as soon as the app goes in background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        appStatus = AppStatus.Background
    }

    ///  Calls this method as soon as the app return in foreground. If was a
    /// transition from background, the status will be Foreground otherwise if
    /// was a transition from the None status, that will be means that app was start.

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // Any start not preceded by a stop, including the first one from None, reports StartUp.
        // Only a stop followed by a start reports Foreground.
        appStatus = if (appStatus == AppStatus.Background) {
            AppStatus.Foreground
        } else {
            AppStatus.StartUp
        }
    }
}
