package unnamed

/** Answers a yes/no check (true: the device limit is reached). */
typealias PurchaseCheckCallback = (Boolean) -> Unit
