/*
 * Shares package-level edit-mode listeners and a global editing flag.
 */
package it.brinotor.map

import java.util.concurrent.CopyOnWriteArrayList

val listeners = CopyOnWriteArrayList<OnLSCEditModeChangeListener>()
var editingEnabled: Boolean = false
