package it.brinotor.common.header

/**
 * Listener with one callback; only the new name is passed.
 */
interface NameChangedInterface {
    /**
     * Called when the name changes.
     * @param name the name after the change.
     */
    fun onNameChanged(name:String)
}
