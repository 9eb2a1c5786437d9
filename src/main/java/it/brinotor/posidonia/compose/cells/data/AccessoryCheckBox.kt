/*
 * Stateless checkbox accessory: every instance equals every other, so instances are
 * interchangeable as keys or in comparisons.
 */
package it.brinotor.posidonia.compose.cells.data

class AccessoryCheckBox : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AccessoryCheckBox
    }

    // Hash depends only on type, matching equals.
    override fun hashCode(): Int {
        return AccessoryCheckBox::class.hashCode()
    }

    /**
     * Returns the same fixed text for every instance.
     */
    override fun toString(): String =
        "AccessoryCheckBox(isChecked=false, enabled=false, onCheckedChange=null)"
}
