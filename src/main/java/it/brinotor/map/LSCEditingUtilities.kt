package it.brinotor.map

import java.util.concurrent.CopyOnWriteArrayList

/**
 * CopyOnWriteArrayList lets callers iterate while listeners are added or removed.
 */
val listeners = CopyOnWriteArrayList<UVListener>()
var editingEnabled: Boolean = false
