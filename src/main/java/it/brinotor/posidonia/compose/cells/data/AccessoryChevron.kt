/*
 * Stateless chevron accessory: any two instances are equal and hash alike through javaClass, and
 * toString returns one fixed string.
 */
package it.brinotor.posidonia.compose.cells.data

class AccessoryChevron : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AccessoryChevron
    }

    // Hash depends only on type, consistent with equals.
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String = "AccessoryChevron(state=null, onAction=null)"
}
