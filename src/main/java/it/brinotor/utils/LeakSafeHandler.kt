/*
 * runnables holds the wrappers actually posted, so an owner can pass each one to
 * handler.removeCallbacks and then clear the list. lock guards the list between the posting thread
 * and the main thread.
 */
package it.brinotor.utils

import android.os.Handler
import android.os.Looper

/**
 * A main-thread handler that remembers what is still queued, so its owner can cancel all of it
 * when it goes away.
 */
class LeakSafeHandler {
    @JvmField
    val lock = Any()

    @JvmField
    val runnables = ArrayList<Runnable>()

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        val wrapper = object : Runnable {
            override fun run() {
                // A wrapper removes itself before running, so the list only holds work still
                // waiting.
                synchronized(lock) { runnables.remove(this) }
                runnable.run()
            }
        }
        synchronized(lock) { runnables.add(wrapper) }
        // The handler knows the wrapper, not runnable, so cancelling must use the listed wrappers.
        return handler.postDelayed(wrapper, delayMillis)
    }
}
