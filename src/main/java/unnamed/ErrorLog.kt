/*
 * Two throwing helpers and one error-level log. The throwing ones return Nothing, so callers can
 * use them after an elvis or as a branch's value.
 */
package unnamed

import android.util.Log

/**
 * Refuses a state the code cannot go on from, with an IllegalArgumentException.
 */
object ErrorLog {
    @JvmStatic
    fun log(message: String): Nothing = throw IllegalArgumentException(message)

    /** Logs a state a screen cannot draw from; the screen then draws nothing. */
    operator fun invoke(message: String) {
        Log.e("ErrorLog", message)
    }

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}
