/*
 * Stateless image icon accessory: all instances are equal, share one type-based hash and print the
 * same fixed text.
 */
package it.brinotor.posidonia.compose.cells.data

class AccessoryImageIcon : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AccessoryImageIcon
    }

    // Hashing depends only on type, matching equals.
    override fun hashCode(): Int {
        return AccessoryImageIcon::class.hashCode()
    }

    override fun toString(): String = "AccessoryImageIcon(image=null)"
}
