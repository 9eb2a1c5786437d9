package it.brinotor.common

/**
 * Wrapper for data that represents an event.
 */
open class Event<out T>(private val content: T) {

    var handled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            // Unchecked cast: content that is not a T fails where the caller uses it, not here.
            content as T
        }
    }

}
