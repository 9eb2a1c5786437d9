/*
 * Edit-mode change callback that is also a ListenerListOwner.AbstractListener, so listener lists
 * of that type can hold it.
 */
package it.brinotor.map

import it.brinotor.utils.ListenerListOwner

interface OnLSCEditModeChangeListener : ListenerListOwner.AbstractListener {
    fun onEditModeChanged()
}
