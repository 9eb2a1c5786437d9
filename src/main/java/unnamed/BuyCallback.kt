/*
 * A fun interface, so Kotlin callers can pass a lambda that takes the success flag.
 */
package unnamed

/** Told whether a purchase started from the store ended with success. */
fun interface BuyCallback {
    fun onResult(success: Boolean)
}
