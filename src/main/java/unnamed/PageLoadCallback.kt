package unnamed

/** A screen's callback with no arguments (a page load finished, failed or timed out). */
typealias PageLoadCallback = () -> Unit
