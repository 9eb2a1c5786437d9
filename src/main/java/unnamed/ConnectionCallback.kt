package unnamed

/** A callback of a connections row, handed the connection's id. */
typealias ConnectionCallback = (String) -> Unit
