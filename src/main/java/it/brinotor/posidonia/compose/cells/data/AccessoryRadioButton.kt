/*
 * Stateless radio button accessory: all instances are equal and share one hash taken from the
 * class.
 */
package it.brinotor.posidonia.compose.cells.data

class AccessoryRadioButton : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AccessoryRadioButton
    }

    // Hash depends only on type, matching equals.
    override fun hashCode(): Int {
        return AccessoryRadioButton::class.hashCode()
    }

    /**
     * Returns the same fixed text for every instance.
     */
    override fun toString(): String =
        "AccessoryRadioButton(isSelected=false, enabled=false, onClick=null)"
}
