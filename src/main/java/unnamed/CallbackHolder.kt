package unnamed

/** A screen callback handed to a fragment through its constructor. */
typealias CallbackHolder = () -> Unit
